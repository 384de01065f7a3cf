/*
 * Downloads one file in the background, shows its progress in a dialog and an ongoing
 * notification, then checks and reports the result. onPreExecute shows progress dialog 0, takes a
 * partial wake lock and posts notification 42. doInBackground runs downloadFile, which resolves
 * the real URL and hash for some hosts, streams the body to the download folder and publishes
 * progress that onProgressUpdate renders. onPostExecute releases the lock, removes the
 * notification and verifies size and MD5. It then optionally copies the file into installDir as
 * root, records it in AppSettings.downloadedFiles and offers the next step through click listeners
 * that read this task's public fields.
 */
package com.elledex.UpdateMe;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RemoteViews;

import com.elledex.UpdateMe.feed.FileEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

public final class DownloadTask extends AsyncTask
{
  /**
   * Content length from the server, or -1 when unknown; -1 switches progress from percent to plain
   * byte counts.
   */
  public int           fileSize        = -1;
  public long          bytesDownloaded = -1;
  public String        filePath        = "";
  public String        url             = "";
  public String        md5Sum          = "";
  public String        installDir      = "";
  public boolean       checkMd5        = false;
  public boolean       rebootToRecovery= false;
  /**
   * Checked on every chunk of the download loop; when set, the loop stops, the partial file is
   * deleted and onPostExecute only closes the progress dialog.
   */
  public boolean       cancelled       = false;
  public CheckBox      wipeCheckBox;
  public boolean       autoInstall     = false;
  public String        md5Url          = "";
  public String        md5Text         = "";
  public boolean       dialogReopened  = false;
  /**
   * Mode applied with chmod when the file is copied into installDir.
   */
  public String        filePermissions = "0644";
  private PowerManager.WakeLock wakeLock;
  Notification         notification    = null;
  NotificationManager  notificationManager = null;
  FileEntry            updateInfo         = null;
  /**
   * Last value pushed to the notification: a percent when the size is known, otherwise a byte
   * count.
   */
  public int           lastProgress    = 0;
  public String        fileName = "";

  /**
   * Returns the file name from a Content-Disposition value, or null when no part mentions
   * filename. Example: 'attachment; filename="rom.zip"' splits into two parts; the second keeps
   * '"rom.zip"' after the '=', and trimming plus quote removal gives rom.zip.
   */
  private static String extractFileName(String partialPath)
	{

	/*
	 * Extracts file name from HTTP header field "content-disposition". That field (if exists) is in this format HTTP/1.1 200 OK
	 * Content-Type: text/html Content-Disposition: attachment; filename="fname.ext" Content-Length: 0
	 * The quotes are optional, and only the last path segment is kept so the file stays in the download folder.
	 */
	String fileName = null;
	String[] contentDisposition= partialPath.split(";");
	for (String part : contentDisposition)
	  {
	  if ((part.toLowerCase().contains("filename")))
		{
		fileName= new File(part.substring(part.indexOf('=') + 1).trim().replace("\"", "")).getName();
		break;
		}
		
	  }
	return fileName;
	}

  /**
   * Wraps a value in single quotes for the root shell, turning each inner quote into '\'' so it
   * closes, escapes and reopens the quoted string; it's becomes 'it'\''s'.
   */
  private static String shellQuote(String value)
	{
	return "'" + value.replace("'", "'\\''") + "'";
	}

