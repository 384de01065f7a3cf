/*
 * Opens the device list dialog through a fresh DeviceListController bound to
 * UpdateHelper.currentActivity, so that field must already be set, as UpdateMeActivity.onCreate
 * does.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.preference.Preference;

import com.elledex.UpdateMe.DeviceListController;
import com.elledex.UpdateMe.UpdateHelper;

final class CompatibleRomListClick implements Preference.OnPreferenceClickListener
{
	CompatibleRomListClick(PrefsFragmentSettings prefsFragment)
	{
		settings = prefsFragment;
	}
	
	final PrefsFragmentSettings settings;
	
	@Override
	public final boolean onPreferenceClick(Preference p)
	{
		new DeviceListController(UpdateHelper.currentActivity).showDeviceDialog();
		return false;
	}
}
