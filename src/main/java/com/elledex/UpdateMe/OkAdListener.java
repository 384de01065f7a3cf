/*
 * OK button of the support prompt: the prompt closes first, then the video ad is requested through
 * the activity's ad SDK.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class OkAdListener implements DialogInterface.OnClickListener {

    OkAdListener(final SupportAdListener parent) {
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        dialog.dismiss();
        parent.activity.adSdk.showAd();
    }

    final SupportAdListener parent;
}
