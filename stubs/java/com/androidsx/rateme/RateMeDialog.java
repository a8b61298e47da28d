/*
 * Stand-in for the rating dialog library com.androidsx:rate-me, which no registry here serves:
 * only what RatingPrompt calls, written from those calls. It shows the app's name, a rating bar,
 * a button to rate and a close cross, and tells the listener what was done; it opens no store.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final OnRatingListener listener = args.getParcelable("listener");
        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(getActivity());
        close.setText("×");
        TextView name = new TextView(getActivity());
        name.setText(args.getString("appName"));
        final RatingBar bar = new RatingBar(getActivity());
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setRating(args.getInt("stars"));
        final Button rate = new Button(getActivity());
        rate.setText("Rate");
        rate.setVisibility(args.getBoolean("showOk") ? View.VISIBLE : View.GONE);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate.setVisibility(View.VISIBLE);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRating(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS, bar.getRating());
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRating(bar.getRating() >= 4 ? OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY
                        : OnRatingListener.RatingAction.LOW_RATING, bar.getRating());
            }
        });
        body.addView(close);
        body.addView(name);
        body.addView(bar);
        body.addView(rate);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(body);
        return dialog;
    }

    public static class Builder {
        private Bundle args = new Bundle();

        /**
         * This stub ignores the package name, unlike the library, which uses it to open the app's
         * store page.
         */
        public Builder(String appPackageName, String appName) {
            args.putString("appName", appName);
        }

        public Builder setDefaultNumberOfStars(int stars) {
            args.putInt("stars", stars);
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean visible) {
            args.putBoolean("showOk", visible);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