  /**
   * Expects args as URL, MD5 flag and reboot flag, where "1" turns a flag on. Always returns null;
   * the outcome is left in filePath, fileSize and bytesDownloaded for onPostExecute to check.
   */
  private String downloadFile(String... args)
	{
	try
	  {
	  this.url= args[0];
	  // The trailing "/download" is nine characters, so .../rom.zip/download becomes .../rom.zip.
	  if (this.url.contains("sourceforge.net") && this.url.endsWith("/download"))
		{
		this.url= this.url.substring(0, this.url.length() - 9);
		}

	  if (args[1].equals("1"))
		this.checkMd5= true;
	  if (args[2].equals("1"))
		this.rebootToRecovery= true;

	  URL url2= new URL(this.url);

	  if (this.url.contains("d-h.st"))
		{

		String html= UpdateHelper.downloadText(this.url);
		int md5Start= html.indexOf("MD5 Sum:</span>") + 15;


		int md5End= html.indexOf("</div>", md5Start);
		this.md5Sum= html.substring(md5Start, md5End).trim();

		int start= html.lastIndexOf("action=\"http://") + 8;
		int end= html.indexOf("\"", start);
		url2= new URL(html.substring(start, end));
		}

	  if (this.url.contains("goo.im"))
		{
		String html= UpdateHelper.downloadText(this.url);
		// The hash follows the 8-character "MD5sum: " label and ends at the heading close; the
		// thread then waits 11 seconds before connecting.
		int md5Start= html.indexOf("MD5sum: ") + 8;
		int md5End= html.indexOf("</h3>", md5Start);
		this.md5Sum= html.substring(md5Start, md5End);
		Thread.sleep(11000);
		}

	  if (this.url.contains("sourceforge.net"))
		{
		// a first connection is opened before the one used for the download
		URLConnection ucon= url2.openConnection();
		if (AppSettings.settings.userAgent.length() > 1)
		  {
		  ucon.setRequestProperty("User-Agent", AppSettings.settings.userAgent);
		  }
		ucon.connect();
		}
	  URLConnection conn= url2.openConnection();
	  if (AppSettings.settings.userAgent.length() > 1)
		{
		conn.setRequestProperty("User-Agent", AppSettings.settings.userAgent);
		}
	  conn.connect();
	  // getContentLength returns -1 when the server sends no length, which selects the
	  // unknown-size paths below and in onProgressUpdate.
	  this.fileSize= conn.getContentLength();

	  if (this.fileSize != -1)
		{
		AppSettings.active= true;
		UpdateHelper.currentActivity.progressDialog.setTitle(UpdateHelper.currentActivity.getString(R.string.downloading_file));
		UpdateHelper.currentActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
	  else
		{
		AppSettings.active= false;
		}

	  Log.e("ANDRO_ASYNC", "Lenght of file: " + this.fileSize);

	  
	  // The body is read through a new stream opened on url2, while the size and file name come
	  // from the headers of conn.
	  InputStream input = new BufferedInputStream(url2.openStream());
	  
	  
	  String disposition= conn.getHeaderField("content-disposition");
	  if ((disposition != null))
		{
		this.fileName = extractFileName(disposition);
		}
	  // Without a usable header name, the last path segment of the final URL is used, so
	  // /files/rom.zip gives rom.zip.
	  if (this.fileName == null || this.fileName.length() == 0)
		{
		StringTokenizer st = new StringTokenizer(conn.getURL().getFile(), "/");
		while (st.hasMoreTokens())
		  {
		  this.fileName = st.nextToken();
		  }

		}
	  // The folder comes from the download_dir preference, falling back to
	  // AppSettings.downloadDir, and gets a trailing slash so the file name can be appended.
	  String downloadDir= PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity).getString("download_dir", AppSettings.downloadDir);
	  if (!downloadDir.endsWith("/"))
		{
		downloadDir= downloadDir + "/";
		}

	  File dir= new File(downloadDir);
	  dir.mkdirs();
	  this.filePath= downloadDir + this.fileName;

	  OutputStream output= new FileOutputStream(this.filePath);

	  Log.e("ANDRO_ASYNC", "File name: " + this.fileName);


	  byte data[]= new byte[1024];
	  int count;
	  this.bytesDownloaded= 0;
	  // Example: with fileSize 2048000 and 1024000 bytes read, the percent published is 50;
	  // bytesDownloaded is a long, so multiplying by 100 stays in range for large files.
	  while (((count= input.read(data)) != -1) && !this.cancelled)
		{
		this.bytesDownloaded+= count;

		if (this.fileSize != -1)
		  {
		  publishProgress(new String[] { "" + (int) ((this.bytesDownloaded * 100) / this.fileSize), "" + (this.bytesDownloaded) });
		  }
		else
		  {
		  publishProgress(new String[] { "" + this.bytesDownloaded });
		  }

		output.write(data, 0, count);
		}

	  output.flush();
	  output.close();
	  input.close();

	  if (this.cancelled)
		{
		File file= new File(this.filePath);
		file.delete();
		}
	  }
	catch (Exception e1)
	  {
	  // a partial file is not kept, so the error dialog reports the failed download
	  new File(this.filePath).delete();
	  }
	return null;
	}

