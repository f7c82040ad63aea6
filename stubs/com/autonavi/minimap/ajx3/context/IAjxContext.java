/*
 * Stand-in for the script engine's module context, which the engine hands to each module that it
 * builds. Here it only gives the Android Context that the app runs in.
 */
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

public interface IAjxContext {
    Context getAndroidContext();
}
