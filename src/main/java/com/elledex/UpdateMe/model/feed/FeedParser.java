/*
 * Reads an XML feed from a URL and turns it into a DeviceList. Each Device element under the root
 * becomes a Device, its DeviceName text sets the name, and each nested Rom element becomes a
 * RomInfo with RomName and RomUrl. Call fetchFeed, then read the result with getFeed. The list is
 * created once in the constructor and never cleared, so fetching twice on one instance appends the
 * second feed's devices after the first's. Network and parse errors are logged rather than thrown;
 * because the whole document is parsed before the walk begins, such a failure adds nothing.
 */
package com.elledex.UpdateMe.model.feed;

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

public final class FeedParser {
   DeviceList feed;

   public FeedParser() {
      feed = new DeviceList();
   }

   private static void logVerbose(final String text) {
      Log.v("DomParsing", text + "\n");
   }

   private static void logError(final String text) {
      Log.e("DomParsing", text + "\n");
   }

   public final DeviceList getFeed() {
      return feed;
   }

   public final void fetchFeed(final String feedUrl) {

      try {
         final URLConnection c = new URL(feedUrl).openConnection();
         // The header is sent only for a setting at least two characters long; an empty or
         // one-character value keeps the connection's default.
         if(AppSettings.settings.userAgent.length() > 1) {
            c.setRequestProperty("User-Agent", AppSettings.settings.userAgent);
         }

         final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         // refuse external entities where the parser supports it
         try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         } catch(final ParserConfigurationException ignored) {
         }
         final DocumentBuilder db = dbf.newDocumentBuilder();
         final InputStream in = c.getInputStream();
         final Document doc;
         try {
            doc = db.parse(in);
         } finally {
            in.close();
         }
         final Element root = doc.getDocumentElement();
         logVerbose("Root element :" + root.getNodeName());

         final NodeList devices = root.getChildNodes();
         logVerbose("");
         for(int iDevices = 0; iDevices < devices.getLength(); iDevices++) {
            final Node nodeElement = devices.item(iDevices);

            if(nodeElement.getNodeType() == Node.ELEMENT_NODE) {

               final Element element = (Element) nodeElement;

               final NodeList childs = nodeElement.getChildNodes();

               if(element.getNodeName().equals("Device")) {
                  final Device deviceInfo = new Device();
                  // The Device is added before its children are read, so one with no recognized
                  // children still appears with an empty name and no ROMs.
                  this.feed.devices.add(deviceInfo);

                  for(int iDeviceInfo = 0; iDeviceInfo < childs.getLength(); iDeviceInfo++) {
                     final Node nodeInfo = childs.item(iDeviceInfo);
                     if(nodeInfo.getNodeType() == Node.ELEMENT_NODE) {
                        final Element elementInfo = (Element) nodeInfo;

                        final String name = elementInfo.getNodeName();
                        // an empty element is skipped
                        if(elementInfo.getFirstChild() == null) {
                           continue;
                        }
                        final String value = elementInfo.getFirstChild().getNodeValue();

                        // device info
                        if(name.equals("DeviceName")) {
                           deviceInfo.deviceName = value;
                        }

                        // list roms
                        if(name.equals("Rom")) {
                           final NodeList romChilds = nodeInfo.getChildNodes();

                           final RomInfo romInfo = new RomInfo();
                           // Each Rom element adds its own RomInfo, so ROMs keep document order; a
                           // RomName or RomUrl repeated inside one Rom overwrites the earlier
                           // value.
                           deviceInfo.roms.add(romInfo);

                           for(int iRomInfo = 0; iRomInfo < romChilds.getLength(); iRomInfo++) {
                              final Node nodeRom = romChilds.item(iRomInfo);
                              if(nodeRom.getNodeType() == Node.ELEMENT_NODE) {

                                 final String nameRom = nodeRom.getNodeName();
                                 try {
                                    // A child with no text throws here and is skipped by the empty
                                    // catch, leaving that field as an empty string.
                                    final String valueRom = nodeRom.getFirstChild().getNodeValue();

                                    if(nameRom.equals("RomName")) {
                                       romInfo.romName = valueRom;
                                    }

                                    if(nameRom.equals("RomUrl")) {
                                       romInfo.romUrl = valueRom;
                                    }
                                 } catch(final Exception e) {
                                 }
                              }

                           }
                        }

                     }

                  }

               }

               // Runs for every element child of the root, whether or not it is a Device.
               logVerbose("");
            }
         }

      } catch(final SAXException e) {
         logError(e.toString());
      } catch(final IOException e) {
         logError(e.toString());
      } catch(final ParserConfigurationException e) {
         logError(e.toString());
      } catch(final FactoryConfigurationError e) {
         logError(e.toString());
      }

   }

}