  @Override
  protected final Object doInBackground(Object... params)
	{
	// params must be a String[] in the order downloadFile expects.
	return downloadFile((String[]) params);
	}

  @Override
  protected final void onPostExecute(Object result)
	{
	// Releases the lock and removes notification 42 taken in onPreExecute, for both finished and
	// cancelled downloads.
	this.wakeLock.release();
	this.notificationManager.cancel(42);
	if (!this.cancelled)
	  {
	  File testFile= new File(this.filePath);
	  // A missing file, or a byte count that differs from a known size, means failure. For
	  // example, fileSize 1000 with 800 bytes read shows the error dialog and returns before the
	  // file is recorded.
	  if (!testFile.exists() || ( (this.fileSize != -1) && (this.fileSize != this.bytesDownloaded)) )
		{
		AlertDialog alertDialog= new AlertDialog.Builder(UpdateHelper.currentActivity).create();
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.error);
		alertDialog.setMessage(UpdateHelper.currentActivity.getText(R.string.error_on_donwload));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, UpdateHelper.currentActivity.getString(R.string.ok), new DismissErrorClickListener(this));

		alertDialog.show();
		return;
		}
	  
	  String md5Message= "";
	  if (this.checkMd5)
		{

		// Hashes for these two hosts were already scraped in downloadFile.
		if (!this.url.contains("goo.im") && !this.url.contains("d-h.st"))
		  {
		  try
			{
			// Source order: md5Text when longer than 16 characters, else the text at md5Url when
			// that is longer than 5, else url plus ".md5sum".
			if (this.md5Text.length() > 16)
			  {
			  this.md5Sum= this.md5Text;
			  }
			else
			  {
			  if (this.md5Url.length() > 5)
				{
				this.md5Sum= UpdateHelper.downloadText(this.md5Url);
				}
			  else
				{
				this.md5Sum= UpdateHelper.downloadText(this.url + ".md5sum");
				}

			  
			  // Downloaded hash files hold the digest followed by a space and a file name, so only
			  // the part before the first space is kept. With no space the substring throws, the
			  // exception is swallowed and md5Sum keeps the whole text.
			  this.md5Sum= this.md5Sum.substring(0, this.md5Sum.indexOf(" "));
			  }

			

			}
		  catch (Exception e)
			{
			}
		  }
		String localMd5= "";
		try
		  {
		  localMd5= UpdateHelper.computeMd5(new File(this.filePath));
		  }
		catch (NoSuchAlgorithmException e)
		  {
		  }
		catch (IOException e)
		  {
		  }
		// Case is ignored, so upper- and lower-case hex digests compare equal.
		if (this.md5Sum.equalsIgnoreCase(localMd5))
		  {
		  md5Message= UpdateHelper.currentActivity.getString(R.string.md5_ok);
		  }
		else
		  {
		  md5Message= UpdateHelper.currentActivity.getString(R.string.md5_error);
		  }

		}
	  // Copies the file into installDir through the root shell: remount writable, copy, chmod,
	  // delete the download, remount read-only. A target under /system/ remounts /system itself,
	  // so /system/app/ remounts /system.
	  if (this.installDir.length() > 1)
		{
		String dir= this.installDir;
		if (dir.toLowerCase().startsWith("/system/"))
		  dir= "/system";
		UpdateHelper.runAsRoot(new String[] { "busybox mount -o remount,rw " + shellQuote(dir), "busybox cp " + shellQuote(this.filePath) + " " + shellQuote(this.installDir),
			  "busybox chmod " + shellQuote(this.filePermissions) + " " + shellQuote(new File(this.installDir, new File(this.filePath).getName()).getPath()), "busybox rm " + shellQuote(this.filePath),
			  "busybox mount -o remount,ro " + shellQuote(dir) });
		try
		  {
		  URL url2= new URL(this.url);
		  if (!this.installDir.endsWith("/"))
			{
			this.installDir= this.installDir + "/";
			}
		  // filePath then points at the installed copy, so that path is what gets recorded and
		  // shown.
		  this.filePath= this.installDir + this.fileName;

		  }
		catch (MalformedURLException e)
		  {
		  }
		}
	  AppSettings.downloadedFiles.add(filePath);

