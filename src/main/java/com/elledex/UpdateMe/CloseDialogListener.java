/*
 * View click handler that closes the app info dialog it was built with.
 */
package com.elledex.UpdateMe;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

    CloseDialogListener(final AppInfoDialog item) {
        this.item = item;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        item.dialog.dismiss();
    }

    final AppInfoDialog item;
}
