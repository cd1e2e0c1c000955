package app.model;

import java.util.concurrent.TimeUnit;

/**
 * Where an unfinished list walk stopped, so a later attempt can go on from there. Type 1 and 2 are
 * the followers and following pages, 3 and 4 the same through the graph query.
 */
public class SyncJob {
    /** A walk older than this starts again from the first page. */
    public static final long RESUME_WINDOW_MILLIS = TimeUnit.HOURS.toMillis(1);

    private final int typeId;
    private final long startMillis;
    private final String rankToken;
    private final String maxId;
    private final long controlledCount;

    public SyncJob(int typeId, long startMillis, String rankToken, String maxId, long controlledCount) {
        this.typeId = typeId;
        this.startMillis = startMillis;
        this.rankToken = rankToken;
        this.maxId = maxId;
        this.controlledCount = controlledCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String getRankToken() {
        return rankToken;
    }

    public String getMaxId() {
        return maxId;
    }

    public long getControlledCount() {
        return controlledCount;
    }

    public boolean isRecent() {
        return System.currentTimeMillis() - startMillis < RESUME_WINDOW_MILLIS;
    }
}