	  AlertDialog.Builder builder;

	  // Closes the progress dialog opened by showDialog(0) in onPreExecute.
	  UpdateHelper.currentActivity.dismissDialog(0);
	  boolean lightTheme= PreferenceManager.getDefaultSharedPreferences(UpdateHelper.currentActivity).getBoolean("light_theme", false);
	  if (!lightTheme)
		{
		builder= new AlertDialog.Builder(UpdateHelper.currentActivity);
		}
	  else
		{
		builder= new AlertDialog.Builder(new ContextThemeWrapper(UpdateHelper.currentActivity, R.style.AboutDialog));
		}


	  // The wipe checkbox view is added only under these conditions; otherwise wipeCheckBox is not
	  // assigned here, and WipeInstallClickListener checks it for null.
	  if ((this.updateInfo.wipe > 0) && this.rebootToRecovery && (AppSettings.settings.rebootType > 0))
		{
		View wipeView= View.inflate(new ContextThemeWrapper(UpdateHelper.currentActivity, R.style.AboutDialog), R.layout.dialog_wipe_layout, null);
		this.wipeCheckBox= (CheckBox) wipeView.findViewById(R.id.checkBox);

		builder.setView(wipeView);

		}

	  builder.setCancelable(true);

	  String message= UpdateHelper.currentActivity.getString(R.string.file_downloaded) + " " + this.filePath + "\r\n\r\n" + md5Message;

