/*
 * Downloads an XML update feed and turns it into a TabList of categories holding FileEntry items,
 * which getResult returns after parse. parse reads the whole document into a DOM first and then
 * walks the root's direct children in order. A Tab element becomes a category whose name and icon
 * come from the feed. Kernels, Plugins, Themes and Apps become categories with the caller's
 * display name and a fixed icon number. Each item's child tags are copied into a new FileEntry,
 * and a Filter tag that does not match AppSettings.settings.filter takes the entry back out of its
 * category. Failures are only logged, and repeated calls on one instance append to the same
 * TabList.
 */
package com.elledex.UpdateMe.feed;

import android.util.Log;

import com.elledex.UpdateMe.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class UpdateListParser {
	/**
	 * Created once per parser and only appended to, so tabs from earlier parse calls stay in it.
	 */
	TabList result;

	public UpdateListParser() {
		result = new TabList();
	}

	private static void logInfo(String message) {
		Log.v("DomParsing", message + "\n");
	}

	private static void logError(String message) {
		Log.e("DomParsing", message + "\n");
	}

	public final TabList getResult() {
		return this.result;
	}

	/**
	 * The four name arguments become the display names of the Kernels, Plugins, Themes and Apps
	 * tabs; feed-defined Tab elements ignore them.
	 */
	public final void parse(String feedUrl, String kernelsName, String pluginsName, String themesName, String appsName) {
		try {
			URL url = new URL(feedUrl);
			URLConnection hpCon = url.openConnection();
			// A user agent shorter than two characters is not sent, leaving the connection's
			// default header in place.
			if (AppSettings.settings.userAgent.length() > 1)
				hpCon.setRequestProperty("User-Agent", AppSettings.settings.userAgent);
			InputStream inputStream = hpCon.getInputStream();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse external entities where the parser supports it
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			// This is reached even when the features above were rejected, in which case the
			// builder uses the factory's default entity handling.
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			// Closing in the finally releases the stream even when the document is malformed; the
			// tree is walked only after the whole feed has parsed.
			try {
				doc = db.parse(inputStream);
			} finally {
				inputStream.close();
			}

			logInfo("Root element :" + doc.getDocumentElement().getNodeName());
			logInfo("");

			// Only direct children of the root are inspected. Text nodes between them fail the
			// ELEMENT_NODE check, and root children with any other name add nothing but a log
			// line.
			NodeList children = doc.getDocumentElement().getChildNodes();

			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) children.item(i);
					// firstLevelChilds holds every child of this root element, including
					// whitespace text nodes, which each inner loop skips by node type.
					NodeList firstLevelChilds = children.item(i).getChildNodes();
					String name0 = e.getNodeName();

					if (name0.equals("Tab")) { // Generic tab
						// The generic tab is added to result before its children are read, so it
						// keeps its place in document order. If it has no valid Name or IconNum,
						// it keeps the defaults of a new Category.
						Category category = new Category();
						result.tabs.add(category);
						for (int n1 = 0; n1 < firstLevelChilds.getLength(); n1++) {
							if (firstLevelChilds.item(n1).getNodeType() == Node.ELEMENT_NODE) {
								Element e1 = (Element) firstLevelChilds.item(n1);
								String nodeName1 = e1.getNodeName();
								// an empty element or a non-numeric IconNum is skipped
								try {
									// For an Element node this reads its first child, typically
									// the whitespace before its first tag. The value goes unused
									// because the name matches neither test.
									String nodeValue1 = e1.getFirstChild().getNodeValue();
									if (nodeName1.equals("Name"))
										category.name = nodeValue1;
									if (nodeName1.equals("IconNum"))
										category.iconNum = Integer.parseInt(nodeValue1);
								} catch (Exception ex) {
									// This continue also skips the Element branch below, so an
									// Element with no child nodes produces no entry.
									continue;
								}
								if (nodeName1.equals("Element")) { // For each element
									NodeList elementsChilds = firstLevelChilds.item(n1).getChildNodes();
									FileEntry entry = new FileEntry();
									// The entry is put in the category before its fields are read,
									// so it is listed even when every child tag is empty or
									// invalid, unless a Filter removes it.
									category.items.add(entry);
									for (int n2 = 0; n2 < elementsChilds.getLength(); n2++) {
										Node elementNode = elementsChilds.item(n2);
										if (elementNode.getNodeType() == Node.ELEMENT_NODE) {
											// internal element names
											String nodeName2 = elementNode.getNodeName();	
											try {
												// An empty child throws NullPointerException here,
												// and a non-numeric ExternalLink, CheckMD5,
												// RebootRecovery, Wipe or LaunchApp throws in
												// parseInt. Either way the catch drops only that one
												// child, and the entry keeps its other fields.
												String nodeValue2 = elementNode.getFirstChild().getNodeValue();
												if (nodeName2.equals("Name"))
													entry.name = nodeValue2;
												if (nodeName2.equals("Desc"))
													entry.description = nodeValue2;
												if (nodeName2.equals("Url"))
													entry.url = nodeValue2;
												if (nodeName2.equals("ExternalLink"))
													entry.externalLink = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Version"))
													entry.version = nodeValue2;
												if (nodeName2.equals("CheckMD5"))
													entry.checkMd5 = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("RebootRecovery"))
													entry.rebootRecovery = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Wipe"))
													entry.wipe = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("DestChmod"))
													entry.destChmod = nodeValue2;
												if (nodeName2.equals("LaunchApp"))
													entry.launchApp = Integer.parseInt(nodeValue2);
												// MD5Url and MD5 both force checkMd5 to 1, but
												// children are applied in document order. An
												// explicit CheckMD5 of 0 placed after them sets it
												// back to 0, while one placed before is overridden.
												if (nodeName2.equals("MD5Url"))
												{	entry.md5Url = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("MD5"))
												{	entry.md5 = nodeValue2;	entry.checkMd5 = 1; }
												// A filter value of two or more characters that
												// differs from AppSettings.settings.filter removes
												// the entry. For example, Filter tablet with a
												// configured filter of phone drops it, while a
												// one-character filter keeps it. Later children are
												// still written to the removed object but no longer
												// reach the result.
												if (nodeName2.equals("Filter"))
												{	if (nodeValue2.length()>1) if (!nodeValue2.equals(AppSettings.settings.filter)) category.items.remove(entry); }
												if (nodeName2.equals("ThumbnailUrl"))
													entry.thumbnailUrl = nodeValue2;
												// Each ImageUrl child appends, so an item can carry
												// several images in document order; only this
												// generic branch reads ThumbnailUrl and ImageUrl.
												if (nodeName2.equals("ImageUrl"))
													entry.imageUrls.add(nodeValue2);
											} catch (Exception ex) {
												continue;
											}
										}
									}
								}
							}
						}
					}
					// The fixed tabs take their display name from the parse arguments and use
					// hard-coded icon numbers: Apps 1, Plugins 2, Kernels 3, Themes 4.
					if (name0.equals("Kernels")) { // Kernels Tab
						Category category = new Category();
						category.name = kernelsName;
						category.iconNum = 3;
						result.tabs.add(category);
						for (int n1 = 0; n1 < firstLevelChilds.getLength(); n1++) {
							if (firstLevelChilds.item(n1).getNodeType() == Node.ELEMENT_NODE) {
								Element e1 = (Element) firstLevelChilds.item(n1);
								String nodeName1 = e1.getNodeName();
								// an empty element is skipped
								if (e1.getFirstChild() == null)
									continue;
								// Only Kernel children become entries. An empty Kernel element was
								// already passed over by the check above, so it adds nothing to
								// the tab.
								if (nodeName1.equals("Kernel")) { // kernel item
									NodeList elementsChilds = firstLevelChilds.item(n1).getChildNodes();
									FileEntry entry = new FileEntry();
									category.items.add(entry);
									for (int n2 = 0; n2 < elementsChilds.getLength(); n2++) {
										// internal element names
										if (elementsChilds.item(n2).getNodeType() == Node.ELEMENT_NODE) {
											try {
												String nodeName2 = elementsChilds.item(n2).getNodeName();
												// Name and value are both read inside the try, so an
												// empty child or a bad number loses only that field,
												// as in the generic branch.
												String nodeValue2 = elementsChilds.item(n2).getFirstChild().getNodeValue();
												if (nodeName2.equals("Name"))
													entry.name = nodeValue2;
												if (nodeName2.equals("Desc")) {
													entry.description = nodeValue2;
												}
												if (nodeName2.equals("Url"))
													entry.url = nodeValue2;
												if (nodeName2.equals("ExternalLink"))
													entry.externalLink = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Version"))
													entry.version = nodeValue2;
												if (nodeName2.equals("CheckMD5"))
													entry.checkMd5 = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("RebootRecovery"))
													entry.rebootRecovery = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Wipe"))
													entry.wipe = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("DestChmod"))
													entry.destChmod = nodeValue2;
												if (nodeName2.equals("LaunchApp"))
													entry.launchApp = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("MD5Url"))
												{	entry.md5Url = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("MD5"))
												{	entry.md5 = nodeValue2;	entry.checkMd5 = 1; }
												// Same Filter rule as for generic items: a differing
												// value of two or more characters removes this
												// kernel from the tab.
												if (nodeName2.equals("Filter"))
												{	if (nodeValue2.length()>1) if (!nodeValue2.equals(AppSettings.settings.filter)) category.items.remove(entry); }
											} catch (Exception ex) {
												continue;
											}
										}
									}
								}
							}
						}
					}
					// Built the same way as the Kernels tab but collecting only Plugin children;
					// the tab is added even if it ends up with no items.
					if (name0.equals("Plugins")) { // Plugins Tab
						Category category = new Category();
						category.name = pluginsName;
						category.iconNum = 2;
						result.tabs.add(category);
						for (int n1 = 0; n1 < firstLevelChilds.getLength(); n1++) {
							if (firstLevelChilds.item(n1).getNodeType() == Node.ELEMENT_NODE) {
								Element e1 = (Element) firstLevelChilds.item(n1);
								String nodeName1 = e1.getNodeName();
								// an empty element is skipped
								if (e1.getFirstChild() == null)
									continue;
								if (nodeName1.equals("Plugin")) { // plugin item
									NodeList elementsChilds = firstLevelChilds.item(n1).getChildNodes();
									FileEntry entry = new FileEntry();
									category.items.add(entry);
									for (int n2 = 0; n2 < elementsChilds.getLength(); n2++) {
										// internal element names
										if (elementsChilds.item(n2).getNodeType() == Node.ELEMENT_NODE) {
											try {
												String nodeName2 = elementsChilds.item(n2).getNodeName();
												String nodeValue2 = elementsChilds.item(n2).getFirstChild().getNodeValue();
												if (nodeName2.equals("Name"))
													entry.name = nodeValue2;
	
												if (nodeName2.equals("Desc")) {
													entry.description = nodeValue2;
												}
												if (nodeName2.equals("Url"))
													entry.url = nodeValue2;
												if (nodeName2.equals("ExternalLink"))
													entry.externalLink = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Version"))
													entry.version = nodeValue2;
												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("DestChmod"))
													entry.destChmod = nodeValue2;
												if (nodeName2.equals("CheckMD5"))
													entry.checkMd5 = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("RebootRecovery"))
													entry.rebootRecovery = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Wipe"))
													entry.wipe = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("LaunchApp"))
													entry.launchApp = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("MD5Url"))
												{	entry.md5Url = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("MD5"))
												{	entry.md5 = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("Filter"))
												{	if (nodeValue2.length()>1) if (!nodeValue2.equals(AppSettings.settings.filter)) category.items.remove(entry); }
											} catch (Exception ex2) {
												continue;
											}
										}
									}
								}
							}
						}
					}

					// Themes repeat the same pattern with Theme children; a Themes element
					// appearing twice yields two separate tabs with the same name.
					if (name0.equals("Themes")) { // Themes Tab
						Category category = new Category();
						category.name = themesName;
						category.iconNum = 4;
						result.tabs.add(category);
						for (int n1 = 0; n1 < firstLevelChilds.getLength(); n1++) {
							if (firstLevelChilds.item(n1).getNodeType() == Node.ELEMENT_NODE) {
								Element e1 = (Element) firstLevelChilds.item(n1);
								String nodeName1 = e1.getNodeName();
								// an empty element is skipped
								if (e1.getFirstChild() == null)
									continue;
								if (nodeName1.equals("Theme")) { // theme item
									NodeList elementsChilds = firstLevelChilds.item(n1).getChildNodes();
									FileEntry entry = new FileEntry();
									category.items.add(entry);
									for (int n2 = 0; n2 < elementsChilds.getLength(); n2++) {
										// internal element names
										if (elementsChilds.item(n2).getNodeType() == Node.ELEMENT_NODE) {
											try {
												String nodeName2 = elementsChilds.item(n2).getNodeName();
												String nodeValue2 = elementsChilds.item(n2).getFirstChild().getNodeValue();
												if (nodeName2.equals("Name"))
													entry.name = nodeValue2;
												if (nodeName2.equals("Desc")) {
													entry.description = nodeValue2;
												}
												if (nodeName2.equals("Url"))
													entry.url = nodeValue2;
												if (nodeName2.equals("ExternalLink"))
													entry.externalLink = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Version"))
													entry.version = nodeValue2;
												if (nodeName2.equals("CheckMD5"))
													entry.checkMd5 = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("RebootRecovery"))
													entry.rebootRecovery = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Wipe"))
													entry.wipe = Integer.parseInt(nodeValue2);

												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("DestChmod"))
													entry.destChmod = nodeValue2;
												if (nodeName2.equals("LaunchApp"))
													entry.launchApp = Integer.parseInt(nodeValue2);	
												if (nodeName2.equals("MD5Url"))
												{	entry.md5Url = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("MD5"))
												{	entry.md5 = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("Filter"))
												{	if (nodeValue2.length()>1) if (!nodeValue2.equals(AppSettings.settings.filter)) category.items.remove(entry); }
											} catch (Exception ex3) {
												continue;
											}
										}
									}
								}
							}
						}
					}

					// Apps collect only App children into a tab named appsName; an empty Apps
					// element still adds an empty tab.
					if (name0.equals("Apps")) { // Apps Tab
						Category category = new Category();
						category.name = appsName;
						category.iconNum = 1;
						result.tabs.add(category);
						for (int n1 = 0; n1 < firstLevelChilds.getLength(); n1++) {
							if (firstLevelChilds.item(n1).getNodeType() == Node.ELEMENT_NODE) {
								Element e1 = (Element) firstLevelChilds.item(n1);
								String nodeName1 = e1.getNodeName();
								// an empty element is skipped
								if (e1.getFirstChild() == null)
									continue;
								if (nodeName1.equals("App")) { // app item
									NodeList elementsChilds = firstLevelChilds.item(n1).getChildNodes();
									FileEntry entry = new FileEntry();
									category.items.add(entry);
									for (int n2 = 0; n2 < elementsChilds.getLength(); n2++) {
										// internal element names
										if (elementsChilds.item(n2).getNodeType() == Node.ELEMENT_NODE) {
											try {
												String nodeName2 = elementsChilds.item(n2).getNodeName();
												String nodeValue2 = elementsChilds.item(n2).getFirstChild().getNodeValue();
												if (nodeName2.equals("Name"))
													entry.name = nodeValue2;
												if (nodeName2.equals("Desc")) {
													entry.description = nodeValue2;
												}
												if (nodeName2.equals("Url"))
													entry.url = nodeValue2;
												if (nodeName2.equals("ExternalLink"))
													entry.externalLink = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Version"))
													entry.version = nodeValue2;
												if (nodeName2.equals("CheckMD5"))
													entry.checkMd5 = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("RebootRecovery"))
													entry.rebootRecovery = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Wipe"))
													entry.wipe = Integer.parseInt(nodeValue2);
												if (nodeName2.equals("Dest"))
													entry.dest = nodeValue2;
												if (nodeName2.equals("DestChmod"))
													entry.destChmod = nodeValue2;	
												if (nodeName2.equals("LaunchApp"))
													entry.launchApp = Integer.parseInt(nodeValue2);	
												if (nodeName2.equals("MD5Url"))
												{	entry.md5Url = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("MD5"))
												{	entry.md5 = nodeValue2;	entry.checkMd5 = 1; }
												if (nodeName2.equals("Filter"))
												{	if (nodeValue2.length()>1) if (!nodeValue2.equals(AppSettings.settings.filter)) category.items.remove(entry); }
											} catch (Exception ex4) {
												continue;
											}
										}
									}
								}
							}
						}
					}
					// Logged once for each element child of the root, whatever its name.
					logInfo("");
				}
			}
		} catch (SAXException e) {
			// Failures are logged and parse returns normally. Because the DOM is built before any
			// tab is added, a download or XML error leaves result as it was. A malformed feedUrl
			// surfaces as MalformedURLException and is handled as an IOException.
			logError(e.toString());
		} catch (IOException e) {
			logError(e.toString());
		} catch (ParserConfigurationException e) {
			logError(e.toString());
		} catch (FactoryConfigurationError e) {
			logError(e.toString());
		}
	}
}
