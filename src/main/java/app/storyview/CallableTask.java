/*
 * Runs a background call and hands its result back through a handler: run() invokes the callable,
 * turns any thrown exception into a null result, and posts a ResultRunnable carrying the callback
 * and that result to the owner's main handler.
 */
package app.storyview;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final AppExecutors owner;
    public final Callable callable;
    public final AppExecutors.Callback resultHolder;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = callable.call();
        } catch (Exception e) {
            // a failed call delivers a null result
        }
        // Posting the result, rather than applying it here, makes the list update run on the
        // handler's thread instead of the thread that ran the call.
        owner.mainHandler.post(new ResultRunnable(resultHolder, result));
    }

    public CallableTask(AppExecutors owner, Callable callable, AppExecutors.Callback resultHandler) {
        this.owner = owner;
        this.callable = callable;
        this.resultHolder = resultHandler;
    }
}
