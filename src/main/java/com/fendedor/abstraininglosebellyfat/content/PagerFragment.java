package com.fendedor.abstraininglosebellyfat.content;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.utils.ImageBatchLoader;
import com.fendedor.abstraininglosebellyfat.utils.TextSplitter;
import com.fendedor.abstraininglosebellyfat.aaa.MediaView;

import uk.co.senab.photoview.PhotoView;

import java.util.List;

public class PagerFragment extends Fragment {
   public ViewPager pager;
   public ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        rootView = ((ViewGroup)inf.inflate(R.layout.l4, container, false));
        this.bindViews(rootView);
        // Requires arguments holding a TextSplitter.SegmentResult under "page1"; its texts become
        // the page list.
        List<String> texts = ((TextSplitter.SegmentResult)this.getArguments().getSerializable("page1")).getTexts();
        // After the adapter is set, the callback below is called at once with true, so the pager
        // always opens on page 0.
        this.pager.setAdapter(new SlideAdapter(this.getActivity(), texts));
        (new ResultCallback<Boolean>() {
            public void onResult(Boolean obj) {
                if(obj) {
                    pager.setCurrentItem(0);
                }

            }
        }).onResult(true);
        return rootView;
    }

    interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Must run before setAdapter, because pager is assigned only here.
     */
    public void bindViews(ViewGroup rootView) {
        pager = rootView.findViewById(R.id.vpp);
    }

    class SlideAdapter extends PagerAdapter {
        private FragmentActivity activity;
        private List<String> urls;

        public SlideAdapter(FragmentActivity activity, List<String> urls) {
            this.urls = urls;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        public MediaView createVideoView(Context context) {
            return new MediaView(context);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object v) {
            container.removeView(((View)v));
            ContentLoader.destroyedViewCount++;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public View createItemView(ViewGroup container, final int position) {
            View pageView;
            if(urls.get(position).contains("www.youtube.com")) {
                final MediaView videoView = createVideoView(activity);
                pageView = videoView;
                new ImageBatchLoader(activity).addItem(videoView, urls.get(position)).start();
            } else {
                final PhotoView photoView = new PhotoView(container.getContext());
                pageView = photoView;
                photoView.setMaximumScale(5.0f);
                // The wrapped Glide load runs synchronously rather than being posted, so the
                // request starts during instantiateItem.
                new Runnable() {
                    public void run() {
                        Glide.with(activity).load(urls.get(position)).into(photoView);
                    }
                }.run();
            }
            // Each page fills the pager.
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }
    }
}
