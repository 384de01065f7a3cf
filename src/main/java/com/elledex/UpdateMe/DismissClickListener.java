/*
 * Dialog button handler that closes its dialog; the pressed button makes no difference.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    DismissClickListener(final UpdateMeActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    final UpdateMeActivity activity;
}
