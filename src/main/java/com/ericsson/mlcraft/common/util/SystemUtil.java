/*
 * Helpers for running and watching local Windows processes. They read this JVM's PID, poll
 * tasklist until another PID is gone, poll until a file has content, run a command and capture its
 * standard output, and read an install directory from the registry Uninstall key. exec is the
 * shared core, and waitPeerExit and findInstallDir both parse the text it returns. The waits poll
 * once a second with no timeout.
 */
package com.ericsson.mlcraft.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.Logger;

/**
 * MLCraft system util
 */
public class SystemUtil {
    /**
     * get current process PID from Management Factory
     * 
     * @return long PID
     */
    public static long getPID() {
        String processName = ManagementFactory.getRuntimeMXBean().getName();
        // Expects the runtime name in the form pid@host, so 4242@host gives 4242.
        return Long.parseLong(processName.split("@")[0]);
    }

    /**
     * wait until the process with the given PID is no longer listed by tasklist
     * 
     * @param pid the process id to wait for
     */
    public static void waitPeerExit(String pid) {
        boolean running = false;
        do {
            running = false;
            try {
                Thread.sleep(1000);

                // Each pass sleeps one second, then asks tasklist for rows filtered to this PID.
                // The loop repeats only while some row's PID column equals pid, so a failed
                // command or an interruption ends the wait.
                String tl = exec(String.format("tasklist.exe /fi \"pid eq %s\"", pid));
                StringReader sr = new StringReader(tl);
                BufferedReader br = new BufferedReader(sr);
                String line = br.readLine();
                if (line != null) {

                    Matcher m = IMAGE_NAME.matcher(line);

                    while (true) {
                        m.reset(line);
                        if (m.matches()) {
                            String id = m.group(1);
                            running |= id.equals(pid);
                        }
                        if ((line = br.readLine()) == null) {
                            break;
                        } else if (running) {
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } while (running);

    }

    /**
     * Matches a tasklist data row: an image name, the PID captured as group 1, a session name, a
     * session number, then the rest.
     */
    private static final Pattern IMAGE_NAME = Pattern.compile("[^\\\\/:*?\\\"<>\\|]+\\s+(\\d+)\\s+\\w+\\s+\\d+\\s.+",
            Pattern.CASE_INSENSITIVE);

    /**
     * wait a file not Empty be exist
     * 
     * @param file
     */
    public static File waitTillNotEmpty(String file) {
        File sf;
        String swap = file.replaceAll("\\*", " "); // asterisks stand for spaces
                                                   // in the path
        sf = new File(swap);
        // Polls every second until the file exists and holds at least one byte, and interruptions
        // are ignored.
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        } while (!(sf.exists() && sf.length() >= 1));
        return sf;

    }

    public static String exec(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);

        // Standard output is drained on a separate thread while waitFor runs, so a child with much
        // output cannot stall on a full pipe. Joining afterwards makes the collected text complete
        // before it is read.
        StreamReader reader = new StreamReader(process.getInputStream());

        reader.start();
        try {
            process.waitFor();
            reader.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String value = reader.getResult();
        return value;
    }

    private static class StreamReader extends Thread {
        private InputStream is;
        private StringWriter sw;

        StreamReader(InputStream is) {
            this.is = is;
            sw = new StringWriter();
        }

        public void run() {
            try {
                int c;
                // Copies byte by byte, with each byte written as one char, so no charset decoding
                // takes place.
                while ((c = is.read()) != -1)
                    sw.write(c);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String getResult() {
            return sw.toString();
        }
    }

    public static String findInstallDir(String product, String key) throws IOException {

        String query = "reg query \"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\%s\" /v %s";
        String value;

        try {
            value = exec(String.format(query, product, key));

            // The value follows the REG_SZ type marker in the reg output. It is trimmed and must
            // be a drive-letter path such as C:\Tools\App.
            int p = value.indexOf("REG_SZ");
            if (p < 0)
                throw new IOException("Oops! No " + product + " is installed!");

            String result = new String(value.substring(p + "REG_SZ".length()).trim());
            if (!result.matches("[a-zA-Z]:\\\\[^/:*?\"<>|]*")) {
                Logger.getLogger().error(result + " is not a valid path on Windows.");
                throw new IOException(result + "\n is an invalid path.");
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("Querying Registry failed.\nTry running the application again latter.");
        }

    }

}
