package app.events;

/**
 * Event payload: the API answered "login required" for the account with this id.
 */
public class Timestamp {

  public final long accountId;

  public Timestamp(long accountId) {
    this.accountId = accountId;
  }

}
