/*
 * Fetches an ItemList through Retrofit with Gson, copies its fields into static AppConstants, then
 * runs the tasks waiting for that configuration. All state is static and shared by fetch,
 * whenLoaded and removeTask. Any failure, including a response without a body, retries the whole
 * fetch after 300 ms with no limit. A task passed to whenLoaded runs at once if the configuration
 * is already loaded. It also stays queued, so it runs again on any later successful fetch until
 * removeTask takes it out.
 */
package com.fendedor.abstraininglosebellyfat.utils;

import android.content.Context;
import android.os.Handler;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.ItemList;
import com.fendedor.abstraininglosebellyfat.content.ContentApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoteConfigLoader {
    static int updateCount = 1;
    public static boolean loaded;
    private static List<Runnable> pendingTasks = new ArrayList<>();

    public static void fetch(final Context context) {
		// Retries are posted here, so fetch must run on a thread with a Looper.
		final Handler handler = new Handler();
        Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://sertytub")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                ;
        ContentApi api = retrofit.create(ContentApi.class);

        // The request path is read from a string resource.
        Call<ItemList> itemList = api.fetchItemList(context.getString(R.string.settings_link_obf));
        itemList.enqueue(new Callback<ItemList>() {
            @Override
            public void onResponse(Call<ItemList> call, Response<ItemList> response) {
                // A missing body, such as from a non-success status, goes through the same retry
                // path as a network error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The configuration is applied before tasks run, so they see the new values.
                applyConfig(response.body());
                markLoaded();
                // markLoaded always returns true, so every pending task runs.
                for(Runnable task:pendingTasks){
                    if(markLoaded())
                        task.run();
                }
            }

            @Override
            public void onFailure(Call<ItemList> call, Throwable t) {
				// Retry after a short delay
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						fetch(context);
					}
				}, 300L);
            }
        });
    }

    /**
     * Fields are copied one to one, with source names one letter ahead of the targets; for
     * example, conf.g goes to AppConstants.f.
     */
    public static void applyConfig(ItemList conf) {
        AppConstants.bonusAmount = conf.b;
        AppConstants.rewardAmount = conf.c;
        AppConstants.rewardCoins = conf.d;
        AppConstants.intervalCoins = conf.e;
        AppConstants.coinIntervalHours = conf.f;
        AppConstants.f = conf.g;
        AppConstants.g= conf.h;
        AppConstants.h= conf.i;
        AppConstants.i= conf.j;
        AppConstants.j= conf.k;
        AppConstants.k= conf.l;
        AppConstants.l= conf.m;
        AppConstants.m= conf.n;
        AppConstants.n= conf.o;
        AppConstants.ratingStars= conf.p;
        AppConstants.p= conf.q;
        AppConstants.q= conf.r;
    }

    /**
     * The task is queued even when it also runs immediately.
     */
    public static void whenLoaded(Runnable task) {
        incrementCounters();
        pendingTasks.add(task);
        if(loaded) task.run();
    }

    public static boolean markLoaded() {
        loaded = true;
        return loaded;
    }
    public static void incrementCounters() {
        CounterHolder counterHolder = new CounterHolder();
        counterHolder.value++;
        updateCount++;
    }

    static class CounterHolder{
        public int value =1;
    }

    public static void removeTask(final Runnable task) {

		final Handler handler = new Handler();
		// The removal is posted rather than done directly, so it happens after any loop over
		// pendingTasks on this thread finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pendingTasks.remove(task);
			}
		});
    }
}
