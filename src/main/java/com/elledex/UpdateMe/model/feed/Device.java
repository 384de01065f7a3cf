/*
 * Pairs a device name with its list of RomInfo entries, both starting empty.
 */
package com.elledex.UpdateMe.model.feed;

import java.util.ArrayList;
import java.util.List;

public final class Device {
   public String deviceName;
   public List<RomInfo> roms;

   public Device() {
      deviceName = "";
      roms = new ArrayList<RomInfo>();
   }
}
