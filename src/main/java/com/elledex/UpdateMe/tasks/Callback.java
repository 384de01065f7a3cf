/*
 * Single-method listener that the tasks call from onPostExecute when their work ends.
 */
package com.elledex.UpdateMe.tasks;

public interface Callback {
	public void onComplete();
}
