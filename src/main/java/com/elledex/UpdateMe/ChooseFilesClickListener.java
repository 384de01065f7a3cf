/*
 * Asks for one openable document of any MIME type through ACTION_GET_CONTENT.
 */
package com.elledex.UpdateMe;

import android.content.Intent;
import android.view.View;

import com.elledex.UpdateMe.PreferencePage.PrefsFragmentSettings;

/**
 * Opens a file picker; the picked file comes back to the settings screen's onActivityResult.
 */
final class ChooseFilesClickListener implements View.OnClickListener {
    final DownloadDialogs controller;

    ChooseFilesClickListener(final DownloadDialogs controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started from the fragment rather than the activity, so Android delivers the result to
        // the fragment's onActivityResult, matched there by filePickRequestCode.
        controller.fragment.startActivityForResult(intent, PrefsFragmentSettings.filePickRequestCode);
    }
}
