/*
 * Both methods have empty bodies, so a call returns at once, ignores its argument and changes
 * nothing.
 */
package com.fendedor.abstraininglosebellyfat.util.navigation;

import android.app.Activity;
import android.content.Context;

/**
 * Points where A3 reports navigation: a screen pushed onto the back stack, and the app about to
 * leave. The app does no work there yet.
 */
public class NavigationHooks {
    public static void onScreenOpened(Activity activity) {
    }

    public static void onExit(Context context) {
    }
}
