/*
 * Hands out the app's one audio service, which the app starts at launch with its Context.
 */
package unnamed;

import android.content.Context;

public final class AudioServiceHolder {
    private static AudioService sService;

    private AudioServiceHolder() {
    }

    public static AudioService getService() {
        return sService;
    }

    public static void start(Context context) {
        sService = new AudioService(context);
    }
}
