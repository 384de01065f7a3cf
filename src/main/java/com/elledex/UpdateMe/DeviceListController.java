/*
 * Loads the ROM catalog when constructed and shows it as a dialog of device names. Its
 * package-visible fields are shared with DeviceItemClickListener and RomItemClickListener, which
 * build the ROM dialog and open the chosen link. fetchFeed is called before getFeed, so catalog
 * holds whatever the parser has after fetching from AppSettings.romListUrl.
 */
package com.elledex.UpdateMe;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elledex.UpdateMe.model.feed.Device;
import com.elledex.UpdateMe.model.feed.DeviceList;
import com.elledex.UpdateMe.model.feed.FeedParser;

public final class DeviceListController
{
  Activity activity;
  DeviceList catalog;
  Dialog deviceDialog;
  Dialog romDialog;
  ListView deviceList;
  /**
   * Index into catalog.devices of the last tapped device, set by DeviceItemClickListener.
   */
  int selectedDevice = 0;

  public DeviceListController(Activity activity)
	{
	this.activity= activity;
	FeedParser parser = new FeedParser();
	parser.fetchFeed(AppSettings.romListUrl);
	this.catalog= parser.getFeed();

	}

  public final void showDeviceDialog()
	{
	this.deviceDialog = new Dialog(activity);
	this.deviceDialog.setContentView(R.layout.dialog_list);
	this.deviceDialog.setTitle("Devices");
	this.deviceDialog.setCancelable(true);
	this.deviceList = (ListView) this.deviceDialog.findViewById(R.id.list);
	this.deviceList.setChoiceMode(ListView.CHOICE_MODE_NONE);
	// Array positions follow catalog.devices, so a tapped position indexes the same device.
	String[] devices = new String[this.catalog.devices.size()];
	int n = 0;
	for (Device device : this.catalog.devices)
	  {
	  devices[n] = device.deviceName;
	  n++;
	  }
	this.deviceList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, devices));
	this.deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	this.deviceDialog.show();
	}
}
