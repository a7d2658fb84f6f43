package no.dravivio.common.config;

import java.io.File;

import no.dravivio.common.Globals;
import no.dravivio.common.ResourceRepository;

/**
 * Utility class providing auxiliary methods for configuration file handling
 *
 */
public class ConfigurationFileUtil {


  /**
   * Checks if a configuration file exists in the give directory.
   * @param filename  String
   * @param directoryPath String
   * @return boolean
   */
  public static boolean fileExists(String filename, String directoryPath) {
    // Paths are joined by plain concatenation, so directoryPath must end with a separator.
    if (directoryPath == null) {
      directoryPath = Globals.configRoot;
    }
    File file = new File(directoryPath + filename);
    boolean exists = ResourceRepository.getInstance().exists(file);
    return exists;
  }


  /**
   * Locates a configuration file, returns a string with the full path otherwise null.
   * Important: expects all files to be formated according to the following standard:
   *
   *  <filename>.xml
   *  <filename>.app.xml
   *
   * Order of search is as follows:
   *
   * 1. app directory, filename
   * 2. General directory, <filename>.app.xml
   * 3. app directory, <filename>.app.xml
   * 4. General directory, filename
   *
   *
   * @param filename  String
   * @param directoryPath String
   * @return String
   */
  public static String getFullFileName(String filename, String directoryPath) {
    if (directoryPath == null) {
      directoryPath = Globals.configRoot;
    }

    // Search order: app dir with the plain name, then name.app.xml in the general dir, then in the
    // app dir, then the plain name in the general dir.
    String appDirectoryPath = directoryPath + "app/";
    if (fileExists(filename, appDirectoryPath)) {
       // look for app file in app directory
      return appDirectoryPath + filename;
    }

    if (filename.endsWith(".xml")) {
      // Strips ".xml" only, e.g. "store.xml" becomes "store.app.xml"; other names skip the two
      // .app.xml checks.
      String appFilename = filename.substring(0, filename.length() - 4);
      appFilename = appFilename + ".app.xml";
      if (fileExists(appFilename, directoryPath)) {
        // look for appfile in general directory
        return directoryPath + appFilename;
      }
      else
      if (fileExists(appFilename, appDirectoryPath)) {
        // look for app file in app directory
        return appDirectoryPath + appFilename;
      }


    }

    if (fileExists(filename, directoryPath)) {
       // look for normal file in general directory
      return directoryPath + filename;
    }
    // file not found in any directory
    return null;
  }
}
