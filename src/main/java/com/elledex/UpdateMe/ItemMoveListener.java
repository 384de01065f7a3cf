package com.elledex.UpdateMe;

/**
 * Listener for move of item
 */
final class ItemMoveListener implements com.commonsware.cwac.tlv.e {
    final DownloadDialogs controller;

    /**
     * Constructor
     * @param controller Reference to main controller
     */
    ItemMoveListener(DownloadDialogs controller) {
        this.controller = controller;
    }

    @Override
    public final void a(int from, int to) {
        String device = this.controller.sortAdapter.getItem(from);
        this.controller.sortAdapter.remove(device);
        this.controller.sortAdapter.insert(device, to);
    }
}
