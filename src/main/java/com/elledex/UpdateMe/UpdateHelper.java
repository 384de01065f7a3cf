/*
 * Static helpers that fetch and compare ROM release data and run device actions. loadConfig fills
 * AppSettings.settings from the system or sdcard config file and must run first, because the URL,
 * version and push helpers read that field without a null check. loadRomLists and
 * loadLatestRomInfo then parse the configured URLs into AppSettings caches, and the IsNewer
 * methods compare a fetched version with the configured one. Other members compute an MD5,
 * download text, manage push registration, post the update notification and run commands in a root
 * shell.
 */
package com.elledex.UpdateMe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elledex.UpdateMe.feed.ConfigXmlParser;
import com.elledex.UpdateMe.feed.ReleaseInfoParser;
import com.elledex.UpdateMe.feed.TabList;
import com.elledex.UpdateMe.feed.UpdateListParser;
import com.elledex.UpdateMe.feed.Version;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class UpdateHelper {

    /**
     * Streams the file through MD5 in 8 KB blocks and returns 32 lowercase hex digits. BigInteger
     * drops leading zero digits, so they are added back: a digest whose first byte is 0x0a prints
     * as 31 digits and gets one 0 in front.
     */
    public static String computeMd5(final File sourceFile) throws IOException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(sourceFile);
        final byte[] buffer=new byte[8192];
        int read=0;
        try {
            while( (read = is.read(buffer)) > 0) {
                digest.update(buffer,0,read);
            }
        } finally {
            is.close();
        }
        final byte[] md5sum = digest.digest();
        final BigInteger bigInt = new BigInteger(1, md5sum);
        String output = bigInt.toString(16);
        final int neededZeroes = 32 - output.length();
        for (int i=0; i<neededZeroes; i++){
            output = "0" + output;
        }
        return output;
    }
    /**
     * Returns the whole response with its line breaks removed, because lines are joined as they
     * are read. A bad URL or an I/O error is swallowed, and the result is whatever was read so
     * far, possibly the empty string.
     */
    public static String downloadText(final String URL)
    {
        String str="";

        try {
            final URL url2 = new URL(URL);
            // For sourceforge.net addresses, a connection is opened and connected first, carrying
            // the configured User-Agent when it is longer than one character.
            if (URL.contains("sourceforge.net")){
                final URLConnection ucon = url2.openConnection();
                if (AppSettings.settings.userAgent.length() > 1){
                    ucon.setRequestProperty("User-Agent", AppSettings.settings.userAgent);
                }
                ucon.connect();
            }
            final BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            url2.openStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null)
                str = str + inputLine;
            in.close();
        } catch (final MalformedURLException e) {
        }
        catch (final IOException e) {
        }
        return str;
    }

    public static void loadConfig(){
        final ConfigXmlParser pc = new ConfigXmlParser();
        final File s_cfg = new File(AppSettings.configPathSystem);
        if (s_cfg.exists()){
            pc.parseFile(AppSettings.configPathSystem);
        } else {
            pc.parseFile(AppSettings.configPathSdcard);
        }
        AppSettings.settings = pc.getConfig();
        if (UpdateHelper.currentActivity!=null){
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity);
            // The saved reboot_type string preference overrides the config's rebootType, which
            // serves as its default; a stored "2" selects the openrecoveryscript branch of
            // AppSettings.flashZips. Skipped when currentActivity is null.
            AppSettings.settings.rebootType = Integer.parseInt(prefs.getString("reboot_type", ""+AppSettings.settings.rebootType));
        }
    }

    /**
     * With an otaUid longer than one character, the device registers when it is not yet registered
     * and push is enabled, and unregisters when it is registered and push is disabled. Without
     * one, any existing registration is dropped. An empty registration ID means not registered,
     * and errors from the checks are only logged.
     */
    public static void registerPush(final Context context){
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (AppSettings.settings.otaUid.length() > 1){
            try {
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                final String regId = GCMRegistrar.getRegistrationId(context);
                if (regId.equals("")){
                    if (!settings.getBoolean("disable_push_notification", false))
                        GCMRegistrar.register(context, new String[] { "YOUR_GCM_SENDER_ID" });
                } else {
                    if (settings.getBoolean("disable_push_notification", false))
                        GCMRegistrar.unregister(context);
                }
            } catch (final Exception e) {
                Log.e("GCM", e.getMessage());
            }
        } else {
            try {
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                final String regId = GCMRegistrar.getRegistrationId(context);
                if (!regId.equals(""))
                    GCMRegistrar.unregister(context);
            } catch (final Exception e) {
                Log.e("GCM", e.getMessage());
            }
        }
    }

    public static void showNewRomNotification(final String versionName, final Context context){
        final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String title = context.getString(R.string.new_rom);
        final long when = System.currentTimeMillis();
        final Notification notification = new Notification(R.drawable.ic_launcher_little,title, when);
        final String text = context.getString(R.string.new_rom) + " v. " + versionName;
        final Intent notificationIntent = new Intent(context, UpdateMeActivity.class);
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context.getApplicationContext(),
                context.getString(R.string.app_name), text, contentIntent);
        // The fixed ID 1 makes a later call replace the earlier notification instead of adding
        // another; tapping it opens UpdateMeActivity.
        nm.notify(1,notification);
    }

    /**
     * Unlike AppSettings.runCommands, su is always the process and every entry is a shell line,
     * flushed one at a time. Returns true only for exit code 0, and any exception gives false.
     */
    public static boolean runAsRoot(final String[] cmds){
        Process p = null;
        DataOutputStream os = null;
        try{
            p=Runtime.getRuntime().exec("su");
            os=new DataOutputStream(p.getOutputStream());
            for (final String tmpCmd : cmds){
                os.writeBytes(tmpCmd + "\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();
            return p.waitFor() == 0;
        }
        catch (final Exception e) {
            Log.d("TF-RR", "Unexpected error - Here is what I know: "+e.getMessage());
            return false;
        }
        finally{
            // Cleanup errors, including when su never started, are absorbed by the inner catch.
            try{
                if (os!=null) os.close();
                p.destroy();
            }
            catch (final Exception e) {}
        }
    }

    /**
     * Clearing the caches makes loadRomLists fetch everything again, and resetting newRomNotified
     * lets the new-ROM notice fire once more.
     */
    public static void reloadRomLists() {
        AppSettings.romGroups = null;
        AppSettings.currentRomInfo = null;
        AppSettings.newRomNotified = false;
        UpdateHelper.loadRomLists();
    }

    public static void loadRomLists(){
        // Tabs from every URL in romElemUrls are appended, in order, to one TabList. The four
        // localized labels come from currentActivity, so it must be set.
        if (AppSettings.romGroups == null){
            AppSettings.romGroups = new TabList();
            for (final String s_tmp : AppSettings.settings.romElemUrls){
                final UpdateListParser xmlUpdateListParser = new UpdateListParser();
                xmlUpdateListParser.parse(s_tmp,
                        UpdateHelper.currentActivity.getString(R.string.kernel),
                        UpdateHelper.currentActivity.getString(R.string.plugin),
                        UpdateHelper.currentActivity.getString(R.string.Themes),
                        UpdateHelper.currentActivity.getString(R.string.apps));
                final TabList tmpList = xmlUpdateListParser.getResult();
                AppSettings.romGroups.tabs.addAll(tmpList.tabs);
            }
        }
        // Fetched once and kept until reloadRomLists clears it.
        if (AppSettings.currentRomInfo == null){
            final ReleaseInfoParser xmlCurrentReleaseInfoParser = new ReleaseInfoParser();
            xmlCurrentReleaseInfoParser.parse(AppSettings.settings.romCheckUrl);
            AppSettings.currentRomInfo = xmlCurrentReleaseInfoParser.getInfo();
        }
    }


    /**
     * Unlike currentRomInfo, this is fetched again on every call, from the same romCheckUrl.
     */
    public static void loadLatestRomInfo(){
        final ReleaseInfoParser xmlLatestReleaseInfoParser = new ReleaseInfoParser();
        xmlLatestReleaseInfoParser.parse(AppSettings.settings.romCheckUrl);
        AppSettings.latestRomInfo = xmlLatestReleaseInfoParser.getInfo();
    }

    /**
     * True when the fetched release version is newer than the romVersion in the config, as judged
     * by Version.isNewerThan.
     */
    public static boolean currentRomInfoIsNewer(){
        final Version r = new Version(AppSettings.settings.romVersion);
        final Version p = new Version(AppSettings.currentRomInfo.version);
        return p.isNewerThan(r);
    }

    /**
     * Same comparison against latestRomInfo, which stays null until loadLatestRomInfo has run.
     */
    public static boolean latestRomInfoIsNewer(){
        final Version r = new Version(AppSettings.settings.romVersion);
        final Version p = new Version(AppSettings.latestRomInfo.version);
        return p.isNewerThan(r);
    }

    public static void rebootToRecovery(){
        final String[] cmd = new String[1];
        cmd[0] = "reboot recovery";
        UpdateHelper.runAsRoot(cmd);
    }
    /**
     * Both arrays hold twelve drawables, numbered 0 to 11 in the same order.
     */
    public static int[] iconIds = new int[] { R.drawable.icon_0,R.drawable.icon_1,R.drawable.icon_2,R.drawable.icon_3,R.drawable.icon_4,R.drawable.icon_5,R.drawable.icon_6,R.drawable.icon_7,R.drawable.icon_8,R.drawable.icon_9,R.drawable.icon_10,R.drawable.icon_11 };
    public static int[] largeIconIds = new int[] { R.drawable.icon_b_0,R.drawable.icon_b_1,R.drawable.icon_b_2,R.drawable.icon_b_3,R.drawable.icon_b_4,R.drawable.icon_b_5,R.drawable.icon_b_6,R.drawable.icon_b_7,R.drawable.icon_b_8,R.drawable.icon_b_9,R.drawable.icon_b_10,R.drawable.icon_b_11 };
    public static String appPackageName = "elledex.tft101.megatronparts";
    /**
     * Dialog listeners across the app use this as their context, and loadRomLists and loadConfig
     * read through it.
     */
    public static UpdateMeActivity currentActivity = null;
    public static int selectedIndex=-1;
    public static List<String> imageUrls=null;
}
