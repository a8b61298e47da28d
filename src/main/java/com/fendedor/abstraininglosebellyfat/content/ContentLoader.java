/*
 * Fetches a ContentItem through Retrofit at most once it has succeeded, and caches it in the
 * public content field; load does nothing while an item is cached. A result goes to the listener
 * attached at that moment. If none is attached, the item is kept, and attachListener replays it
 * through replayTask. Failures, including responses with a null body, reach onError only when a
 * listener is attached and are not stored.
 */
package com.fendedor.abstraininglosebellyfat.content;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.fendedor.abstraininglosebellyfat.data.ContentItem;

import java.io.IOException;

/**
 * Fetches one ContentItem and hands it to the attached LoadListener.
 */
public class ContentLoader {
    /**
     * Static, so the count is shared by all loaders; PagerFragment's adapter increments it for
     * each destroyed page.
     */
    public static int destroyedViewCount;
    public ContentItem content;
    public CoinTimer.Task noopTask = new CoinTimer.Task() {
        @Override
        public Object call() {
            return true;
        }
    };
    /**
     * Delivers the cached item only when both the item and a listener exist; the returned value is
     * always true.
     */
    public CoinTimer.Task<Boolean> replayTask = new CoinTimer.Task() {
        public Boolean replay() {
            boolean should = content != null && listener != null;
            if(should) {
                listener.onLoaded(content);
            }
            return true;
        }

        @Override
        public Object call() {
            return replay();
        }
    };
    public static String key = "AEfeaf";
    private Context context;
    private LoadListener listener;

    public ContentLoader(Context context) {
        this.context = context;

    }

    public ContentLoader attachListener(LoadListener listener) {
        this.listener = listener;
        this.replayTask.call();
        return this;
    }

    public void load(String link) {
        if (content != null) {
            return;
        }
        Call<ContentItem> call = new Retrofit.Builder().baseUrl("http://stumdaedeafeb").addConverterFactory(GsonConverterFactory.create()).build().create(ContentApi.class).fetchContent(link);
        new Enqueuer().enqueue(call);
    }

    public class Enqueuer {
        public void enqueue(Call<ContentItem> call) {
            call.enqueue(new Callback<ContentItem>() {
                @Override
                public void onResponse(Call<ContentItem> call, Response<ContentItem> response) {
                    // Retrofit leaves the body null for non-2xx responses, so a 404 reaches
                    // onError as an IOException "HTTP 404".
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The result is kept even when no listener is attached, so replayTask can
                    // deliver it on the next attach.
                    content = response.body();
                    if(ContentLoader.this.listener != null) {
                        ContentLoader.this.listener.onLoaded(content);
                    }
                }

                @Override
                public void onFailure(Call<ContentItem> call, Throwable t) {
                    if(listener != null) {
                        listener.onError(t);
                    }
                }
            });
        }
    }
    public interface LoadListener {

        void onLoaded(ContentItem item);

        void onError(Throwable throwable);
    }
}
