package com.fendedor.abstraininglosebellyfat.content;

import android.content.Context;

import d.a.a.a_2;
import d.b_2;
import d.d_2;
import d.l;
import d.m;

import com.fendedor.abstraininglosebellyfat.data.ContentItem;

/**
 * Fetches one ContentItem and hands it to the attached LoadListener, which is the field named
 * coinTimer.
 */
public class ContentLoader {
    public static int destroyedViewCount;
    public ContentItem content;
    public CoinTimer.Task noopTask = new CoinTimer.Task() {
        @Override
        public Object call() {
            return true;
        }
    };
    public CoinTimer.Task<Boolean> saveTask = new CoinTimer.Task() {
        public Boolean save() {
            boolean should = content != null && coinTimer != null;
            if(should) {
                coinTimer.onLoaded(content);
            }
            return true;
        }

        @Override
        public Object call() {
            return save();
        }
    };
    public static String key = "AEfeaf";
    private Context context;
    private LoadListener coinTimer;

    public ContentLoader(Context context) {
        this.context = context;

    }

    /**
     * Attaching replays an already loaded item to the new listener at once, so a listener attached
     * after the response still receives it. Passing null detaches.
     */
    public ContentLoader attachTimer(LoadListener ct) {
        this.coinTimer = ct;
        this.saveTask.call();
        return this;
    }

    public void load(String link) {
        // Once content is loaded, later calls do nothing. While a request is still pending,
        // another call starts a second request.
        if (content != null) {
            return;
        }
        b_2<ContentItem> call = new m.a_2().a("http://stumdaedeafeb").a(a_2.a()).a().a(ContentApi.class).fetchContent(link);
        new Enqueuer().enqueue(call);
    }

    public class Enqueuer {
        public void enqueue(b_2<ContentItem> call) {
            call.a(new d_2<ContentItem>() {
                @Override
                public void a(b_2<ContentItem> call, l<ContentItem> response) {
                    // The result is kept even when no listener is attached, so saveTask can
                    // deliver it on the next attach.
                    content = response.a();
                    if(ContentLoader.this.coinTimer != null) {
                        ContentLoader.this.coinTimer.onLoaded(content);
                    }
                }

                @Override
                public void a(b_2<ContentItem> call, Throwable t) {
                    if(coinTimer != null) {
                        coinTimer.onError(t);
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
