/*
 * Holds the app's shared static state and the device helpers built on it: turning a content or
 * file URI into a path, listing installed apps that have a launcher activity, starting an
 * uninstall, deleting a file as root, running shell commands through a su process, and queueing
 * zip installs for recovery before rebooting. The fields are read and written across the app.
 * settings starts null and is filled by UpdateHelper.loadConfig, which must run before flashZips
 * reads rebootType and cwmFlipSdcard from it.
 */
package com.elledex.UpdateMe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elledex.UpdateMe.feed.AppEntry;
import com.elledex.UpdateMe.feed.PropConfig;
import com.elledex.UpdateMe.scripts.ScriptBundle;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AppSettings {

    /**
     * For a content URI, reads the MediaStore DATA column of the first row; for a file URI,
     * returns its path part. Any other or null scheme, an empty cursor, or any exception during
     * the query gives null.
     */
    public static String getPathFromUri(final Context context, final Uri contentUri) {
        if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            final String[] proj = { android.provider.MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
                final int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (final Exception e) {
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        return null;
    }

    /**
     * Builds a raw list of AppEntry objects, with each icon scaled to iconSizePx square. Each
     * package has its own try, so a failure drops only that package. A non-bitmap icon throws
     * ClassCastException, and a package with no launcher activity throws on infos.get(0).
     */
    public static ArrayList getInstalledApps(final Context context) {
        final ArrayList res = new ArrayList();
        final List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for(int i=0;i<pkgs.size();i++) {
            final PackageInfo p = pkgs.get(i);
            try {
                Bitmap bf = ((BitmapDrawable)p.applicationInfo.loadIcon(context.getPackageManager())).getBitmap();
                bf = Bitmap.createScaledBitmap(bf, AppSettings.iconSizePx, AppSettings.iconSizePx, false);
                final Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setPackage(p.packageName);
                final List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
                final ActivityInfo activityInfo = infos.get(0).activityInfo;
                final AppEntry newInfo = new AppEntry();
                // Apps with FLAG_SYSTEM are later removed by UninstallClickListener through a root
                // file delete instead of the normal uninstall.
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    newInfo.systemApp = true;
                }
                newInfo.name = activityInfo.loadLabel(context.getPackageManager()).toString();
                newInfo.packageName = activityInfo.packageName;
                newInfo.version = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.path = new ComponentName(activityInfo.packageName, activityInfo.name).flattenToShortString();
                // Throws NameNotFoundException if the package is gone by now, and the catch below
                // then skips the entry.
                context.getPackageManager().getPackageInfo(activityInfo.packageName, 0);
                // path ends up as the APK location, which ConfirmUninstallListener passes to
                // deleteFile when removing a system app.
                newInfo.path = p.applicationInfo.publicSourceDir;
                newInfo.dataDir = p.applicationInfo.dataDir;
                newInfo.icon = new BitmapDrawable(bf);
                res.add(newInfo);
            } catch (final Exception e) {
            }
        }
        return res;
    }

    /**
     * Opens the platform uninstall screen for a package: URI; the result comes back to the
     * activity's onActivityResult with request code 1000.
     */
    public static void uninstallPackage(final Uri packageURI , final Activity uninstallActivity)
    {
        final Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallActivity.startActivityForResult(intent, 1000);
    }

    /**
     * Remounts /system read-write, removes the file, then sets /system read-only again, with su as
     * the process that runCommands starts. Each single quote in the path becomes '\'' so that, for
     * example, a path holding b's.apk stays one single-quoted argument.
     */
    public static void deleteFile(final String path) {
        final String[] cmd = { "su",
                "mount -o remount,rw /system",
                "rm '" + path.replace("'", "'\\''") + "'",
                "mount -o remount,ro /system"
        };
        runCommands(cmd);
    }

    /**
     * Starts a process with the first command and writes the rest to its input.
     */
    public static boolean runCommands(final String[] cmds)
    {
        Process p = null;
        boolean status = false;
        DataOutputStream os = null;
        // The first entry starts the process; every later entry is written to its standard input
        // as one line.
        for (final String tmpCmd : cmds) {
            if (p == null) {
                try {
                    p = Runtime.getRuntime().exec(tmpCmd);
                } catch (final IOException e) {
                    e.printStackTrace();
                    // If the process cannot start, no other command runs and false is returned.
                    return status;
                }
                os=new DataOutputStream(p.getOutputStream());
            } else {
                try {
                    os.writeBytes(tmpCmd + "\n");
                } catch (final IOException e) {
                    // A failed write is only logged, and the remaining commands are still
                    // attempted.
                    e.printStackTrace();
                }
            }
        }
        try {
            // exit ends the shell so waitFor can return; the result is true only for exit code 0.
            os.writeBytes("exit\n");
            os.flush();
            int result = p.waitFor();
            status = (result == 0);
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Writes the recovery commands for the given zips and reboots into recovery.
     * rebootType 1 uses extendedcommand, 2 openrecoveryscript, 3 install.prop.
     */
    public static boolean flashZips(final String[] fileList, final Context context, final boolean wipe) throws InterruptedException {
        // Everything goes to one su shell: optional wipe lines, one install line per zip, then the
        // reboot or recovery-start command. A rebootType other than 1, 2 or 3 writes no
        // instruction file but still sends reboot recovery. IOException is logged and gives false,
        // while InterruptedException from waitFor propagates to the caller.
        boolean status = false;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The saved preference overrides the config default and decides whether the external
        // storage prefix is rewritten to /emmc or to /sdcard below.
        final boolean flipSdcard = prefs.getBoolean("cwm_flip_sdcard",AppSettings.settings.cwmFlipSdcard);
        try {
            final Process p = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            // i counts lines already written to the instruction file, so the first write truncates
            // with > and later ones append with >>.
            int i = 0;
            if (wipe){
                if (AppSettings.settings.rebootType == 2){
                    os.writeBytes("echo 'wipe data' > /cache/recovery/openrecoveryscript\n");
                    os.writeBytes("echo 'wipe cache' >> /cache/recovery/openrecoveryscript\n");
                    os.writeBytes("echo 'wipe dalvik' >> /cache/recovery/openrecoveryscript\n");
                } else if (AppSettings.settings.rebootType == 1){
                    os.writeBytes("echo 'format(\"/data\");' > /cache/recovery/extendedcommand\n");
                    os.writeBytes("echo 'format(\"/cache\");' >> /cache/recovery/extendedcommand\n");
                    os.writeBytes("echo 'format(\"/data/dalvik-cache\");' >> /cache/recovery/extendedcommand\n");
                } else if (AppSettings.settings.rebootType == 3){
                    os.writeBytes("echo 'factory.reset=true' > " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
                    os.writeBytes("echo 'wipe.cache=true' >> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
                    os.writeBytes("echo 'wipe.dalvik=true' >> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
                }
                i = 1;
            }
            for (final String filename : fileList){
                // Example: without wipe and with two zips, the first uses > and the second >>, and
                // under rebootType 3 they become install1 and install2. With wipe, i starts at 1,
                // both zips append, and they become install2 and install3.
                final String redirect = ((i>0) ? ">>" : ">");
                if (AppSettings.settings.rebootType == 1){
                    try{
                        // For rebootType 1, moves the .salted_hash marker to the storage named in
                        // the zip path. A path containing sdcard deletes the marker under
                        // /mnt/emmc and creates one under external storage; a path containing emmc
                        // does the reverse. Failures are only logged, so flashing continues.
                        if (filename.contains("sdcard")){
                            if (new File("/mnt/emmc/clockworkmod/.salted_hash").exists()){
                                new File("/mnt/emmc/clockworkmod/.salted_hash").delete();
                            }
                            new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod").mkdir();
                            new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod/.salted_hash").createNewFile();
                        }
                        if (filename.contains("emmc")){
                            final File b = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod/.salted_hash");
                            if (b.exists()){
                                b.delete();
                            }
                            new File("/mnt/emmc/clockworkmod").mkdir();
                            new File("/mnt/emmc/clockworkmod/.salted_hash").createNewFile();
                        }
                    }catch (final Exception salted_hash){
                        Log.e("SALTED_HASH", salted_hash.getMessage());
                    }
                }
                // Example with external storage at /mnt/sdcard: /mnt/sdcard/rom.zip becomes
                // /sdcard/rom.zip, or /emmc/rom.zip when flipSdcard is set; /mnt/emmc/rom.zip
                // always becomes /emmc/rom.zip.
                String filepath = filename;
                if (flipSdcard){
                    filepath = filepath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/emmc");
                } else {
                    filepath = filepath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard");
                }
                filepath = filepath.replace("/mnt/emmc", "/emmc");
                // keep the path inside the single-quoted shell argument
                filepath = filepath.replace("'", "'\\''");
                if (AppSettings.settings.rebootType == 2){
                    os.writeBytes("echo 'install " + filepath + "' " + redirect + " /cache/recovery/openrecoveryscript\n");
                } else if (AppSettings.settings.rebootType == 1){
                    os.writeBytes("echo 'install_zip(\"" + filepath + "\");' " + redirect + " /cache/recovery/extendedcommand\n");
                } else if (AppSettings.settings.rebootType == 3){
                    os.writeBytes("echo 'install" + (i + 1) + "=" + filepath + "' " + redirect + " " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
                }
                i++;
            }
            // rebootType 3 does not reboot; it starts the activity for the EXT_RecoveryInterface
            // action, pointing it at /sdcard/install.prop.
            if (AppSettings.settings.rebootType == 3){
                os.writeBytes("am start -a EXT_RecoveryInterface -e read_from_prop /sdcard/install.prop\n");
            }
            else
                os.writeBytes("reboot recovery\n");

            os.writeBytes("exit\n");
            os.flush();
            final int result = p.waitFor();
            status = (result == 0);
        } catch (final IOException e) {
            Log.e("FLASH:", e.getMessage());
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Two decimal places; 1.5 formats as 1.50.
     */
    public static DecimalFormat sizeFormat = new DecimalFormat("0.00");
    public static ScriptBundle scriptBundle = new ScriptBundle();
    /**
     * SupportAdListener stores this under first_launch_ads_int each time an ad loads.
     */
    public static int launchesBetweenAds = 8;
    /**
     * Side length in pixels that getInstalledApps scales every icon to, without filtering.
     */
    public static int iconSizePx = 48;
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UpdateMe";
    public static String scriptPath = Environment.getExternalStorageDirectory() + "/update_me/my_script.xml";
    public static boolean wipeBeforeFlash = false;


    public static String imagePathJpg = "/system/update_me.jpg";
    public static String imagePathPng = "/system/update_me.png";
    /**
     * UpdateHelper.loadConfig reads this file when it exists and otherwise falls back to
     * configPathSdcard.
     */
    public static String configPathSystem = "/system/update_me.xml";
    public static String configPathSdcard = "/mnt/sdcard/update_me/update_me.xml";
    public static String romListUrl = "https://dl.dropbox.com/u/0000000/update_me_rom_list.xml";
    public static String scriptListUrl = "https://win.vendor.example/updateme/script_list_xml.aspx";
    public static List<String> downloadedFiles = new ArrayList<String>();
    public static boolean updateAvailable = false;
    /**
     * romGroups and currentRomInfo act as caches: UpdateHelper.loadRomLists fills them only while
     * they are null, and reloadRomLists clears them to force a new fetch.
     */
    public static com.elledex.UpdateMe.feed.TabList romGroups = null;
    public static com.elledex.UpdateMe.feed.ReleaseInfo currentRomInfo = null;
    public static com.elledex.UpdateMe.feed.ReleaseInfo latestRomInfo = null;
    /**
     * Null until UpdateHelper.loadConfig runs; flashZips, downloadText, registerPush and the ROM
     * loaders read it without a null check.
     */
    public static PropConfig settings = null;
    static public boolean active = true;
    public static boolean scanned = false;
    public static boolean newRomNotified = false;

}
