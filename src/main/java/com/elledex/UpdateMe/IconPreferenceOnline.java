package com.elledex.UpdateMe;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elledex.UpdateMe.feed.FileEntry;

/**
 * A feed item row: thumbnail loaded from its URL (with a progress bar until it arrives), a
 * download button and, for items with images, an images button.
 */
public final class IconPreferenceOnline extends Preference implements View.OnClickListener {
    public FileEntry item;
    public boolean showDownload = false;
    public boolean showImages = false;
    public View.OnClickListener onDownloadClickListener;
    public View.OnClickListener onImagesClickListener;
    ProgressBar progressBar;
    String url = null;

    public IconPreferenceOnline(final Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_online);
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (url != null) {
            progressBar.setVisibility(View.VISIBLE);
            new IconLoadCallback(this).a(url, thumbnail);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        final View download = view.findViewById(R.id.buttonDownload);
        download.setVisibility(showDownload ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new IconPreferenceClickListener(this));
        final View images = view.findViewById(R.id.buttonImages);
        images.setVisibility(showImages ? View.VISIBLE : View.GONE);
        images.setOnClickListener(this);
    }

    /**
     * Images button: selects this row's item, then hands on to the images listener.
     */
    @Override
    public final void onClick(final View v) {
        UpdateHelper.selectedIndex = Integer.parseInt(getKey());
        onImagesClickListener.onClick(v);
    }
}
