/*
 * Donate button handler: it opens the donation page with an ACTION_VIEW intent started from
 * UpdateHelper.currentActivity, which must be non-null, and then closes the dialog.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DonateClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateMeActivity activity;

    DonateClickListener(final UpdateMeActivity activity){
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface arg0, final int which) {
        final Uri uri = Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID");
        final Intent px = new Intent("android.intent.action.VIEW", uri);
        UpdateHelper.currentActivity.startActivity(px);
        arg0.dismiss();
    }

}
