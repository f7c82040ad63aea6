/*
 * The app's action log: each user action is written as its key and a message to android.util.Log.
 */
package unnamed;

import android.util.Log;

public final class ActionLog {
    private static final String TAG = "action";

    private ActionLog() {
    }

    public static void write(String key, String message) {
        Log.i(TAG, key + " " + message);
    }
}
