package app.events;

/**
 * Event payload holding one long time value that cannot change after construction.
 */
public class Timestamp {

  public final long time;

  public Timestamp(long time) {
    this.time = time;
  }

}
