/*
 * The callback of a play task: onStart when it starts, then o00oo with a finish type, or o0o0o when
 * an entry cannot play.
 */
package unnamed;

public interface hw {
    /**
     * Finish types: every entry was played to the end, or the task was stopped.
     */
    int FINISH_COMPLETED = 1;
    int FINISH_STOPPED = 2;

    void onStart();

    void o00oo(int finishType);

    void o0o0o(zv error);
}
