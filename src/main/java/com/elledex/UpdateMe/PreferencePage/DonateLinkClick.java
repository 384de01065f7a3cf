/*
 * Opens a fixed donation web page when a preference is clicked, using an ACTION_VIEW intent
 * started from UpdateHelper.currentActivity, which must be set by then.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.elledex.UpdateMe.UpdateHelper;

final class DonateLinkClick implements Preference.OnPreferenceClickListener
{
	DonateLinkClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}

	final PrefsFragmentSettings settings;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		Uri uriLink = Uri
				.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID");
		Intent donateIntent = new Intent(Intent.ACTION_VIEW, uriLink);
		UpdateHelper.currentActivity.startActivity(donateIntent);
		// Returning false leaves the click unconsumed, so the preference's default handling still
		// runs.
		return false;
	}
}
