/*
 * Holds static utilities and process-wide state: storage paths, busy and flashing flags, the
 * current and selected ROM, the SettingsStore and a root shell. One method resolves picker URIs to
 * paths, and another lists launchable installed apps as AppInfo records with scaled icons.
 * runRootCommands starts its first command as a process and feeds the rest to that process's
 * stdin; deleteFileAsRoot builds on it. flashViaRecovery writes recovery instructions in one of
 * three formats chosen by prefs.rebootType, then reboots or hands off. prefs must be assigned
 * before flashViaRecovery runs.
 */
package com.elledex.UpdateMe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elledex.UpdateMe.data.AppInfo;
import com.elledex.UpdateMe.data.DownloadTask;
import com.elledex.UpdateMe.data.RomEntry;
import com.elledex.UpdateMe.data.SettingsStore;
import com.elledex.UpdateMe.data.shell.RootShell;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class UpdateMeUtils {

	public static String appDirectory = "" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/UpdateMe";
	public static int threadCount = 9;
	public static List selectedFiles = new ArrayList();
	public static int iconSize = 48;
	public static boolean isBusy = false, isInstalling = false;
	public static String scriptFilePath = "" + Environment.getExternalStorageDirectory() + "/update_me/my_script.xml";
	public static String logoJpgPath = "/system/update_me.jpg";
	public static String logoPngPath = "/system/update_me.png";
	public static String localXmlPath = "/system/update_me.xml";
	public static String sdcardXmlPath = "/mnt/sdcard/update_me/update_me.xml";
	public static String romListUrl = "https://updates.example/update_me_rom_list.xml";
	public static String scriptListUrl = "https://scripts.example/updateme/script_list_xml.aspx";

	public static DownloadTask downloadTask = null;
	public static RomEntry currentRom = null;
	public static RomEntry selectedRom = null;
	public static SettingsStore prefs = null;
	public static boolean isRootChecked = false;
	public static boolean isFlashing = false;
	public static boolean isFirstRun = true;
	/**
	 * Two fixed decimals, so 1.5 formats as "1.50" and 2 as "2.00".
	 */
	public static DecimalFormat sizeFormat = new DecimalFormat("0.00");
	public static boolean isDonateVersion = false;
	public static RootShell shell = new RootShell();

	// resolves a content:// or file:// uri to a file system path, or null
	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;
		// Schemes are compared case-insensitively; any other scheme, such as http, yields null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			try {
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				try {
					// Throws when the provider has no _data column; the outer catch then leaves
					// path null, as it does when the query returns a null cursor.
					int column_index = cursor.getColumnIndexOrThrow("_data");
					// An empty cursor leaves path null.
					if (cursor.moveToFirst()) {
						path = cursor.getString(column_index);
					}
				} finally {
					// The cursor is closed even when reading the column throws.
					cursor.close();
				}
			} catch (Exception e) {}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			path = uri.getPath();
		}
		return path;
	}

	public static ArrayList getInstalledApps(Context context) {
		ArrayList apps = new ArrayList();
		PackageManager pm = context.getPackageManager();
		List info = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		for (int i = 0; i < info.size(); i++) {
			PackageInfo p = (PackageInfo) info.get(i);
			try {
				Drawable drawable = p.applicationInfo.loadIcon(context.getPackageManager());
				// The cast throws for icons that are not BitmapDrawable, and the catch below then
				// skips that package.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// Scaled to iconSize by iconSize (48 by 48 by default) without keeping the aspect
				// ratio.
				Bitmap scaledicon = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false);
				Intent i2 = new Intent();

				/**
				 * We want to know if this app is launchable */
				i2.addCategory("android.intent.category.LAUNCHER");
				i2.setAction("android.intent.action.MAIN");
				i2.setPackage(p.packageName);
				// get(0) throws for a package with no MAIN/LAUNCHER activity, so the catch drops
				// it; this is how the list ends up holding only launchable apps.
				ActivityInfo ai = context.getPackageManager().queryIntentActivities(i2, 0).get(0).activityInfo;
				AppInfo newInfo = new AppInfo();
				// Tests the FLAG_SYSTEM bit of the application flags.
				if ((p.applicationInfo.flags & p.applicationInfo.FLAG_SYSTEM) != 0) {
					newInfo.isSystem = true;
				}
				newInfo.name = ai.loadLabel(context.getPackageManager()).toString();
				newInfo.packageName = ai.packageName;
				newInfo.versionName = p.versionName;
				newInfo.versionCode = p.versionCode;
				newInfo.apkPath = (new ComponentName(ai.packageName, ai.name)).flattenToShortString();

				// .apk location
				context.getPackageManager().getPackageInfo(ai.packageName, 0);
				// apkPath ends up as the package's public APK path.
				newInfo.apkPath = p.applicationInfo.publicSourceDir;

				// data dir
				newInfo.dataDir = p.applicationInfo.dataDir;

				newInfo.icon = new BitmapDrawable(scaledicon);
				apps.add(newInfo);
			} catch (Exception e) {}
		}

		// Holds only the packages that got through every step; any exception silently leaves a
		// package out.
		return apps;
	}

	public static void startDeleteIntent(Uri packageUri, Activity thisActivity) {
		Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// Request code 1000 lets the activity recognise the uninstall result in onActivityResult.
		thisActivity.startActivityForResult(deleteIntent, 1000);
	}

	/**
	 * "su" is the first entry, so it becomes the process and the remount, rm and remount lines are
	 * sent to its stdin.
	 */
	public static void deleteFileAsRoot(String path) {
		ArrayList cmds = new ArrayList();
		cmds.add("su");
		cmds.add("mount -o remount,rw /system");
		// Each quote becomes '\'' inside single quotes, so a'b is passed as 'a'\''b'.
		cmds.add("rm '" + path.replace("'", "'\\''") + "'");
		cmds.add("mount -o remount,ro /system");

		String[] commands = new String[cmds.size()];
		cmds.toArray(commands);

		runRootCommands(commands);
	}

	/**
	 * Runs the first element as a program and writes each later element to its stdin as one line.
	 * Returns false at once if exec fails. A failed write is only printed and the loop goes on.
	 * Returns true only when the process exits with code 0.
	 */
	public static boolean runRootCommands(String[] commands) {
		DataOutputStream outputStream = null;
		Process process = null;

		for (String s : commands) {
			if (process == null) {
				try {
					process = Runtime.getRuntime().exec(s);
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				outputStream = new DataOutputStream(process.getOutputStream());
			} else {
				try {
					outputStream.writeBytes(s + "\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// Sending exit closes the shell so waitFor can return.
			outputStream.writeBytes("exit\n");
			outputStream.flush();

			if (process.waitFor() == 0) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean flashViaRecovery(String[] filesToFlash, Context context, boolean wipeData) throws InterruptedException {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored cwm_flip_sdcard choice wins, and prefs.cwmFlipSdcard is the fallback when the
		// key was never saved.
		boolean doFliSdcard = sharedPrefs.getBoolean("cwm_flip_sdcard", UpdateMeUtils.prefs.cwmFlipSdcard);
		try {
			Process process = Runtime.getRuntime().exec("su");// to gain root access on device
			DataOutputStream programInput = new DataOutputStream(process.getOutputStream());

			programInput = new DataOutputStream(process.getOutputStream());
			// count is the number of entries already written to the target file: the first write
			// uses ">" to truncate it and later ones use ">>" to append.
			int count = 0;

			String appendString = ">";

			// reboot type 1: extendedcommand, 2: openrecoveryscript, 3: install.prop
			if (wipeData) {
				// The wipe block counts as one entry, so the first install line appends after the
				// wipe lines.
				count++;
				if (UpdateMeUtils.prefs.rebootType == 2) {
					programInput.writeBytes("echo 'wipe data' " + appendString + " /cache/recovery/openrecoveryscript\n");
					programInput.writeBytes("echo 'wipe cache' >> /cache/recovery/openrecoveryscript\n");
					programInput.writeBytes("echo 'wipe dalvik' >> /cache/recovery/openrecoveryscript\n");
				} else if (UpdateMeUtils.prefs.rebootType == 1) {
					programInput.writeBytes("echo 'format(\"/data\");' " + appendString + " /cache/recovery/extendedcommand\n");
					programInput.writeBytes("echo 'format(\"/cache\");' >> /cache/recovery/extendedcommand\n");
					programInput.writeBytes("echo 'format(\"/data/dalvik-cache\");' >> /cache/recovery/extendedcommand\n");
				} else if (UpdateMeUtils.prefs.rebootType == 3) {
					programInput.writeBytes("echo 'factory.reset=true' " + appendString + " " + Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/install.prop\n");
					programInput.writeBytes("echo 'wipe.cache=true' >> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
					programInput.writeBytes("echo 'wipe.dalvik=true' >> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/install.prop\n");
				}

			}
			/*
			 * The user may have chosen to flash multiple files.
			 * We iterate through each file and write a command to install that sucka. */
			for (String path : filesToFlash) {
				// Without a wipe, with two files: the first uses ">" while count is 0, and the
				// second uses ">>".
				if (count > 0)
					appendString = ">>";
				else
					appendString = ">";
				if (UpdateMeUtils.prefs.rebootType == 1) {
					try {
						// For rebootType 1, a clockworkmod/.salted_hash file is created on the
						// storage the path names and removed from the other storage. Failures are
						// only logged.
						if (path.contains("sdcard")) {
							if (new File("/mnt/emmc/clockworkmod/.salted_hash").exists())
								(new File("/mnt/emmc/clockworkmod/.salted_hash")).delete();
							(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod")).mkdir();
							(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod/.salted_hash")).createNewFile();
						}

						if (path.contains("emmc")) {
							File delSaltedHash = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "clockworkmod/.salted_hash");
							if (delSaltedHash.exists())
								delSaltedHash.delete();
							(new File("/mnt/emmc/clockworkmod")).mkdir();
							(new File("/mnt/emmc/clockworkmod/.salted_hash")).createNewFile();
						}
					} catch (Exception e) {
						Log.e("SALTED_HASH", e.getMessage());
					}
				}
				String realPath = path;
				if (doFliSdcard) {
					// Rewrites the external storage prefix: with external storage at
					// /storage/sdcard0, /storage/sdcard0/rom.zip becomes /sdcard/rom.zip, or
					// /emmc/rom.zip when flipping is on.
					path = realPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/emmc");
				} else {
					path = realPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard");
				}
				path = path.replace("/mnt/emmc", "/emmc");
				// the path goes inside single quotes of a root shell command
				path = path.replace("'", "'\\''");

				if (UpdateMeUtils.prefs.rebootType == 2)
					programInput.writeBytes("echo 'install " + path + "' " + appendString + " /cache/recovery/openrecoveryscript\n");
				else if (UpdateMeUtils.prefs.rebootType == 1)
					programInput.writeBytes("echo 'install_zip(\"" + path + "\");' " + appendString + " /cache/recovery/extendedcommand\n");
				else if (UpdateMeUtils.prefs.rebootType == 3) {
					// Keys are numbered count+1, so with a wipe (count 1) the first file is
					// install2, and without one it is install1.
					programInput.writeBytes("echo 'install" + (count + 1) + "=" + path + "' " + appendString + " " + Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/install.prop\n");
				}
				count++;
			}

			// Type 3 hands install.prop to an activity via am start instead of rebooting into
			// recovery.
			if (UpdateMeUtils.prefs.rebootType == 3) {
				programInput.writeBytes("am start -a EXT_RecoveryInterface -e read_from_prop /sdcard/install.prop\n");
			} else
				programInput.writeBytes("reboot recovery\n");
			programInput.writeBytes("exit\n");
			programInput.flush();

			// Succeeds only when the su shell exits with code 0. InterruptedException from waitFor
			// goes to the caller.
			if (process.waitFor() == 0) {
				return true;
			}
		} catch (IOException e) {
			// An IOException from exec or a write is logged and leads to false.
			Log.e("FLASH:", e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
}
