/*
 * Cancel button of the download progress dialog: it only sets the cancelled flag on the task that
 * the activity's downloadTask holds at click time, which is the last one downloadFile started.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class CancelDownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateMeActivity activity;

    CancelDownloadClickListener(final UpdateMeActivity activity){
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.downloadTask.cancelled = true;
    }


}
