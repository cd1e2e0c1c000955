package app.model;

/**
 * State of a bulk action: type 1 queued, 2 started, 3 progress, 4 completed; label is the
 * reaction, total the number of users and position how many succeeded.
 */
public class Slot {
    public final int type;
    public final String label;
    public final int total;
    public final int position;

    public Slot(int type, String label, int total, int position) {
        this.type = type;
        this.label = label;
        this.total = total;
        this.position = position;
    }
}
