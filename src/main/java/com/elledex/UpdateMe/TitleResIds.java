package com.elledex.UpdateMe;

/**
 * The list view inside the device and ROM list dialogs.
 */
final class TitleResIds {
    static int titleRes = R.id.list;
}
