/*
 * Groups a named list of FileEntry items with an icon number; items starts as an empty list ready
 * for appends.
 */
package com.elledex.UpdateMe.feed;

import java.util.ArrayList;
import java.util.List;

public final class Category {

   public String name;
   public int iconNum;
   public List<FileEntry> items;

   public Category() {
      this.name = "";
      this.iconNum = 0;
      this.items = new ArrayList<FileEntry>();
   }
}
