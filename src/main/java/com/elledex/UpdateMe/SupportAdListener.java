package com.elledex.UpdateMe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobfox.video.sdk.cg;
import com.mobfox.video.sdk.h;

final class SupportAdListener implements h {
    SupportAdListener(final UpdateMeActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.h#b()
     */
    @Override
    public final void b() {
        Log.e("MobFoxAdManager", "adShown");
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.h#a()
     */
    @Override
    public final void a() {
        Log.e("MobFoxAdManager", "noAdFound");
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.h#a(com.mobfox.video.sdk.cg)
     */
    @Override
    public final void a(final cg error) {
        Log.e("MobFoxAdManager", error.getMessage());
    }

    /* (non-Javadoc)
     * @see com.mobfox.video.sdk.h#c()
     */
    @Override
    public final void c() {
        final SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("first_launch_ads_int", AppSettings.spacing);
        editor.commit();
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                UpdateHelper.currentActivity);
        final AlertDialog alert = builder.create();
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
     * @see com.mobfox.video.sdk.h#d()
     */
    @Override
    public final void d() {
        Log.e("MobFoxAdManager", "adClosed");
    }

    final UpdateMeActivity activity;
}
