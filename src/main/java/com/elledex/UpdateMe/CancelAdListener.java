/*
 * Negative button of the Support us prompt that SupportAdListener shows after an ad loads;
 * declining only closes the prompt, and no ad is shown.
 */
package com.elledex.UpdateMe;

import android.content.DialogInterface;

final class CancelAdListener implements DialogInterface.OnClickListener {

    CancelAdListener(final SupportAdListener parent) {
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
            final int paramInt) {
        dialog.dismiss();
    }

    final SupportAdListener parent;
}
