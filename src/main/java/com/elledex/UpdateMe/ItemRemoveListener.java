package com.elledex.UpdateMe;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Listener for removing a item
 */
final class ItemRemoveListener implements TouchListView.RemoveListener
{
  final DownloadDialogs controller;

  /**
   * Constructor
   * @param controller Reference to main controller
   */
  ItemRemoveListener(DownloadDialogs controller)
	{
	this.controller= controller;
	}

  @Override
  public final void remove(int which)
	{
	this.controller.sortAdapter.remove(this.controller.sortAdapter.getItem(which));
	}
}
