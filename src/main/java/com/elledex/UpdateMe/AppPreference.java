package com.elledex.UpdateMe;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

/**
 * An installed app row: the app icon, a warning icon for system apps and the icon of where the
 * app is stored.
 */
public final class AppPreference extends Preference {
    boolean warning = false;
    int locationIcon = 0;

    public AppPreference(final Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_app);
    }

    public final void setWarningIcon() {
        warning = true;
        notifyChanged();
    }

    public final void setLocationIcon(final int resId) {
        locationIcon = resId;
        notifyChanged();
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        final ImageView warningView = (ImageView) view.findViewById(R.id.warning);
        warningView.setVisibility(warning ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.location)).setImageResource(locationIcon);
    }
}
