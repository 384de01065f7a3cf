/*
 * Treats the clicked preference's key as a URI and opens it with an ACTION_VIEW intent from
 * UpdateHelper.currentActivity, so each preference using this listener stores its target address
 * as its key.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.elledex.UpdateMe.UpdateHelper;

final class OpenKeyLinkClick implements Preference.OnPreferenceClickListener
{
	OpenKeyLinkClick(PrefsFragmentInfo prefsFragment)
	{
		fragmentInfo = prefsFragment;
	}

	final PrefsFragmentInfo fragmentInfo;

	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		// Uri.parse does not check the text, so whether a key can be opened is decided only when
		// startActivity looks for a handler.
		Uri uriLink = Uri.parse(p.getKey());
		Intent downloadUpdate = new Intent(Intent.ACTION_VIEW, uriLink);
		UpdateHelper.currentActivity.startActivity(downloadUpdate);
		return false;
	}
}
