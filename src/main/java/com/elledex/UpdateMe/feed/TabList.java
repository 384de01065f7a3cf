/*
 * Holds the ordered categories that UpdateListParser fills in.
 */
package com.elledex.UpdateMe.feed;

import java.util.ArrayList;
import java.util.List;

public final class TabList {
	public List<Category> tabs;

	public TabList() {
		tabs = new ArrayList<Category>();
	}
}
