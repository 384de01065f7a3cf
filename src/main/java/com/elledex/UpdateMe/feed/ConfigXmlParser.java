/*
 * Builds a PropConfig in two passes: the constructor fills it from system properties, then
 * parseFile overrides or extends those values from a flat XML file in which each direct child
 * element of the root carries one setting as text. Callers construct, call parseFile, then read
 * the result through getConfig; calling getConfig before parseFile returns the property-only
 * values. DownloadDir is written to the shared static AppSettings field instead of the config.
 */
package com.elledex.UpdateMe.feed;

import android.util.Log;

import com.elledex.UpdateMe.AppSettings;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ConfigXmlParser {

   /**
    * Created in the constructor, so PropConfig's getprop read runs at construction and any failure
    * it throws surfaces there.
    */
   PropConfig config;

   public ConfigXmlParser() {
      config = new PropConfig();
   }

   private static void logVerbose(final String text) {
      Log.v("DomParsing", text + "\n");
   }

   private static void logError(final String text) {
      Log.e("DomParsing", text + "\n");
   }

   public final PropConfig getConfig() {
      return config;
   }

   public final void parseFile(final String path) {
      // A missing path returns silently and leaves the property-derived values in place.
      if(!new File(path).exists())
         return;
      try {

         final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         final DocumentBuilder db = dbf.newDocumentBuilder();
         // The whole file is parsed before any field is touched, so a malformed file leaves config
         // exactly as the properties set it.
         final Document doc = db.parse(new File(path));

         final Element root = doc.getDocumentElement();
         logVerbose("Root element :" + root.getNodeName());

         final NodeList records = root.getChildNodes();
         logVerbose("");
         // Only direct children of the root are read; nested elements and the text nodes between
         // elements are ignored.
         for(int i = 0; i < records.getLength(); i++) {
            final Node node = records.item(i);

            if(node.getNodeType() == Node.ELEMENT_NODE) {

               final Element element = (Element) node;

               try {

                  final String nodeName = element.getNodeName();

                  // An element with no child throws here and is skipped by the catch below, as is
                  // a numeric element that fails to parse, so the earlier value is kept.
                  final String nodeValue = element.getFirstChild().getNodeValue();

                  if(nodeName.equals("OtaUid")) {
                     config.otaUid = nodeValue;
                  }
                  if(nodeName.equals("RomName")) {
                     config.romName = nodeValue;
                  }
                  if(nodeName.equals("RomVersion")) {
                     config.romVersion = nodeValue;
                  }
                  if(nodeName.equals("RomCheckUrl")) {
                     config.romCheckUrl = nodeValue;
                  }
                  if(nodeName.equals("RomElemUrl")) {
                     // Appends rather than replaces, so several RomElemUrl elements add, in
                     // document order, to any URLs already taken from properties.
                     config.romElemUrls.add(nodeValue);
                  }
                  if(nodeName.equals("UserAgent")) {
                     config.userAgent = nodeValue;
                  }
                  if(nodeName.equals("RebootType")) {
                     config.rebootType = Integer.parseInt(nodeValue);
                  }
                  if(nodeName.equals("FilterName")) {
                     config.filter = nodeValue;
                  }
                  if(nodeName.equals("DownloadDir")) {
                     AppSettings.downloadDir = nodeValue;
                  }

                  if(nodeName.equals("DisableInstalledApps")) {
                     // Any integer above zero means true: "2" gives true, while "0" or "-1" gives
                     // false.
                     config.disableInstalledApps = Integer.parseInt(nodeValue) > 0;
                  }
                  if(nodeName.equals("DisableScripts")) {
                     config.disableScripts = Integer.parseInt(nodeValue) > 0;
                  }
                  if(nodeName.equals("LightTheme")) {
                     config.lightTheme = Integer.parseInt(nodeValue) > 0;
                  }
                  if(nodeName.equals("CwmFlipSdcard")) {
                     config.cwmFlipSdcard = Integer.parseInt(nodeValue) > 0;
                  }

                  logVerbose("");
               } catch(final Exception e) {
               }

            }
         }

      } catch(final SAXException e) {
         logError(e.toString());
      } catch(final IOException e) {
         logError(e.toString());
      } catch(final ParserConfigurationException e) {
         logError(e.toString());
      } catch(final FactoryConfigurationError e) {
         // FactoryConfigurationError is an Error, not an Exception, so the final catch would not
         // reach it.
         logError(e.toString());
      } catch(final Exception e) {
         logError(e.toString());
      }
   }

}
