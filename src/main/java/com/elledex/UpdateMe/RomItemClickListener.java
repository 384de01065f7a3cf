/*
 * Opens the URL of the tapped ROM with ACTION_VIEW, so a browser can show it.
 */
package com.elledex.UpdateMe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class RomItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
  final DeviceItemClickListener controller;

  RomItemClickListener(DeviceItemClickListener controller)
	{
	this.controller= controller;
	}

  @Override
  public final void onItemClick(AdapterView adapter, View adapterView, int position, long id)
	{
	// position indexes the roms of the device at selectedDevice, which DeviceItemClickListener set
	// before building this list, so names and URLs line up.
	Uri uri = Uri.parse(this.controller.controller.catalog.devices.get(this.controller.controller.selectedDevice).roms.get(position).romUrl);
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
	this.controller.controller.activity.startActivity(browserIntent);
	}
}
