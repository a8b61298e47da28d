/*
 * Loads a batch of images into MediaView targets through ImageRequests, then runs one completion
 * callback once every queued item has been accounted for. Callers queue items with addItem, set
 * the callback with setOnComplete, then call start. Every item ends in onItemDone, whether it
 * loaded, failed, was an empty URL or was a skipped youtube.com link. The callback fires when that
 * count reaches the item count, and failures are reported together in a single toast.
 */
package com.fendedor.abstraininglosebellyfat.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fendedor.abstraininglosebellyfat.ImageRequests;
import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.aaa.MediaView;

import java.util.ArrayList;
import java.util.List;

public class ImageBatchLoader {
	/**
	 * new Handler() binds to the constructing thread's Looper, so onComplete runs on that thread.
	 */
	public Handler handler = new Handler();
	public FragmentActivity activity;

	/**
	 * Its size is the target that onItemDone compares doneCount against.
	 */
	List<Pair<MediaView,String>> items = new ArrayList<Pair<MediaView, String>>();
	private Runnable onComplete;
	/**
	 * Only ever increases and is never reset.
	 */
	private int doneCount;
	int errorCount = 0;

	public int state;


	public ImageBatchLoader(FragmentActivity activity) {
		this.activity = activity;
		state = activity.hashCode();
	}

	private void loadItem(final Pair<MediaView,String> item) {
		state+=31;
		// An empty URL counts as done without a request, so completion can still be reached.
		if(item.second.length()==0){
			onItemDone();
			return;
		}
		// The p1 view stays visible while the request runs; it is hidden on success but left shown
		// on failure.
		final View view = item.first.findViewById(R.id.p1);
		view.setVisibility(View.VISIBLE);
		state++;
		ImageRequests.with(activity)
				.load(item.second)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// Runs inline so errorCount is already updated when onItemDone decides
						// whether to show the toast.
						errorCounterTask().run();
						onItemDone();
						state = 12;
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						view.setVisibility(View.GONE);
						onItemDone();
						state--;
						// shouldRetry always returns false, so Glide still delivers the drawable
						// to the image target.
						return shouldRetry();
					}
				})
				.into(item.first.image);
	}

	// Runs the completion callback once every item has finished loading
	private void onItemDone() {
		doneCount++;
		// For three items, the third call fires the callback; if onComplete is null at that
		// moment, it never fires.
		if(doneCount==items.size() && onComplete !=null){
			if(errorCount >0){
				Toast.makeText(activity,"Errror loadingg "+ errorCount +" images",Toast.LENGTH_SHORT).show();
			}
			handler.post(onComplete);
		}
	}

	public ImageBatchLoader addItem(MediaView imageview, String url) {
		state++;
        // Only null is rejected, so an empty string is still queued.
        if (isValid(url)) {
            Pair<MediaView,String> pair = new Pair<MediaView, String>(imageview, url);
            items.add(pair);
            state--;
            if(state==0){
                state = 2;
            }
        }
		return this;
	}

    public boolean isValid(String url) {
        return url != null;
    }

    public ImageBatchLoader setOnComplete(Runnable onComplete) {
		this.onComplete =onComplete;
		return this;
	}

	public void start() {
		state++;
		// An empty batch runs onComplete synchronously rather than through the handler, so it must
		// already be set.
		if(items.size()==0){
			onComplete.run();
			state--;
			return;
		}
        else loadImagesSequence();
	}


	private void loadImagesSequence() {
		for(Pair<MediaView,String> item:items) {
			// Any URL containing youtube.com is never loaded but is still counted as done.
			if (item.second.contains("youtube.com")) {
                skipVideo();
            } else loadItem(item);
			state = 123;
		}
	}

    void skipVideo() {
        state++;
        if(state==1) {
            for (int i = 0; i < 9; i++) {
                state+=4;
            }
        }
        onItemDone();
    }

    public Runnable errorCounterTask() {
		return new Runnable() {
			@Override
			public void run() {
				errorCount++;
			}
		};
	}

	public boolean shouldRetry() {
		return false;
	}
}
