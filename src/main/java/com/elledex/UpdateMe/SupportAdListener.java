/*
 * Receives MobFox video ad callbacks for UpdateMeActivity. Most callbacks only log. When an ad
 * loads, the first_launch_ads_int preference is reset to AppSettings.launchesBetweenAds and a
 * Support us prompt appears, where OkAdListener plays the ad and CancelAdListener declines it. The
 * prompt uses UpdateHelper.currentActivity as its context, so that field must be set when the ad
 * loads.
 */
package com.elledex.UpdateMe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobfox.video.sdk.MobFoxAdListener;
import com.mobfox.video.sdk.RequestException;

final class SupportAdListener implements MobFoxAdListener {
    SupportAdListener(final UpdateMeActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.MobFoxAdListener#adShown()
     */
    @Override
    public final void adShown() {
        Log.e("MobFoxAdManager", "adShown");
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.MobFoxAdListener#noAdFound()
     */
    @Override
    public final void noAdFound() {
        Log.e("MobFoxAdManager", "noAdFound");
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.MobFoxAdListener#adLoadFailed(com.mobfox.video.sdk.RequestException)
     */
    @Override
    public final void adLoadFailed(final RequestException error) {
        Log.e("MobFoxAdManager", error.getMessage());
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.MobFoxAdListener#adLoadSucceeded()
     */
    @Override
    public final void adLoadSucceeded() {
        final SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("first_launch_ads_int", AppSettings.launchesBetweenAds);
        // commit writes synchronously, so the reset counter is saved before the prompt appears.
        editor.commit();
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                UpdateHelper.currentActivity);
        final AlertDialog alert = builder.create();
        // Not cancelable, so back or outside taps cannot close it and one of the two buttons must
        // be chosen.
        alert.setCancelable(false);
        alert.setTitle("Support us");
        alert.setMessage(UpdateHelper.currentActivity
                .getString(R.string.view_video_apps));
        alert.setButton(Dialog.BUTTON_NEGATIVE, UpdateHelper.currentActivity
                .getString(R.string.cancel), new CancelAdListener(this));
        alert.setButton(Dialog.BUTTON_NEUTRAL, UpdateHelper.currentActivity
                .getString(R.string.ok), new OkAdListener(this));
        alert.show();
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.MobFoxAdListener#adClosed()
     */
    @Override
    public final void adClosed() {
        Log.e("MobFoxAdManager", "adClosed");
    }

    final UpdateMeActivity activity;
}
