package app.analytics;

/**
 * A report that failed: no answer (code 0), or an answer that was no success.
 */
public class ReportError extends Exception {
    public final int code;
    public final String body;

    public ReportError(String message, int code, String body) {
        super(message);
        this.code = code;
        this.body = body;
    }
}
