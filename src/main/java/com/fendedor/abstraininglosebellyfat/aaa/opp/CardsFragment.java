/*
 * Shows one page as a stack of cards. loadItems reads a SegmentResult from the page1 argument and
 * turns each segment, in order, into a CaptionButton text card or a MediaView image card
 * registered with a shared ImageBatchLoader. The cards stay hidden behind a placeholder until the
 * loader runs onLoaded, which swaps them in and fades the root view in over 150 ms. Cards are
 * built with the context stored in onAttach, which the fragment lifecycle calls before
 * onCreateView.
 */
package com.fendedor.abstraininglosebellyfat.aaa.opp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.aaa.CaptionButton;
import com.fendedor.abstraininglosebellyfat.aaa.MediaView;
import com.fendedor.abstraininglosebellyfat.utils.ImageBatchLoader;
import com.fendedor.abstraininglosebellyfat.utils.TextSplitter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class CardsFragment extends Fragment {

    public ViewGroup rootView;
    public Runnable onLoaded = new Runnable() {
        @Override
        public void run() {
            showContent();
        }
    };
    public TextCardBuilder textCardBuilder = new TextCardBuilder("a");

    LinearLayout cardContainer;
    protected View placeholder;
    ImageCardBuilder imageCardBuilder;
    private Context context;

    private void showContent() {
        hidePlaceholder();

        YoYo.with(Techniques.FadeIn)
                .duration(150)
                .playOn(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.l11, container, false);
        // Assigns placeholder from rootView; it must run before the visibility calls below read
        // placeholder.
        new PlaceholderFinder().findPlaceholder();
        cardContainer = rootView.findViewById(R.id.c123);

        // loadItems reverses these two right after, hiding the cards and showing the placeholder
        // until the images load.
        placeholder.setVisibility(View.INVISIBLE);
        cardContainer.setVisibility(View.VISIBLE);

        loadItems();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    class PlaceholderFinder {
        public void findPlaceholder() {
            placeholder = rootView.findViewById(R.id.p1);
        }
    }

    public void addItem(TextSplitter.TextSegment segment, ImageBatchLoader binder) {
        // type 1 segments become image cards, all others text cards
        if(segment.type == 1)
            addImage(segment.text, binder);
        else
            addText(segment.text);
    }

    public void addImage(String url, ImageBatchLoader binder) {
        // A new builder is made per image segment, but all of them share the loader from
        // loadItems.
        imageCardBuilder = new ImageCardBuilder(url, binder);
        imageCardBuilder.addImageCard();
    }

    public void loadItems() {
        ImageBatchLoader binder = new ImageBatchLoader(getActivity());
        binder.setOnComplete(onLoaded);

        // MenuFragment.openPage stores the page under this same key. Without arguments,
        // getArguments returns null and this line throws.
        TextSplitter.SegmentResult result = (TextSplitter.SegmentResult) getArguments().getSerializable("page1");

        for (TextSplitter.TextSegment segment : result.segments)
            addItem(segment, binder);

        cardContainer.setVisibility(View.INVISIBLE);
        placeholder.setVisibility(View.VISIBLE);

        // start runs only after the loop, so every image card is registered before loading begins.
        binder.start();
    }

    /**
     * Shows the cards and hides the placeholder. showContent then fades them in.
     */
    public void hidePlaceholder() {
        cardContainer.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.INVISIBLE);
    }

    /**
     * textCardBuilder is replaced for each text segment. The cards themselves stay in cardContainer.
     */
    public void addText(String text) {

        textCardBuilder = new TextCardBuilder(text);
        textCardBuilder.addTextCard();

    }

    class TextCardBuilder {

        String text;

        public TextCardBuilder(String text) {
            this.text = text;
        }

        public boolean addTextCard() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels, which are truncated to int for the margin.
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.third_menu_margin_between_cards_obf);
            // Built with the attached context; the whole text of the segment becomes the card
            // label, set in the text font below.
            CaptionButton card = new CaptionButton(context);
            card.label.setText(text);
            card.setLayoutParams(lp);
            card.setFont("fonts/text_font.ttf");
            cardContainer.addView(card);

            return cardContainer != null;
        }

    }

    class ImageCardBuilder {

        public String url;
        public ImageBatchLoader binder;

        public ImageCardBuilder(String url, ImageBatchLoader binder) {
            this.url = url;
            this.binder = binder;
        }

        public void addImageCard() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses the same truncated pixel margin as text cards, so both kinds of card are spaced
            // alike.
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.third_menu_margin_between_cards_obf);

            MediaView imageView = new MediaView(context);
            // The view enters the container before its image arrives; the loader receives it
            // together with url.
            binder.addItem(imageView, url);

            imageView.setLayoutParams(lp);
            cardContainer.addView(imageView);
        }

    }


}
