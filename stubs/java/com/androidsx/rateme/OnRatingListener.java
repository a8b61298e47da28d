/*
 * Stand-in for the rating dialog library com.androidsx:rate-me, which no registry here serves:
 * only what RatingPrompt calls, written from those calls.
 */
package com.androidsx.rateme;

import android.os.Parcelable;

/** Told what the user did with the rating dialog; Parcelable so that it travels in the dialog's arguments. */
public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING,
        DISMISSED_WITH_CROSS
    }

    void onRating(RatingAction action, float rating);
}
