/*
 * An error of the audio service: a code that tells what failed, and a message.
 */
package unnamed;

public class AudioError extends Exception {
    /**
     * An entry of a play task could not be played.
     */
    public static final int CODE_PLAY_FAILED = 1;
    /**
     * The recorder could not be started.
     */
    public static final int CODE_RECORD_FAILED = 2;

    private final int mCode;

    public AudioError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
