package com.elledex.UpdateMe.feed;

import android.graphics.drawable.Drawable;

public final class AppEntry {
   public String name;
   public Drawable icon;
   public String packageName;
   public String path;
   public String summary;
   public String version;
   public boolean checked;
   public int rank;

   public AppEntry(){
      this.name = "";
      this.packageName = "";
      this.version = "";
      this.rank = 0;
      this.path = "";
      this.summary = "";
      this.checked = false;
   }
}
