/*
 * The result of a finished recording: the file, its duration in ms and why it stopped.
 */
package unnamed;

public class RecordResult {
    /**
     * Stop reasons: stopped by a call, or by reaching the task's maximum duration.
     */
    public static final int STOP_BY_CALL = 1;
    public static final int STOP_BY_MAX_DURATION = 2;

    private final String mFilePath;
    private final long mDuration;
    private final int mStopReason;

    RecordResult(String filePath, long duration, int stopReason) {
        mFilePath = filePath;
        mDuration = duration;
        mStopReason = stopReason;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getStopReason() {
        return mStopReason;
    }
}
