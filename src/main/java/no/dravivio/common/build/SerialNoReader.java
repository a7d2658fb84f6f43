package no.dravivio.common.build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import no.dravivio.common.Globals;

/**
 * Reads the first line of <dir>config/serialno.
 */
public class SerialNoReader {
    /**
     * Read the serial number and return as a string.  Return "Unlicenced"
     * if the file is missing or can't be read.
     */
    public static String readSerialNo() {
        return readSerialNo(Globals.resourceRoot);
    }

    public static String readSerialNo(String dir) {
        // dir is joined without a separator, so it must end with one, for example "/opt/" gives
        // "/opt/config/serialno".
        String filename = dir + "config/serialno";
        String serialNo = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filename));
            // Returns null for an empty file. The reader is not closed if readLine throws.
            serialNo = reader.readLine();
            reader.close();
        } catch (FileNotFoundException e) {
            // Return Unlicenced on FileNotFound
            serialNo = "Unlicenced";
        } catch (IOException e) {
            // And also on IO Errors
            serialNo = "Unlicenced";
        }

        return serialNo;
    }
}
