/*
 * The callback of a recording: onStart when it starts, onFinish with the result when it ends,
 * onCancel when it is cancelled, or onError when the recorder cannot start.
 */
package unnamed;

public interface RecordListener {
    void onStart();

    void onFinish(RecordResult recordResult);

    void onError(AudioError error);

    void onCancel();
}
