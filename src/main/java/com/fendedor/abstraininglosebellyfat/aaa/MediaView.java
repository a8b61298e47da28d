/*
 * A FrameLayout that inflates layout l3 into itself, exposes its ImageView q1 as image, and keeps
 * a media type that decides whether that image shows. Every constructor runs initViews, so image
 * is set before any caller can touch it. setType keeps the type and the image's visibility in
 * step, and getType reads the type back.
 */
package com.fendedor.abstraininglosebellyfat.aaa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendedor.abstraininglosebellyfat.R;

public class MediaView extends FrameLayout {

    public enum MediaType {IMAGE, VIDEO}

    public ImageView image;

    private MediaType mediaType = MediaType.IMAGE;

    public MediaView(Context context) {
        super(context);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true puts l3's views directly under this frame, so the findViewById below
        // finds q1 among them.
        inflater.inflate(R.layout.l3, this, true);
        image = findViewById(R.id.q1);
    }

    public MediaType getType() {
        return mediaType;
    }

    /**
     * Hides the image first and shows it again only for IMAGE, so VIDEO leaves it gone. Until this
     * is called, the image keeps its visibility from layout l3. A null type throws after the image
     * is already hidden.
     */
    public void setType(MediaType type) {
        mediaType = type;
        image.setVisibility(GONE);
        if (type.equals(MediaType.IMAGE))
            image.setVisibility(VISIBLE);
    }

}
