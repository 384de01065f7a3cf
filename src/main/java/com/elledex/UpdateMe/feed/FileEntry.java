/*
 * Holds one item's name, URLs, destination and numeric option flags as public fields. Every string
 * starts empty rather than null except destChmod, which defaults to "0644"; the int flags start at
 * 0 and imageUrls is an empty list ready for appends.
 */
package com.elledex.UpdateMe.feed;

import java.util.ArrayList;
import java.util.List;

public final class FileEntry {
   public String name;
   public String description;
   public String url;
   public int externalLink;
   public String dest;
   public String destChmod;
   public int checkMd5;
   public String md5Url;
   public String md5;
   public int rebootRecovery;
   public String version;
   public int launchApp;
   public int wipe;
   public String thumbnailUrl;
   public List<String> imageUrls;

   public FileEntry() {
      this.name = "";
      this.description = "";
      this.url = "";
      this.externalLink = 0;
      this.dest = "";
      this.destChmod = "0644";
      this.checkMd5 = 0;
      this.md5Url = "";
      this.md5 = "";
      this.rebootRecovery = 0;
      this.version = "";
      this.launchApp = 0;
      this.wipe = 0;
      this.thumbnailUrl = "";
      this.imageUrls = new ArrayList<String>();
   }
}
