package app.model;

/**
 * State of a relationship sync: status 0 idle, 1 queued, 2 started, 3 progress (retryCount holds
 * the step), 4 done, with succeeded telling how it ended.
 */
public class Result {
    public final int status;
    public final int retryCount;
    public final boolean succeeded;

    public Result(int status, int retryCount, boolean succeeded) {
        this.status = status;
        this.retryCount = retryCount;
        this.succeeded = succeeded;
    }

    public boolean isIdle() {
        return status == 0;
    }

    public boolean isActive() {
        return status >= 1 && status <= 3;
    }
}
