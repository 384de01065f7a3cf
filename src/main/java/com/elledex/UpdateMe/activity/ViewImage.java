/*
 * Adds one ImageView per URL in UpdateHelper.imageUrls to the images layout, in list order, and
 * hands each URL with its view to com.a.b.d's a method.
 */
package com.elledex.UpdateMe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

/**
 * Shows the images of the chosen feed item, whose URLs are handed over in UpdateHelper.imageUrls.
 */
public class ViewImage extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);
        final LinearLayout images = (LinearLayout) findViewById(R.id.images);
        // imageUrls must be set before this activity starts; an empty list leaves the layout
        // empty.
        for (final String url : UpdateHelper.imageUrls) {
            final ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            images.addView(image);
            new com.a.b.d().a(url, image);
        }
    }
}
