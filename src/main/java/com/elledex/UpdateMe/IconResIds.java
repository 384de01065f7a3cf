package com.elledex.UpdateMe;

/**
 * Layout of the device and ROM list dialogs.
 */
final class IconResIds {
    static int iconRes = R.layout.dialog_list;
}
