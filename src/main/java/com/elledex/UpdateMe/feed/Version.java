/*
 * Parses a version string into four integers and compares them in major, minor, patch, build
 * order.
 */
package com.elledex.UpdateMe.feed;

public final class Version {

   public Version(final String verStr) {
      major = 0;
      minor = 0;
      patch = 0;
      build = 0;

      // Null or empty input leaves all four parts at zero.
      if(verStr == null || verStr.equals("")) {
         major = 0;
         minor = 0;
         patch = 0;
         return;
      }

      // Spaces count as separators: "2.1 beta" becomes 2, 1 and "beta", and the unparseable part
      // stays 0; missing parts also stay 0, and parts beyond the fourth are ignored.
      final String ver = verStr.replace(' ', '.');

      final String[] parsedVer = ver.split("\\.");

      if(parsedVer.length > 0) {
         try {
            major = Integer.parseInt(parsedVer[0]);
         } catch(final Exception dne) {
         }
      }

      if(parsedVer.length >= 2) {
         try {
            minor = Integer.parseInt(parsedVer[1]);
         } catch(final Exception dne) {
         }
      }

      if(parsedVer.length >= 3) {
         try {
            patch = Integer.parseInt(parsedVer[2]);
         } catch(final Exception dne) {
         }
      }

      if(parsedVer.length >= 4) {
         try {
            build = Integer.parseInt(parsedVer[3]);
         } catch(final Exception dne) {
         }
      }
   }

   public int major;
   public int minor;
   public int patch;
   public int build;

   public final boolean isNewerThan(final Version ver) {
      if(major > ver.major) return true;
      if(major == ver.major && minor > ver.minor) return true;
      if(major == ver.major && minor == ver.minor && patch > ver.patch) return true;
      if(major == ver.major && minor == ver.minor && patch == ver.patch && build > ver.build) return true;
      return false;
   }
}
