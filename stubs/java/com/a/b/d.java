/*
 * Stand-in for the image-loading library (shrunk names). a(url, imageView) fetches the URL on a
 * background thread, decodes it, and hands the bitmap to a(imageView, bitmap) on the main thread.
 */
package com.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class d {

    /** Called on the main thread with the loaded bitmap; shows it by default. */
    public void a(final ImageView imageView, final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** Loads the image at url in the background, then calls a(imageView, bitmap). */
    public final void a(final String url, final ImageView imageView) {
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final Object... args) {
                try {
                    final InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (final Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                if (bitmap != null) {
                    a(imageView, bitmap);
                }
            }
        }.execute();
    }
}
