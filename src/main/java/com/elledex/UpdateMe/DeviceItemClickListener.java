/*
 * Opens a second dialog listing the ROM names of the tapped device, taken from the catalog held by
 * DeviceListController, and hands taps in that list to RomItemClickListener. State lives in the
 * controller's fields: selectedDevice is set here before the ROM list is built, and
 * RomItemClickListener reads it later.
 */
package com.elledex.UpdateMe;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elledex.UpdateMe.model.feed.RomInfo;

final class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
  final DeviceListController controller;

  DeviceItemClickListener(DeviceListController controller)
	{
	this.controller= controller;
	}

  @Override
  public final void onItemClick(AdapterView adapter, View adapterView, int position, long id)
	{
	this.controller.selectedDevice = position;
	this.controller.romDialog = new Dialog(this.controller.deviceDialog.getContext());
	this.controller.romDialog.setContentView(R.layout.dialog_list);
	this.controller.romDialog.setTitle("Rom");
	this.controller.romDialog.setCancelable(true);
	// The controller's deviceList field is reused for the ROM list, so afterwards it no longer
	// refers to the device list.
	this.controller.deviceList = (ListView) this.controller.romDialog.findViewById(R.id.list);
	this.controller.deviceList.setChoiceMode(ListView.CHOICE_MODE_NONE);
	// Names are copied in the order of roms, so a position in this list is also an index into that
	// device's roms.
	String[] roms = new String[this.controller.catalog.devices.get(this.controller.selectedDevice).roms.size()];
	int n= 0;
	for (RomInfo rom : this.controller.catalog.devices.get(this.controller.selectedDevice).roms)
	  {
	  roms[n]= rom.romName;
	  n++;
	  }
	this.controller.deviceList.setAdapter(new ArrayAdapter<String>(this.controller.activity, android.R.layout.simple_list_item_1, roms));
	this.controller.deviceList.setOnItemClickListener(new RomItemClickListener(this));
	this.controller.romDialog.show();
	}
}
