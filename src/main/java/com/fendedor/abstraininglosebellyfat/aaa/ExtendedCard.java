/*
 * Builds the clickable menu card from layout l2, with an icon, a title, and a price badge holding
 * its price text, which MenuFragment fills after construction. initViews sets the defaults,
 * inflates, looks up the four views and attaches state-list animator a1 on API 21 and up. setFont
 * restyles only the title.
 */
package com.fendedor.abstraininglosebellyfat.aaa;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendedor.abstraininglosebellyfat.R;

public class ExtendedCard extends FrameLayout {

    public ImageView icon;
    public TextView title;
    public TextView priceText;
    public ViewGroup priceBadge;

    public ExtendedCard(Context context) {
        super(context);
        initViews(context);
    }

    public int applyDefaults() {
        setClipChildren(false);
        setClickable(true);
        // Always returns 1, so initViews always inflates the layout.
        return 1;
    }

    public void initViews(Context context) {
        if(applyDefaults() == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.l2, this, true);
        }
        icon = findViewById(R.id.q1);
        title = findViewById(R.id.text);
        // MenuFragment hides the price badge for free or unlocked entries.
        priceBadge = findViewById(R.id.c1);
        priceText = findViewById(R.id.c2);

        // StateListAnimator is API 21, so earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = AnimatorInflater.loadStateListAnimator(getContext(), R.animator.a1);
            setStateListAnimator(animator);
        }
    }

    public void setFont(String font) {
        AssetManager am = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(am, font);
        // The price text keeps its default typeface.
        title.setTypeface(typeface);
    }

}
