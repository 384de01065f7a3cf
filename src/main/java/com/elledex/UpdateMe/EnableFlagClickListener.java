package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class EnableFlagClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateMeActivity activity;

    EnableFlagClickListener(final UpdateMeActivity activity){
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
