package com.elledex.UpdateMe;

/**
 * Listener for removing a item
 */
final class ItemRemoveListener implements com.commonsware.cwac.tlv.f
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
  public final void a(int which)
	{
	this.controller.sortAdapter.remove(this.controller.sortAdapter.getItem(which));
	}
}
