/*
 * Hands callers Glide's RequestManager for an activity, so image loads follow that activity's
 * lifecycle.
 */
package com.fendedor.abstraininglosebellyfat;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide's image requests.
 */
public class ImageRequests {
    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }
}
