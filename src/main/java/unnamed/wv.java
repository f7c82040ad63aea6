/*
 * Hands out the app's one audio service, which the app starts at launch with its Context.
 */
package unnamed;

import android.content.Context;

public final class wv {
    private static cw sService;

    private wv() {
    }

    public static cw o0o0o0oo0o0() {
        return sService;
    }

    public static void start(Context context) {
        sService = new cw(context);
    }
}
