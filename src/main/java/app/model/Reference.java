package app.model;

/**
 * One recent HD-picture lookup: the user's id, user name and the HD picture url.
 */
public class Reference {
    public final long rowId;
    public final String value;
    public final String label;

    public Reference(long rowId, String value, String label) {
        this.rowId = rowId;
        this.value = value;
        this.label = label;
    }
}
