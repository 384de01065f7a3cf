/*
 * Opens the ViewImage activity from a file row's images button, after publishing the selected
 * entry's image URLs through UpdateHelper.
 */
package com.elledex.UpdateMe.PreferencePage;

import android.content.Intent;
import android.view.View;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.activity.ViewImage;

final class ViewImageClickListener implements View.OnClickListener
{
	final PrefsFragmentTabElement element;
	
	ViewImageClickListener(PrefsFragmentTabElement element)
	{
		this.element = element;
	}

	/**
	 * The entry index comes from UpdateHelper.selectedIndex and not from the view v.
	 */
	public final void onClick(View v)
	{
		// ViewImage receives no extras, so the chosen entry's image URLs are handed over through
		// UpdateHelper.imageUrls.
		UpdateHelper.imageUrls =  AppSettings.romGroups.tabs.get(element.arguments.getInt("pos")).items.get(UpdateHelper.selectedIndex).imageUrls;
		// The fragment's activity is the intent's context; getActivity returns null while the
		// fragment is detached.
		Intent intent = new Intent(element.getActivity(), ViewImage.class);
		element.startActivity(intent);			
	}
}
