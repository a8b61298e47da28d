/*
 * setup has an empty body. runTask posts the task to the main looper's queue, so the task runs
 * later on the main thread, even when runTask is called from that thread.
 */
package com.fendedor.abstraininglosebellyfat.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * UI work for ContentFragment: setup once the settings have loaded, and tasks on the main thread.
 */
public class UiHelper {
    public static void setup(FragmentActivity activity) {
    }

    public static void runTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
