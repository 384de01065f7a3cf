/*
 * Orders AppEntry objects by name with case-sensitive String.compareTo, so "Zoo" sorts before
 * "apple"; any other argument type fails the cast.
 */
package com.elledex.UpdateMe.feed;

import java.util.Comparator;

public final class EntryNameComparator implements Comparator<Object> {

   @Override
   public final int compare(final Object object1, final Object object2) {
      final AppEntry entry1 = (AppEntry) object1;
      final AppEntry entry2 = (AppEntry) object2;

      return entry1.name.compareTo(entry2.name);
   }

}
