/*
 * Loads the config and reloads the ROM lists in the background while dialog 1 is shown, then
 * dismisses the dialog and calls the callback.
 */
package com.elledex.UpdateMe.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.elledex.UpdateMe.UpdateHelper;

public final class SetupTask extends AsyncTask<Object, Integer, Object> {
	Callback listener;

	public SetupTask(Callback callback) {
		this.listener = callback;
		UpdateHelper.currentActivity.showDialog(1);
	}

	private static String runSetup() {
		try {
			// An exception here is only logged, so onComplete still runs after a failed setup.
			UpdateHelper.loadConfig();
			UpdateHelper.reloadRomLists();
		} catch (Exception e) {
			Log.d("ASYNC", e.getMessage());
		}

		return "";
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return runSetup();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateHelper.currentActivity.dismissDialog(1);
		listener.onComplete();
	}
}
