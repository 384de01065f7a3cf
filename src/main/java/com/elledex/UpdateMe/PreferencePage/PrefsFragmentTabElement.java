package com.elledex.UpdateMe.PreferencePage;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.IconPreferenceOnline;
import com.elledex.UpdateMe.R;
import com.elledex.UpdateMe.feed.FileEntry;

/**
 * Lists the files of one ROM category. The "pos" argument is the index into
 * AppSettings.romGroups.tabs.
 */
public class PrefsFragmentTabElement extends PreferenceFragment {
	
	Bundle arguments;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		arguments = this.getArguments();
		
		this.addPreferencesFromResource(R.xml.tag_element_fragment);	
		
		int index = 0;
		this.getActivity().setTitle(AppSettings.romGroups.tabs.get(arguments.getInt("pos")).name);
		
		PreferenceScreen prefScreen = (PreferenceScreen) this.findPreference("first_preferencescreen");
		
		for (FileEntry item : AppSettings.romGroups.tabs.get(arguments.getInt("pos")).items)
		{
			IconPreferenceOnline ipo = new IconPreferenceOnline(getActivity());
			ipo.item = item;
			ipo.setTitle(item.name);
			String subText = item.description;
			// The version is appended only when present, giving a summary like "description
			// (version)".
			if (item.version != null && !item.version.equalsIgnoreCase(""))
				subText += " (" + item.version + ")";				
			ipo.setSummary(subText);
			
			if(item.thumbnailUrl.length() > 0)
				ipo.setUrl(item.thumbnailUrl);

			// The key is the item's index, which the click listeners read back.
			ipo.setKey(index + "");
			ipo.showDownload = true;
			ipo.onDownloadClickListener = new TabItemClickListener(this);
			ipo.setOnPreferenceClickListener(new DownloadPreferenceClickListener(this));

			// The images button appears only for items that have image URLs.
			if (item.imageUrls.size() > 0)
			{
				ipo.showImages = true;
				ipo.onImagesClickListener = new ViewImageClickListener(this);
			}

			prefScreen.addPreference(ipo);

			index++;
		}
	}
}
