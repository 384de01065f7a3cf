/*
 * Data holder for a release's text fields and int flags; the constructor starts each String empty
 * and each int at 0, so no field is null before being filled.
 */
package com.elledex.UpdateMe.feed;

public final class ReleaseInfo {
   public String version;
   public String changelog;
   public String url;
   public int externalLink;
   public int checkMd5;
   public int rebootRecovery;
   public String md5;
   public String md5Url;
   public int wipe;
   public String homepageUrl;
   public String donateUrl;

   public ReleaseInfo() {
      this.version = "";
      this.changelog = "";
      this.url = "";
      this.externalLink = 0;
      this.checkMd5 = 0;
      this.rebootRecovery = 0;
      this.md5 = "";
      this.md5Url = "";
      this.wipe = 0;
      this.homepageUrl = "";
      this.donateUrl = "";
   }
}
