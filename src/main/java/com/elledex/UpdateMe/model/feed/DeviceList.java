/*
 * Wraps the list of Device entries that FeedParser fills; the list starts empty.
 */
package com.elledex.UpdateMe.model.feed;

import java.util.ArrayList;
import java.util.List;

public final class DeviceList {
   public List<Device> devices;

   public DeviceList() {
      this.devices = new ArrayList<Device>();
   }
}
