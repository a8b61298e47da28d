/*
 * Inflates layout l7 into this frame and exposes its parts as public fields, which other code
 * fills and toggles directly. Every constructor runs initViews, so all five fields are set as soon
 * as the view exists. ScreensTest and SessionTest read these fields to check the back button, the
 * reward and bonus labels, the coins and the timer.
 */
package com.fendedor.abstraininglosebellyfat.eee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendedor.abstraininglosebellyfat.R;
import com.fendedor.abstraininglosebellyfat.aaa.CaptionButton;

/**
 * The panel at the top, inflated from l7: back button, bonus button, reward, coins and timer.
 */
public class SP extends FrameLayout {

    public View backButton;
    public CaptionButton bonusButton;
    public TextView rewardText;
    public TextView coinsText;
    public TextView timerText;

    public SP(Context context) {
        super(context);
        initViews(context);
    }

    public SP(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l7, this, true);
        backButton = findViewById(R.id.back);
        rewardText = findViewById(R.id.reward);
        coinsText = findViewById(R.id.coins);
        timerText = findViewById(R.id.timer);
        // CaptionButton has no XML constructor, so it joins the row here, after the back button.
        bonusButton = new CaptionButton(context);
        ((ViewGroup) getChildAt(0)).addView(bonusButton, 1);
    }
}
