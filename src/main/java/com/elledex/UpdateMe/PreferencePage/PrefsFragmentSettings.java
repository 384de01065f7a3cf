/*
 * Builds the settings screen from the option_settings XML, then changes it according to the loaded
 * config in AppSettings.settings and the AppSettings.updateAvailable flag. Each clickable entry
 * gets a listener object that receives this fragment. Checkbox and list values are seeded from
 * stored shared preferences, with the config as fallback. A file-picker result is turned into a
 * path, appended to AppSettings.downloadedFiles and shown through refresher.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elledex.UpdateMe.AdmobPreference;
import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.DownloadDialogs;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.UpdateHelper;

public class PrefsFragmentSettings extends PreferenceFragment {
	/**
	 * Request code of the file picker.
	 */
	public static final int filePickRequestCode = 1;
	/**
	 * List refresher called after a picked file is added; it is used without a null check, so it
	 * must be assigned before a picker result arrives.
	 */
	DownloadDialogs refresher;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only filePickRequestCode is handled; other request codes, and picks with a result other
		// than RESULT_OK, pass through with no effect.
		switch (requestCode) {
			case filePickRequestCode:
				if (resultCode == Activity.RESULT_OK) {
					// The resolved path can be null, and it is added to downloadedFiles anyway.
					String path = AppSettings.getPathFromUri(UpdateHelper.currentActivity.getApplicationContext(), data.getData());
					AppSettings.downloadedFiles.add(path);
					refresher.refreshList();
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflation must come first: every findPreference call below looks up keys from this XML
		// and would get null otherwise.
		addPreferencesFromResource(R.xml.option_settings);

		getActivity().setTitle(R.string.settings);

		// A push id of zero or one character counts as none. otaUid must not be null here.
		if (AppSettings.settings.otaUid.length() <= 1) {
			PreferenceScreen prefScreen = (PreferenceScreen) findPreference("first_preferencescreen");
			Preference prefCategory = findPreference("push_notification_categoy");
			prefScreen.removePreference(prefCategory); // no push id: hide the push notification category
		} else {
			CheckBoxPreference disablePush = (CheckBoxPreference) findPreference("disable_push_notification");
			disablePush.setOnPreferenceClickListener(new PushNotificationClick(this));
			// With a push id present but no update available, the push checkbox stays visible but
			// disabled, with an explanatory summary.
			if (!AppSettings.updateAvailable) {
				disablePush.setSummary(R.string.available_only_donate_version);
				disablePush.setEnabled(false);
			}
		}

		// Only when updateAvailable is false are an ad entry and a purchase entry appended to the
		// info category; otherwise it keeps just its XML entries.
		if (!AppSettings.updateAvailable) {
			PreferenceCategory prefCategory = (PreferenceCategory) findPreference("info");
			prefCategory.addPreference(new AdmobPreference(getActivity()));
			Preference buyDonated = new Preference(getActivity());
			buyDonated.setTitle(R.string.buy_donated);
			buyDonated.setSummary(R.string.buy_donated_desc);
			buyDonated.setOnPreferenceClickListener(new BuyDonatedListener(this));
			prefCategory.addPreference(buyDonated);
		}

		Preference exit = findPreference("exit");
		exit.setOnPreferenceClickListener(new FinishAppClick(this));

		Preference compatibleRomList = findPreference("compatible_rom_list");
		compatibleRomList.setOnPreferenceClickListener(new CompatibleRomListClick(this));

		ListPreference rebootType = (ListPreference) findPreference("reboot_type");
		// The config's value is set only while no reboot_type value is stored, so a saved choice
		// keeps precedence (a default given after the screen is inflated would never apply).
		if (rebootType.getValue() == null)
			rebootType.setValue("" + AppSettings.settings.rebootType);
		rebootType.setOnPreferenceChangeListener(new RebootTypeChangeListener(this));

		Preference infoProg = findPreference("info_prog");
		// The summary reads as the version text followed by the market hint in parentheses.
		infoProg.setSummary(UpdateHelper.currentActivity.getString(R.string.app_version) + " (" + getString(R.string.click_for_update_market) + ")");
		infoProg.setOnPreferenceClickListener(new InfoProgListener(this));

		Preference downloadedFilesBtn = findPreference("downloaded_files");
		downloadedFilesBtn.setOnPreferenceClickListener(new DownloadedFilesClick(this));

		Preference donateBtn = findPreference("donate");
		donateBtn.setOnPreferenceClickListener(new DonateLinkClick(this));

		Preference rebootRecoveryBtn = findPreference("reboot_recovery");
		rebootRecoveryBtn.setOnPreferenceClickListener(new RebootRecoveryDialogClick(this));

		Preference themePreference = findPreference("light_theme");
		themePreference.setOnPreferenceClickListener(new RebootDialogClick(this));

		// The checkboxes show stored values and fall back to the loaded config when a key has
		// never been saved.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity);
		boolean disableApps = sharedPrefs.getBoolean("disable_apps", AppSettings.settings.disableInstalledApps);
		CheckBoxPreference disableAppsPref = (CheckBoxPreference) findPreference("disable_apps");
		// CheckBoxPreference.setChecked also persists the value, so a config fallback used here is
		// saved under the key the first time the screen opens.
		disableAppsPref.setChecked(disableApps);

		boolean doCwmFlipSdcard = sharedPrefs.getBoolean("cwm_flip_sdcard", AppSettings.settings.cwmFlipSdcard);
		CheckBoxPreference doCwmFlipSdcardCheckbox = (CheckBoxPreference) findPreference("cwm_flip_sdcard");
		doCwmFlipSdcardCheckbox.setChecked(doCwmFlipSdcard);

		boolean disableScripts = sharedPrefs.getBoolean("disable_scripts", AppSettings.settings.disableScripts);
		CheckBoxPreference disableScriptsCheckbox = (CheckBoxPreference) findPreference("disable_scripts");
		disableScriptsCheckbox.setChecked(disableScripts);
	}
}
