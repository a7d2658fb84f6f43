/*
 * Drains an InputStream on a background daemon thread and collects everything read into one
 * growing byte array. Callers poll hasNewData, take the bytes with getData, which clears the flag,
 * and can discard them with resetReadedData. All three share the instance lock with the reader
 * thread's append step.
 */
package no.dravivio.common.thread;

import java.io.InputStream;

public class AxxInputStreamReader {
    private byte[] cache;

    private byte[] readedData = new byte[0];

    private volatile boolean hasNewData = false;

    private InputStream in;

    private Thread innerThread;

    public AxxInputStreamReader(String name, InputStream in) {
        this(name, in, 1024);
    }

    public AxxInputStreamReader(String name, InputStream in, int cacheLength) {
        if (in == null) {
            throw new RuntimeException("InputStream cannot be null");
        }

        this.in = in;

        cache = new byte[cacheLength];

        innerThread = new Thread(new ReaderTask(), name);
        innerThread.setDaemon(true); // exit immediately on exit
        innerThread.start();
    }

    private class ReaderTask implements Runnable {
        public void run() {
            int i = 0;
            try {
                // Reading stops when read returns 0 or -1 at end of stream. Any Throwable, such as
                // an IOException, ends the thread silently.
                while ((i = in.read(cache)) > 0) {
                    // Locks the outer reader, so it excludes the outer synchronized methods.
                    synchronized (AxxInputStreamReader.this) {
                        // Captured inside the lock, so a resetReadedData cannot be undone by the
                        // copy below.
                        byte[] temp = readedData;

                        hasNewData = true;

                        // Each chunk builds a new array instead of growing the old one, so an
                        // array already returned by getData is never changed afterwards. For
                        // example, 1024 bytes held plus 300 bytes read give a fresh 1324-byte
                        // array.
                        readedData = new byte[readedData.length + i];
                        System.arraycopy(temp, 0, readedData, 0, temp.length);
                        System.arraycopy(cache, 0, readedData, temp.length, i);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    public synchronized void resetReadedData() {
        readedData = new byte[0];
    }

    public synchronized boolean hasNewData() {
        return hasNewData;
    }

    public synchronized byte[] getData() {
        hasNewData = false;
        return readedData;
    }
}
