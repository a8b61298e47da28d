package com.fendedor.abstraininglosebellyfat.utils;

import android.app.Activity;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.config.AppConstants;

public class RatingPrompt {
	int promptCount = 3;
	private Activity activity;
	public boolean rated;
	public int clickCount;

	public RatingPrompt(Activity activity) {
		this.activity = activity;
		if(loadPreferences()) {
			clickCount = clickCount == 0 ? 1 : clickCount;
		}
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
		if(clickCount%15!=0)return;
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ergtytgfde3",clickCount).apply();
		new com.a.b.d_2.a_2(activity.getPackageName(), activity.getString(R.string.app_name))
				.a(AppConstants.o)
				.a(true)
				.a(new com.a.b.c_2() {
					@Override
					public void a(com.a.b.c_2.a_2 result, float rating) {
						if (result != com.a.b.c_2.a_2.DISMISSED_WITH_CROSS){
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
				}).a().show(activity.getFragmentManager(),"plain-dialog");
	}
}
