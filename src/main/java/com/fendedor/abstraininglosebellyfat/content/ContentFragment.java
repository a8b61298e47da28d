/*
 * Loads one ContentItem from the link in string resource content_link_obf. Once RemoteConfigLoader
 * reports loaded, it replaces the R.id.rc container with a ContentPage that carries the item.
 * onCreateView inflates the layout, runs readyCallback to create the loader and start the fetch,
 * and then calls startContent. startContent defers UiHelper setup until remote config has loaded
 * and queues a coin reward. The load listener is attached in onResume and removed in onPause, so a
 * result that arrives while paused is replayed by the loader on resume. On a failure the error
 * view is shown and the load is retried after 300 ms.
 */
package com.fendedor.abstraininglosebellyfat.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fendedor.abstraininglosebellyfat.ContentPage;
import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.data.AppConstants;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;
import com.fendedor.abstraininglosebellyfat.data.ContentItem;
import com.fendedor.abstraininglosebellyfat.utils.RemoteConfigLoader;
import com.fendedor.abstraininglosebellyfat.util.ui.UiHelper;

public class ContentFragment extends Fragment {
   String link;
   private Context appContext;
   private ContentLoader loader;
   private ViewGroup rootView;
   private View errorView;
   private Handler handler = new Handler();
    /**
     * While attached, each failure waits 300 ms, shows errView and loads again. load returns early
     * once an item is cached, so the retries end after a success.
     */
    ContentLoader.LoadListener loadListener = new ContentLoader.LoadListener() {
        @Override
        public void onLoaded(ContentItem content) {
            showContent(content);
        }

        @Override
        public void onError(Throwable throwable) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showError()) {
                        loader.load(link);
                    }
                }
            }, 300);
        }

        public boolean showError() {
            errorView.setVisibility(View.VISIBLE);
            return errorView != null;
        }
    };
    /**
     * The page is built only inside RemoteConfigLoader.whenLoaded. The item travels in the Bundle
     * under "content" as a Serializable, and the error view is hidden before the R.id.rc container
     * is replaced.
     */
    private void showContent(final ContentItem content) {
        RemoteConfigLoader.whenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteConfigLoader.removeTask(this);
                Fragment page = new ContentPage();
                Bundle b = new Bundle();
                b.putSerializable("content", content);
                page.setArguments(b);
                new ErrorHider().hideError();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rc, page).commit();
            }
        });
    }

    public void loadLink() {
        this.link = getString(R.string.content_link_obf);
    }

    /**
     * activity is captured now, so the deferred UiHelper.setup uses the activity present when the
     * view was created.
     */
    private void startContent() {
        final FragmentActivity activity = getActivity();
        RemoteConfigLoader.whenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteConfigLoader.removeTask(this);
                UiHelper.setup(activity);
            }
        });

        showReward();
    }

    ReadyCallback readyCallback = new ReadyCallback() {
        @Override
        public void onReady() {
            // errorView and link must be set before load, because the error callback and its
            // retries read both.
            errorView = rootView.findViewById(R.id.err);
            loader = new ContentLoader(getActivity());
            loadLink();
            // The fetch starts before any listener is attached. A result arriving first is kept in
            // the loader and replayed by attachListener.
            errorView.setVisibility(View.INVISIBLE);
            loader.load(link);
        }


        };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ((ViewGroup)inflater.inflate(R.layout.l5, container, false));
        // The loader is created here, because onResume() and onPause() call attachListener on it and would fail if
        // it were still null.
        readyCallback.onReady();
        startContent();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
    }

    /**
     * Each call, and so each onCreateView, queues one reward of AppConstants.rewardCoins through
     * UiHelper.runTask. The toast uses the context stored in onAttach, which runs before
     * onCreateView.
     */
    public void showReward() {
        final CoinStore coinStore = new CoinStore(getActivity());
        UiHelper.runTask(new Runnable() {
            @Override
            public void run() {
                coinStore.addCoins(AppConstants.rewardCoins);
                Toast.makeText(appContext,"You got " +
                        AppConstants.rewardCoins, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching replays any cached item, so each resume after a successful load calls
        // showContent again.
        this.loader.attachListener(loadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching drops callbacks while paused; the loader keeps the fetched item for the next
        // resume.
        this.loader.attachListener(null);
    }

    interface ReadyCallback {
        void onReady();
    }

    class ErrorHider {
        public void hideError() {
            errorView.setVisibility(View.INVISIBLE);
        }
    }
}
