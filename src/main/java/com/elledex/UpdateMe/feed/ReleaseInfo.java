package com.elledex.UpdateMe.feed;

public final class ReleaseInfo {
   public String version;
   public String changelog;
   public String destination;
   public int flags;
   public int uid;
   public int size;
   public String label;
   public String group;
   public int offset;
   public String homepageUrl;
   public String donateUrl;

   public ReleaseInfo() {
      this.version = "";
      this.changelog = "";
      this.destination = "";
      this.flags = 0;
      this.uid = 0;
      this.size = 0;
      this.label = "";
      this.group = "";
      this.offset = 0;
      this.homepageUrl = "";
      this.donateUrl = "";
   }
}
