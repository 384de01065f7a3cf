/*
 * Downloads an XML release description and copies the text of each direct child of the root into
 * one ReleaseInfo, which getInfo returns after parse. The whole DOM is built before any field is
 * set. Tags are matched by name in document order, and numeric tags are converted with
 * Integer.parseInt. Download, XML and configuration failures are only logged and leave info
 * unchanged.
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

public final class ReleaseInfoParser {
	ReleaseInfo info;

	public ReleaseInfoParser() {
		info = new ReleaseInfo();
	}

	private static void logInfo(String message) {
		Log.v("DomParsing", message + "\n");
	}

	private static void logError(String message) {
		Log.e("DomParsing", message + "\n");
	}

	public final ReleaseInfo getInfo() {
		return this.info;
	}

	public final void parse(String feedUrl) {
		try {
			URL url = new URL(feedUrl);
			URLConnection hpCon = url.openConnection();
			// A user agent of zero or one character is not sent, so the connection keeps its
			// default header.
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
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try {
				doc = db.parse(inputStream);
			} finally {
				inputStream.close();
			}

			logInfo("Root element :" + doc.getDocumentElement().getNodeName());
			logInfo("");

			NodeList children = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) children.item(i);
					try {
						String nodeName0 = e.getNodeName();
						// For an empty element, such as an empty Desc, getFirstChild is null. The
						// resulting NullPointerException lands in the catch below, and only that
						// tag is skipped.
						String nodeValue0 = e.getFirstChild().getNodeValue();
						if (nodeName0.equals("Code"))
							info.version = nodeValue0;
						if (nodeName0.equals("Desc"))
							info.changelog = nodeValue0;
						if (nodeName0.equals("Url"))
							info.url = nodeValue0;
						if (nodeName0.equals("ExternalLink"))
							info.externalLink = Integer.parseInt(nodeValue0);
						if (nodeName0.equals("HomepageUrl"))
							info.homepageUrl = nodeValue0;
						if (nodeName0.equals("DonateUrl"))
							info.donateUrl = nodeValue0;
						if (nodeName0.equals("CheckMD5"))
							info.checkMd5 = Integer.parseInt(nodeValue0);
						if (nodeName0.equals("Wipe"))
							info.wipe = Integer.parseInt(nodeValue0);
						if (nodeName0.equals("RebootRecovery"))
							info.rebootRecovery = Integer.parseInt(nodeValue0);	
						logInfo("");
						// MD5Url and MD5 force checkMd5 to 1, but tags are applied in document
						// order. A CheckMD5 of 0 placed after an MD5 tag sets it back to 0.
						if (nodeName0.equals("MD5Url"))
						{	info.md5Url = nodeValue0;
							info.checkMd5 = 1; }
						if (nodeName0.equals("MD5"))
						{	info.md5 = nodeValue0;
							info.checkMd5 = 1; }
						
					} catch (Exception ex5) {
						continue;
					}
				}
			}
		} catch (SAXException e) {
			// Each failure is only logged and parse returns normally. A bad feedUrl raises
			// MalformedURLException, which is an IOException, so the handler below logs it.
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
