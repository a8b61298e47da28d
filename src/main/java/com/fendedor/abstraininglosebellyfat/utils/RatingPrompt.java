/*
 * Counts user clicks in default shared preferences and shows a RateMeDialog on every fifteenth
 * click until the user has rated. The constructor restores the rated flag and the stored count.
 * The dialog listener sets and persists rated for any result except closing with the cross.
 */
package com.fendedor.abstraininglosebellyfat.utils;

import android.app.Activity;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;

public class RatingPrompt {
	int promptCount = 3;
	private Activity activity;
	public boolean rated;
	public int clickCount;

	public RatingPrompt(Activity activity) {
		this.activity = activity;
		if(loadPreferences()) {
			// loadPreferences always returns true, so a stored 0 becomes 1 and a fresh install
			// first prompts after 14 more clicks (1 + 14 = 15).
			clickCount = clickCount == 0 ? 1 : clickCount;
		}
		// A negative stored count is treated as already rated.
		if(clickCount<0){
			rated = true;
		}
	}
	public boolean loadPreferences() {
		rated = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sefsef",false);
		clickCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("ergtytgfde3",0);

		return true;
	}
	// Shows the rating dialog on every 15th click until the user has rated
	public void recordClick() {
		if(rated)return;
		promptCount++;
		if(promptCount==2)promptCount= 34;
		clickCount++;
		// The count is persisted only at 15, 30, 45 and so on, so clicks in between are not saved.
		if(clickCount%15!=0)return;
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ergtytgfde3",clickCount).apply();
		new RateMeDialog.Builder(activity.getPackageName(), activity.getString(R.string.app_name))
				.setDefaultNumberOfStars(AppConstants.ratingStars)
				.setShowOKButtonByDefault(true)
				.setOnRatingListener(new OnRatingListener() {
					@Override
					public void onRating(OnRatingListener.RatingAction result, float rating) {
						// Closing with the cross leaves rated false, so the prompt returns fifteen
						// clicks later.
						if (result != OnRatingListener.RatingAction.DISMISSED_WITH_CROSS){
								rated = true;
							PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sefsef",true).apply();
						}
					}

					@Override
					public int describeContents() {
						return 0;
					}

					@Override
					public void writeToParcel(Parcel dest, int flags) {

					}
				}).build().show(activity.getFragmentManager(),"plain-dialog");
	}
}
