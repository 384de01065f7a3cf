/*
 * Opens the store details page of this app's own package name, read from the current activity, via
 * a market: URI; returning false leaves the preference's default click handling in place.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.elledex.UpdateMe.UpdateHelper;

final class InfoProgListener implements Preference.OnPreferenceClickListener
{
	InfoProgListener(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}

	final PrefsFragmentSettings settings;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		Uri uriLink = Uri.parse("market://details?id=" + UpdateHelper.currentActivity.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uriLink);
		UpdateHelper.currentActivity.startActivity(marketIntent);
		return false;
	}
}
