package com.elledex.UpdateMe.feed;

import java.util.ArrayList;
import java.util.List;

public final class Category {

   public String name;
   public int count;
   public List<FileEntry> items;

   public Category() {
      this.name = "";
      this.count = 0;
      this.items = new ArrayList<FileEntry>();
   }
}
