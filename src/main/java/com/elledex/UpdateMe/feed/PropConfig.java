/*
 * Gathers settings from Android system properties at construction: it runs getprop, reads the
 * whole output and copies updateme.* keys into public fields, each of which starts from an empty,
 * zero or false default. A key that is absent leaves its default, so a later source such as an XML
 * file can layer values on top. The download directory goes to the shared static AppSettings field
 * rather than to this object.
 */
package com.elledex.UpdateMe.feed;

import com.elledex.UpdateMe.AppSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PropConfig {

   public String otaUid;
   public String romName;
   public String romVersion;
   public String romCheckUrl;
   /**
    * Accumulates one entry per updateme.urlelement line, in getprop output order.
    */
   public List<String> romElemUrls;
   public String userAgent;
   public int rebootType;
   public String filter;
   public boolean disableInstalledApps;
   public boolean disableScripts;
   public boolean lightTheme;
   public boolean cwmFlipSdcard;

   public PropConfig() {
      otaUid = "";
      romName = "";
      romVersion = "";
      romCheckUrl = "";
      romElemUrls = new ArrayList<String>();
      userAgent = "";
      rebootType = 0;
      filter = "";
      disableInstalledApps = false;
      disableScripts = false;
      lightTheme = false;
      cwmFlipSdcard = false;

      try {

         /* read system properties */
         final Process process = Runtime.getRuntime().exec("getprop");
         final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

         final char[] buffer = new char[4096];
         final StringBuffer output = new StringBuffer();
         int amountRead = -1;
         // Drains all of stdout before waitFor so the child does not stall on a full pipe; the
         // loop ends when read returns -1 at the end of the stream.
         do {
            amountRead = reader.read(buffer);
            if(amountRead > 0) {
               output.append(buffer, 0, amountRead);
            }
         } while(amountRead > 0);

         reader.close();
         process.waitFor();

         /* parse "[key]: [value]" lines */
         final String[] properties = output.toString().split("\\n");
         for(String property : properties) {
            // Worked example: "[updateme.name]: [MyRom]" splits into "[updateme.name" and
            // "MyRom]"; the key is taken after the first '[' and the value before the last ']',
            // giving updateme.name and MyRom. Lines without the separator, or with it more than
            // once, are skipped.
            final String[] parts = property.split("\\]: \\[");
            if(parts.length == 2) {

               // Each key test is independent, so a repeated key line overwrites the earlier
               // value, except updateme.urlelement, which appends.
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.name")) {
                  romName = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.otauid")) {
                  otaUid = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.version")) {
                  romVersion = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.urlcheck")) {
                  romCheckUrl = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.urlelement")) {
                  romElemUrls.add(parts[1].substring(0, parts[1].lastIndexOf(']')));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.useragent")) {
                  userAgent = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.reboottype")) {
                  // A non-numeric value here throws NumberFormatException, which the catches below
                  // do not handle, so it escapes the constructor.
                  rebootType = Integer.parseInt(parts[1].substring(0, parts[1].lastIndexOf(']')));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.filter")) {
                  filter = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.downloaddir")) {
                  AppSettings.downloadDir = parts[1].substring(0, parts[1].lastIndexOf(']'));
               }

               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.disableinstalledapps")) {
                  String strValue = parts[1].substring(0, parts[1].lastIndexOf(']'));
                  // Any integer above zero turns the flag on: "1" gives true, and "0" keeps it
                  // false.
                  disableInstalledApps = Integer.parseInt(strValue) > 0;
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.disablescripts")) {
                  String strValue = parts[1].substring(0, parts[1].lastIndexOf(']'));
                  disableScripts = Integer.parseInt(strValue) > 0;
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.lighttheme")) {
                  String strValue = parts[1].substring(0, parts[1].lastIndexOf(']'));
                  lightTheme = Integer.parseInt(strValue) > 0;
               }
               if(parts[0].substring(parts[0].indexOf('[') + 1).equals("updateme.cwmflipsdcard")) {
                  String strValue = parts[1].substring(0, parts[1].lastIndexOf(']'));
                  cwmFlipSdcard = Integer.parseInt(strValue) > 0;
               }
            }
         }

      } catch(final IOException e) {
         // Read and wait failures are rethrown unchecked, so construction fails instead of
         // returning with defaults.
         throw new RuntimeException(e);
      } catch(final InterruptedException e) {
         throw new RuntimeException(e);
      }

   }
}
