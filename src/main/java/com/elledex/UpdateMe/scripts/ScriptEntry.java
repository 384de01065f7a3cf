/*
 * Data holder for one script; each String starts empty and isRoot false, so an entry filled only
 * in part, as the script editor does, has no null field.
 */
package com.elledex.UpdateMe.scripts;

public final class ScriptEntry {
   public String username;
   public String name;
   public String description;
   public String brand;
   public String model;
   public boolean isRoot;
   public String scriptCode;

   public ScriptEntry() {
      this.username = "";
      this.name = "";
      this.description = "";
      this.brand = "";
      this.model = "";
      this.isRoot = false;
      this.scriptCode = "";
   }
}
