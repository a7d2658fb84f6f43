package no.dravivio.mgt.packagehelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.ftsupport.FTFile;
import no.dravivio.common.ftsupport.FTFileList;
import no.dravivio.common.ftsupport.SWFile;

/**
 * Helps the file transfer servers pick the software packages an equipment asks for.
 */
public class TFTPHelper {

  /**
   * Finds the files of the list that fit the equipment: a software package fits when its
   * package.xml names both the part number and the equipment type, another file when its name
   * holds the part number.
   * @param log where to report packages that can not be read
   * @param files the files available, may be null
   * @param partNumber the part number of the software the equipment requires
   * @param eqType the type of the equipment, null for any
   * @return the paths of the files, below the folder of the list, separated by commas; empty
   * when none fits
   */
  public static String retrieveFilesForEquipment(Logger log, FTFileList files, String partNumber, String eqType) {
    StringBuffer result = new StringBuffer();
    // Without files or a part number nothing fits, and the result is an empty string.
    if (files == null || partNumber == null) {
      return result.toString();
    }
    String folder = files.getSubFolder();
    Iterator<FTFile> iter = files.iterator();
    while (iter.hasNext()) {
      FTFile file = iter.next();
      boolean fits;
      if (file instanceof SWFile) {
        String packageXml = readPackageXml(log, (SWFile) file);
        // Plain substring tests: part number "123" also fits a package naming "1234".
        fits = packageXml != null && packageXml.indexOf(partNumber) >= 0
            && (eqType == null || packageXml.indexOf(eqType) >= 0);
      } else {
        // Files that are not software packages are tried by name only; the equipment type is not
        // checked.
        fits = file.getFileName().indexOf(partNumber) >= 0;
      }
      if (fits) {
        // Gives, for folder "sw" and two files that fit, "sw/a.pkg,sw/b.pkg".
        if (result.length() > 0) {
          result.append(',');
        }
        // A null or empty folder gives the bare file names.
        if (folder != null && folder.length() > 0) {
          result.append(folder).append('/');
        }
        result.append(file.getFileName());
      }
    }
    return result.toString();
  }

  private static String readPackageXml(Logger log, SWFile file) {
    InputStream in = null;
    try {
      in = file.getPackageXmlStream();
      // A package without package.xml does not fit.
      if (in == null) {
        return null;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      // Reads until the end of the stream; read returns -1 there and never 0 for a non-empty
      // buffer.
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      // The bytes are decoded as UTF-8.
      return out.toString("UTF-8");
    } catch (IOException e) {
      log.warn("Could not read " + SWFile.PACKAGE_XML + " of " + file.getFileName(), e);
      // A package that cannot be read is logged and does not fit, and the other files are still
      // tried.
      return null;
    } finally {
      // Closed on every path, including a failed read.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // nothing more to do
        }
      }
    }
  }
}
