/*
 * Holds an app's name, icon, package, paths and version as plain mutable fields; the constructor
 * starts every string empty, counts and flags at zero or false, and leaves icon null.
 */
package com.elledex.UpdateMe.feed;

import android.graphics.drawable.Drawable;

public final class AppEntry {
   public String name;
   public Drawable icon;
   public String packageName;
   public String path;
   public String dataDir;
   public String version;
   public boolean systemApp;
   public int versionCode;

   public AppEntry(){
      this.name = "";
      this.packageName = "";
      this.version = "";
      this.versionCode = 0;
      this.path = "";
      this.dataDir = "";
      this.systemApp = false;
   }
}
