/*
 * Opens the store details page for UpdateHelper.appPackageName through a market: URI, started from
 * the current activity; returning false leaves the preference's own click handling, such as an
 * attached intent, free to run.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elledex.UpdateMe.UpdateHelper;

final class BuyDonatedListener implements Preference.OnPreferenceClickListener
{
	BuyDonatedListener(PreferenceFragment prefsFragment)
	{
		fragment = prefsFragment;
	}

	final PreferenceFragment fragment;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		Uri uriLink = Uri.parse("market://details?id=" + UpdateHelper.appPackageName);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uriLink);
		UpdateHelper.currentActivity.startActivity(marketIntent);
		return false;
	}
}
