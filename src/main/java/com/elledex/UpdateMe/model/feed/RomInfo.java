/*
 * Holds one ROM's name and URL, both empty until filled from the feed.
 */
package com.elledex.UpdateMe.model.feed;

public final class RomInfo {
   public String romName;
   public String romUrl;

   public RomInfo() {
      romName = "";
      romUrl = "";
   }
}
