package com.elledex.UpdateMe;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Listener for move of item
 */
final class ItemMoveListener implements TouchListView.DropListener {
    final DownloadDialogs controller;

    /**
     * Constructor
     * @param controller Reference to main controller
     */
    ItemMoveListener(DownloadDialogs controller) {
        this.controller = controller;
    }

    @Override
    public final void drop(int from, int to) {
        String file = this.controller.sortAdapter.getItem(from);
        this.controller.sortAdapter.remove(file);
        this.controller.sortAdapter.insert(file, to);
    }
}
