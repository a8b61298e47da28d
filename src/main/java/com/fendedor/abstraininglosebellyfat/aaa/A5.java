/*
 * Inflates layout l9 into this frame and appends caller views to its inner container c123,
 * counting each one. addSpacedButton follows each view with a blank view one pixel wide whose
 * height comes from a dimension resource, which leaves a fixed gap after it.
 */
package com.fendedor.abstraininglosebellyfat.aaa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendedor.abstraininglosebellyfat.R;

public class A5 extends FrameLayout {
    private ViewGroup container;

    /**
     * Counts only views passed to addButton and not spacers, so two addSpacedButton calls leave
     * count at 2 with four views added.
     */
    public int count;

    public A5(Context context) {
        super(context);
        initViews(context);
    }

    public A5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public A5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l9, this, true);
        container = findViewById(R.id.c123);
    }

    public int addButton(View button) {
        container.addView(button);
        return ++count;
    }

    public void addSpacedButton(View button) {
        addButton(button);

        View spacer = new View(getContext());
        float spacerHeight = getResources().getDimension(R.dimen.second_menu_margin_between_buttons_obf);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(1, (int) spacerHeight));

        container.addView(spacer);
    }

}
