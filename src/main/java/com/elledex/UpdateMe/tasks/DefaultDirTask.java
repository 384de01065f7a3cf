/*
 * Loads the config and reloads the ROM lists in the background behind dialog 1. It then makes sure
 * the download_dir preference is stored before notifying the callback.
 */
package com.elledex.UpdateMe.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;

public final class DefaultDirTask extends AsyncTask<Object, Integer, Object> {
	Callback listener;

	public DefaultDirTask(Callback callback) {
		this.listener = callback;
		UpdateHelper.currentActivity.showDialog(1);
	}

	private static String saveDownloadDir() {
		try {
			UpdateHelper.loadConfig();
			UpdateHelper.reloadRomLists();

			SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity);
			SharedPreferences.Editor editor = mSettings.edit();
			// Writes back the stored value if one exists, otherwise AppSettings.downloadDir, so
			// the key is present after this runs. A failure in loadConfig or reloadRomLists skips
			// the write.
			editor.putString("download_dir", mSettings.getString("download_dir", AppSettings.downloadDir));
			editor.commit();
		} catch (Exception e1) {
			Log.e("ANDRO_ASYNC", e1.getMessage());
		}
		return "";
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return saveDownloadDir();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateHelper.currentActivity.dismissDialog(1);
		listener.onComplete();
	}
}