	  // The reboot text and buttons apply only when the file stayed in the download folder.
	  if (this.rebootToRecovery && (this.installDir.length() == 0))
		{
		message= message + "\r\n\r\n" + UpdateHelper.currentActivity.getString(R.string.reboot_to_recovery);

		}
	  if (this.updateInfo.wipe > 0)
		{
		message= message + "\r\n\r\n" + UpdateHelper.currentActivity.getString(R.string.full_wipe_recommended);
		}
	  builder.setMessage(message);
	  // Cancel dismisses and OK reboots to recovery. When rebootType is positive, a third button
	  // flashes the file through AppSettings.flashZips. Otherwise the single OK button goes to
	  // OpenInstallerClickListener.
	  if (this.rebootToRecovery && (this.installDir.length() == 0))
		{
		builder.setNegativeButton(UpdateHelper.currentActivity.getString(R.string.cancel), new CancelClickListener(this));
		builder.setNeutralButton(UpdateHelper.currentActivity.getString(R.string.ok), new RebootClickListener(this));
		if (AppSettings.settings.rebootType > 0)
		  {
		  builder.setPositiveButton(UpdateHelper.currentActivity.getString(R.string.reboot_and_install), new WipeInstallClickListener(this));
		  }
		}
	  else
		{
		builder.setPositiveButton(UpdateHelper.currentActivity.getString(R.string.ok), new OpenInstallerClickListener(this));
		}
	  AlertDialog alert= builder.create();
	  alert.show();
	  }
	else
	  {
	  UpdateHelper.currentActivity.dismissDialog(0);
	  }


	}

  @Override
  protected final void onPreExecute()
	{
	super.onPreExecute();

	// Dialog 0 is the activity's progress dialog, reached afterwards through progressDialog.
	UpdateHelper.currentActivity.showDialog(0);
	UpdateHelper.currentActivity.progressDialog.setTitle(UpdateHelper.currentActivity.getString(R.string.downloading_file));
	UpdateHelper.currentActivity.progressDialog.setProgress(0);
	UpdateHelper.currentActivity.progressDialog.setMessage(UpdateHelper.currentActivity.getString(R.string.downloading_file));
	PowerManager pm= (PowerManager) UpdateHelper.currentActivity.getSystemService(Context.POWER_SERVICE);
	// A partial wake lock keeps the CPU running while the screen is off, until onPostExecute
	// releases it.
	this.wakeLock= pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Lock");
	this.wakeLock.acquire();

	// Tapping the notification brings UpdateMeActivity forward; SINGLE_TOP reuses it when it is
	// already on top.
	Intent intent= new Intent(UpdateHelper.currentActivity, UpdateMeActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	PendingIntent pIntent= PendingIntent.getActivity(UpdateHelper.currentActivity, 0, intent, 0);


	this.notification= new Notification(R.drawable.ic_launcher, UpdateHelper.currentActivity.getString(R.string.downloading_file), System.currentTimeMillis());
	// The ongoing flag keeps the user from clearing the notification until onPostExecute cancels
	// it.
	this.notification.flags |= Notification.FLAG_ONGOING_EVENT;
	this.notification.contentView= new RemoteViews(UpdateHelper.currentActivity.getPackageName(), R.layout.download_progress);
	this.notification.contentIntent= pIntent;
	this.notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.ic_launcher_little);
	this.notification.contentView.setTextViewText(R.id.status_text, UpdateHelper.currentActivity.getString(R.string.downloading_file));
	this.notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

	this.notificationManager= (NotificationManager) UpdateHelper.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	// Id 42 is shared by every notify and the cancel in onPostExecute, so each update replaces the
	// same entry.
	this.notificationManager.notify(42, this.notification);

	}

  @Override
  protected final void onProgressUpdate(Object... arg)
	{
	// values is [percent, bytes] when the size is known and [bytes] otherwise, matching
	// publishProgress in downloadFile.
	String[] values= (String[]) arg;

	// Any parse or view error is swallowed, so a bad value skips only that one update.
	try
	  {
	  if (this.fileSize != -1)
		{
		UpdateHelper.currentActivity.progressDialog.setProgress(Integer.parseInt(values[0]));
		// Bytes are divided by 1048576 before AppSettings.sizeFormat formats them, so 5242880 of
		// 10485760 bytes shows as 5 MB of 10 MB in that format.
		String message= AppSettings.sizeFormat.format(Double.parseDouble(values[1]) / (1024.0 * 1024.0)) + " MB/ " + AppSettings.sizeFormat.format((this.fileSize / (1024.0 * 1024.0)))
			+ " MB";
		UpdateHelper.currentActivity.progressDialog.setMessage(message);
		// The notification is re-posted only when the percent changes, so at most about 100 times
		// per download.
		if (this.lastProgress != Integer.parseInt(values[0]))
		  {
		  this.notification.contentView.setProgressBar(R.id.status_progress, 100, Integer.parseInt(values[0]), false);
		  this.notification.contentView.setTextViewText(R.id.status_text, message + " " + Integer.parseInt(values[0]) + "%");

		  this.notificationManager.notify(42, this.notification);

		  this.lastProgress= Integer.parseInt(values[0]);
		  }

		}
	  else
		{
		// Done once per task: clears AppSettings.active and reopens dialog 0, matching the
		// unknown-size branch of downloadFile.
		if (!this.dialogReopened)
		  {
		  AppSettings.active= false;
		  this.dialogReopened= true;
		  UpdateHelper.currentActivity.dismissDialog(0);
		  UpdateHelper.currentActivity.showDialog(0);
		  }
		String message= UpdateHelper.currentActivity.getString(R.string.downloading_file) + "  " + AppSettings.sizeFormat.format(Double.parseDouble(values[0]) / (1024.0 * 1024.0)) + " MB";
		UpdateHelper.currentActivity.progressDialog.setMessage(message);

		// Here lastProgress holds a byte count, and steps is the number of bytes since the last
		// update.
		if (this.lastProgress != Integer.parseInt(values[0]))
		  {
		  int steps= Integer.parseInt(values[0]) - this.lastProgress;
		  for (int i= 0; i < steps; i++)
			{
			this.notification.contentView.setTextViewText(R.id.status_text, message);
			this.notificationManager.notify(42, this.notification);
			}
		  this.lastProgress= Integer.parseInt(values[0]);
		  }

		}
	  }
	catch (Exception e)
	  {
	  }

	}
}
