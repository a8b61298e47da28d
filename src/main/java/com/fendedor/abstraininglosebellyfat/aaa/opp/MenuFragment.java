/*
 * Builds one menu screen. It reads a ContentItem.Menu from the menuButton1 argument, shows a
 * placeholder while an ImageBatchLoader fetches the menu image, and adds one ExtendedCard per
 * entry to the A5 row. Clicking a card whose entry is free or unlocked in this menu's UnlockStore
 * opens its page. Otherwise the price is spent from CoinStore, or the card shakes with a sound
 * when coins are short. openPage splits the page text with TextSplitter, builds the matching
 * fragment and, after this view fades out, replaces container rc on the back stack.
 */
package com.fendedor.abstraininglosebellyfat.aaa.opp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.utils.ImageBatchLoader;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;
import com.fendedor.abstraininglosebellyfat.utils.TextSplitter;
import com.fendedor.abstraininglosebellyfat.data.CoinStore;
import com.fendedor.abstraininglosebellyfat.data.ContentItem;
import com.fendedor.abstraininglosebellyfat.data.UnlockStore;
import com.fendedor.abstraininglosebellyfat.aaa.A5;
import com.fendedor.abstraininglosebellyfat.aaa.ExtendedCard;
import com.fendedor.abstraininglosebellyfat.aaa.MediaView;
import com.fendedor.abstraininglosebellyfat.content.PagerFragment;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class MenuFragment extends Fragment {

    public ViewGroup rootView;

    /**
     * Binds one entry to a new card. The click listener captures item and card, so each card acts
     * on its own entry.
     */
    class MenuItemBinder {

        ContentItem.Menu.Entry item;

        MenuItemBinder(ContentItem.Menu.Entry item) {
            this.item = item;
        }

        public void bind() {
            final ExtendedCard card = new ExtendedCard(context);
            buttonRow.addSpacedButton(card);
            // These params replace the ones the row assigned in addView.
            card.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            card.title.setText(item.title);
            styleButton(card);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so an entry bought earlier opens on the next click
                    // without rebinding. A purchase by itself does not open the page.
                    if(item.price == null || item.price == 0 || buttonState.isUnlocked(item.title)) {
                        openPage(item.page);
                        SoundPlayer.playSound(SoundPlayer.buttonClickSound);
                    } else
                        handleButtonClick(item, card);
                }
            });

            // Free entries hide the price badge. Others show their price.
            if(item.price == null || item.price == 0 || buttonState.isUnlocked(item.title)) {
                card.priceBadge.setVisibility(View.INVISIBLE);
            } else {
                // Stays visible until handleButtonClick hides it after a successful purchase.
                card.priceText.setText(""+ item.price);
            }
        }

        public void styleButton(ExtendedCard card) {
            card.setFont("fonts/menu_2_buttons_font.ttf");
        }

    }

    public CoinStore coinStore;
    public View placeholder;

    private View menuView;
    private A5 buttonRow;
    private MediaView mediaView;
    /**
     * Keyed by menu id and queried by entry title, so two entries with the same title in one menu
     * unlock together.
     */
    private UnlockStore buttonState;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.l6, container, false);

        // Fills buttonRow, mediaView and placeholder. Together with findViewsTask, it must run
        // before the visibility calls below.
        new ViewLookup().new LookupLevel().new LookupBinder().bindViews();

        findViewsTask.run();

        // The menu stays hidden until the image loader's completion calls showMenuContent.
        menuView.setVisibility(View.INVISIBLE);
        placeholder.setVisibility(View.VISIBLE);

        int count = 0;
        for(int x = 0; x < 5; x++)
            count++;

        if(count > 0)
            loadMenuButtons();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    Runnable findViewsTask = new Runnable() {
        @Override
        public void run() {
            menuView = rootView.findViewById(R.id.cll);
        }
    };

    class ViewLookup {
        class LookupLevel {
            class LookupBinder {
                public void bindViews() {
                    buttonRow = rootView.findViewById(R.id.mmm);
                    mediaView = rootView.findViewById(R.id.ti);
                    placeholder = rootView.findViewById(R.id.p1);
                }
            }
        }
    }

    private void loadMenuButtons() {
        // coinStore is created before any card exists, since card clicks spend coins from it.
        initCoinStore();

        ContentItem.Menu menu = (ContentItem.Menu) getArguments().getSerializable("menuButton1");
        // Created before the loop because bind queries it for every entry.
        buttonState = new UnlockStore(context, menu.id);
        loadMenuImage(menu);

        for(ContentItem.Menu.Entry entry : menu.entries) {
            // Cards appear in menu entry order, each followed by a spacer.
            new MenuItemBinder(entry).bind();
        }
    }

    public void handleButtonClick(ContentItem.Menu.Entry item, ExtendedCard card) {
        // Example: price 30 asks canAddCoins(-30). If that is allowed, the balance falls by 30,
        // the badge hides and the title is saved as unlocked. item.price is unboxed here, and bind
        // routes only non-null, non-zero prices to this method.
        if (coinStore.canAddCoins(-item.price)) {
            coinStore.addCoins(-item.price);
            card.priceBadge.setVisibility(View.INVISIBLE);
            buttonState.unlock(item.title);
        } else {
            YoYo.with(Techniques.Swing)
                    .duration(301)
                    .playOn(card);
            // On refusal nothing is spent and the entry stays locked.
            SoundPlayer.playSound(SoundPlayer.notEnoughMoneySound);
        }
    }

    public boolean loadMenuImage(ContentItem.Menu menu) {
        // The loader holds only the menu image, so its completion reveals the whole menu.
        new ImageBatchLoader(getActivity())
                .addItem(mediaView, menu.image)
                .setOnComplete(new Runnable() {
                    @Override
                    public void run() {
                        showMenuContent();
                    }
                }).start();
        return true;
    }

    public void initCoinStore() {
        coinStore = new CoinStore(context);
    }

    public void showMenuContent() {
        menuView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(149)
                .playOn(menuView);
    }

    public void openPage(String page) {
        Fragment fragment;

        TextSplitter splitter = new TextSplitter(page);

        TextSplitter.SegmentResult result = splitter.getResult();

        // Pages of links only go to PagerFragment and the rest to CardsFragment. Both get the same
        // argument.
        if (result.hasOnlyLinks())
            fragment = new PagerFragment();
        else
            fragment = new CardsFragment();

        // Supply the page as an argument.
        Bundle args = new Bundle();
        // Stores the result under page1, the key CardsFragment reads.
        class ArgsWrapper {

            protected Bundle args;

            public ArgsWrapper(Bundle bundle) {
                args = bundle;
            }

            public void putPage(TextSplitter.SegmentResult result) {
                args.putSerializable("page1", result);
            }
        }

        (new ArgsWrapper(args)).putPage(result);
        fragment.setArguments(args);

        replaceFragment(fragment);
    }

    public void replaceFragment(final Fragment fragment) {
        // The replacement is committed only after the 152 ms fade ends. If the fragment has been
        // detached by then, getActivity is null and nothing changes.
        YoYo.with(Techniques.FadeOut)
                .duration(152)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (getActivity() != null) {
                            // addToBackStack makes back return to this menu, and the host's
                            // back-stack listeners see a deeper stack.
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.rc, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }
                })
                .playOn(rootView);
    }

}
