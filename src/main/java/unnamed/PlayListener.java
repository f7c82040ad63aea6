/*
 * The callback of a play task: onStart when it starts, then onFinish with a finish type, or onError
 * when an entry cannot play.
 */
package unnamed;

public interface PlayListener {
    /**
     * Finish types: every entry was played to the end, or the task was stopped.
     */
    int FINISH_COMPLETED = 1;
    int FINISH_STOPPED = 2;

    void onStart();

    void onFinish(int finishType);

    void onError(AudioError error);
}
