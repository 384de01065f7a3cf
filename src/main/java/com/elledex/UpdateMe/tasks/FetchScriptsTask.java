/*
 * Fetches the script list from AppSettings.scriptListUrl in the background into
 * scriptBundle.scripts, trying once more on any exception and only logging a second failure, which
 * leaves the old list in place. The loading dialog is shown when the task is constructed and
 * dismissed in onPostExecute, and the Callback's onComplete runs after either outcome.
 */
package com.elledex.UpdateMe.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.elledex.UpdateMe.AppSettings;
import com.elledex.UpdateMe.UpdateHelper;
import com.elledex.UpdateMe.scripts.ScriptUrlParser;

public final class FetchScriptsTask extends AsyncTask<Object, Integer, Object> {
	Callback listener;

	public FetchScriptsTask(Callback callback) {
		this.listener = callback;
		UpdateHelper.currentActivity.showDialog(1);
	}

	private static String fetchScripts() {
		try {
			ScriptUrlParser sup = new ScriptUrlParser();
			sup.loadFromUrl(AppSettings.scriptListUrl);
			AppSettings.scriptBundle.scripts = sup.getScripts();
		} catch (Exception e) {
			Log.d("ASYNC", e.getMessage());
			try {
				ScriptUrlParser sup = new ScriptUrlParser();
				sup.loadFromUrl(AppSettings.scriptListUrl);
				AppSettings.scriptBundle.scripts = sup.getScripts();
			} catch (Exception e1) {
				Log.e("ANDRO_ASYNC", e1.getMessage());
			}
		}

		return "";
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetchScripts();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateHelper.currentActivity.dismissDialog(1);
		listener.onComplete();
	}
}
