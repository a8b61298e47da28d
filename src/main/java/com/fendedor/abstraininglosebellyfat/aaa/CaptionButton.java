/*
 * Builds a clickable frame from layout l1 with an icon and a label, which CardsFragment fills as a
 * text card. Construction applies the unclipped, clickable defaults, inflates, looks up both views
 * and, on API 21 and later, attaches state-list animator a1 so that view state changes drive
 * animation. setFont changes only the label's typeface.
 */
package com.fendedor.abstraininglosebellyfat.aaa;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendedor.abstraininglosebellyfat.R;

public class CaptionButton extends FrameLayout {

    public ImageView icon;
    public TextView label;

    public CaptionButton(Context context) {
        super(context);
        initViews(context);
    }

    public void applyDefaults() {
        setClipChildren(false);
        setClickable(true);
    }

    public void initViews(Context context) {
        applyDefaults();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l1, this, true);

        icon = findViewById(R.id.q1);
        label = findViewById(R.id.text);

        // setStateListAnimator exists only from API 21, so older devices get no animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = AnimatorInflater.loadStateListAnimator(getContext(), R.animator.a1);
            setStateListAnimator(animator);
        }
    }



    public void setFont(String font) {
        AssetManager am = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(am, font);
        label.setTypeface(typeface);
    }

}
