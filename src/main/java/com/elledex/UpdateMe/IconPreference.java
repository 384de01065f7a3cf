package com.elledex.UpdateMe;

import android.content.Context;
import android.preference.Preference;

/**
 * A row that shows only its icon, such as the ROM logo.
 */
public final class IconPreference extends Preference {

    public IconPreference(final Context context) {
        super(context);
        setLayoutResource(R.layout.preference_icon);
    }
}
