/*
 * Stand-in for the script engine's handle on a script function: a module calls it with the
 * arguments that the script function receives.
 */
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    void callback(Object... args);
}
