/*
 * Loads the installed apps through AppSettings.getInstalledApps in the background, sorts them with
 * EntryNameComparator behind the loading dialog, then calls the Callback's onComplete.
 */
package com.elledex.UpdateMe.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.feed.EntryNameComparator;

import java.util.ArrayList;
import java.util.Collections;

public final class LoadAppsTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * Stays null if loading throws, and holds the unsorted list if only the sort throws;
	 * onComplete runs in both cases.
	 */
	public ArrayList items = null;
	Callback listener;

	public LoadAppsTask(Callback callback) {
		this.listener = callback;
		UpdateHelper.currentActivity.showDialog(1);
	}

	private String loadApps() {
		try {
			items = AppSettings.getInstalledApps(UpdateHelper.currentActivity);
			Collections.sort(items, new EntryNameComparator());
		} catch (Exception e) {
			Log.d("ASYNC", e.getMessage());
		}
		
		return "";
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return loadApps();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateHelper.currentActivity.dismissDialog(1);
		listener.onComplete();
	}
}
