/*
 * Puts the bitmap handed to a into the given image view, then hides the progress bar of the owning
 * IconPreferenceOnline.
 */
package com.elledex.UpdateMe;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class IconLoadCallback extends com.a.b.d
{
  final IconPreferenceOnline preference;

  /**
   * Constructor
   * @param preference Reference to the preference
   */
  IconLoadCallback(IconPreferenceOnline preference)
	{
	super();
	this.preference= preference;
	}

  @Override
  public final void a(ImageView imageView, Bitmap bitmap)
	{
	imageView.setImageBitmap(bitmap);
	this.preference.progressBar.setVisibility(View.GONE);
	}

}
