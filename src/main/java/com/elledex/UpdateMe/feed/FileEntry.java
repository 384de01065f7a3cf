package com.elledex.UpdateMe.feed;

import java.util.ArrayList;
import java.util.List;

public final class FileEntry {
   public String name;
   public String source;
   public String destination;
   public int flags;
   public String owner;
   public String mode;
   public int uid;
   public String group;
   public String label;
   public int size;
   public String checksum;
   public int priority;
   public int offset;
   public String extra;
   public List<String> children;

   public FileEntry() {
      this.name = "";
      this.source = "";
      this.destination = "";
      this.flags = 0;
      this.owner = "";
      this.mode = "0644";
      this.uid = 0;
      this.group = "";
      this.label = "";
      this.size = 0;
      this.checksum = "";
      this.priority = 0;
      this.offset = 0;
      this.extra = "";
      this.children = new ArrayList<String>();
   }
}
