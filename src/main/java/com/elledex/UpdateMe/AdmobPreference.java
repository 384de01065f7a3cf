package com.elledex.UpdateMe;

import android.content.Context;
import android.preference.Preference;

/**
 * The ad slot row of the free version: a plain placeholder, no ad network is reached.
 */
public final class AdmobPreference extends Preference {

    public AdmobPreference(final Context context) {
        super(context);
        setTitle(R.string.ad_slot);
        setSelectable(false);
    }
}
