/*
 * The app's log: o00oo writes a debug line and o0o0o an error line, both to android.util.Log.
 */
package unnamed;

import android.util.Log;

public final class dx {
    private dx() {
    }

    public static void o00oo(String tag, String message) {
        Log.d(tag, message);
    }

    public static void o0o0o(String tag, String message) {
        Log.e(tag, message);
    }
}
