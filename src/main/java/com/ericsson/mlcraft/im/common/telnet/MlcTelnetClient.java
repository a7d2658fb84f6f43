/*
 * Keeps one shared TCP connection for telnet-style exchanges. connect opens the socket and hands
 * its input stream to an AxxInputStreamReader; sendData clears that reader's collected data and
 * writes a line; getResponse polls the reader until data appears or the timeout passes.
 * transferCommands and sendCommand handle the three-byte option sequences that start with the 0xff
 * header. connect must come first, because the reader and output stream are only set there.
 */
package com.ericsson.mlcraft.im.common.telnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import no.dravivio.common.thread.AxxInputStreamReader;

public class MlcTelnetClient {
    private Socket socket;
    private InputStream in;
    private OutputStream out;

    private String endLine = "\n";

    /**
     * 0xff is the Telnet IAC byte. commandCache keeps it at index 0 and sendCommand fills the
     * other two slots, so all sendCommand calls share this one array.
     */
    private final byte TELNET_COMMAND_HEADER = (byte) 0xff;
    private final byte[] commandCache = new byte[3];

    public static final byte WILL_COMMAND = (byte) 0xfb;
    public static final byte WONT_COMMAND = (byte) 0xfc;
    public static final byte DO_COMMAND = (byte) 0xfd;
    public static final byte DONT_COMMAND = (byte) 0xfe;

    private AxxInputStreamReader reader;

    private static final MlcTelnetClient instance = new MlcTelnetClient();

    private MlcTelnetClient() {
        commandCache[0] = TELNET_COMMAND_HEADER;
    }

    public static MlcTelnetClient getInstance() {
        return instance;
    }

    public void disconnect() {
        try {
            if(socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }

    /**
     * Each header byte followed by fromType yields a pair made of toType and the option byte after
     * it. For example, FF FD 01 FF FD 03 with fromType DO and toType WONT gives [FC 01] and [FC
     * 03]. A header too close to the end to hold both bytes is skipped.
     */
    public List<byte[]> transferCommands(final byte[] commands, final byte fromType,
            final byte toType) {
        if(commands.length == 0) {
            return new ArrayList<byte[]>();
        }

        int length = commands.length;
        List<byte[]> list = new ArrayList<byte[]>();
        for(int i = 0; i < length; i++) {
            if(commands[i] == TELNET_COMMAND_HEADER && (i + 2 < length)) {
                if(commands[i + 1] == fromType) {
                    list.add(new byte[] { toType, commands[i + 2] });
                }
            }
        }

        return list;
    }

    public void connect(String host, int port, int timeout) throws ConnectException {
        try {
            this.socket = new Socket();
            // Binds to the IPv6 wildcard address with port 0, so the system picks the local port
            // before the connect.
            socket.bind(new InetSocketAddress(InetAddress.getByName("::0"), 0));
            socket.connect(new InetSocketAddress(host, port), timeout);
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
            if(in != null) {
                reader = new AxxInputStreamReader("Telnet Reader", in);
            }
        } catch (UnknownHostException e) {
            throw new ConnectException(e.getMessage());
        } catch (IOException e) {
            throw new ConnectException(e.getMessage());
        }
    }

    public void sendData(String data) throws IOException {
        // Clearing first means a later getResponse sees only what arrives after this line.
        reader.resetReadedData();
        data = data + endLine;
        out.write(data.getBytes(Charset.forName("UTF-8")));
    }

    public byte[] getResponse() throws Exception {
        return getResponse(3000, 100);
    }

    public void resetResponseCache() {
        reader.resetReadedData();
    }

    public byte[] getCachedResponse() {
        return reader.getData();
    }

    public byte[] getResponse(int timeout, int keep_reading_time) throws Exception {
        long start = System.currentTimeMillis();
        long usedTime = 0;
        byte[] data = new byte[0];
        // Polls every 100 ms. Once the reader reports new data, it waits keep_reading_time more
        // and then takes all collected data. usedTime is only measured on empty polls, so when
        // data is found it is still below timeout and no exception follows. With a timeout of
        // 3000, about 30 empty polls end in a TimeoutException.
        while (true) {
            if(reader.hasNewData()) {
                // give the rest of the reply time to arrive before collecting it
                try {
                    Thread.sleep(keep_reading_time);
                } catch (InterruptedException e) {
                }
                data = reader.getData();
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                usedTime = System.currentTimeMillis() - start;
            }
            if(usedTime >= timeout) {
                break;
            }
        }
        if(usedTime >= timeout) {
            throw new TimeoutException("get response timeout!");
        }
        return data;
    }

    public String getStringResponse(int timeout, int keep_reading_time) throws Exception {
        byte[] result = getResponse(timeout, keep_reading_time);
        // An empty reply becomes null; anything else is decoded as UTF-8.
        if(result.length == 0) {
            return null;
        } else {
            return new String(result, Charset.forName("UTF-8"));
        }
    }

    public void sendCommand(byte type, byte command) throws IOException {
        // Sends header, type and command; for example, WONT_COMMAND with option 1 goes out as FF
        // FC 01. The stream is flushed at once.
        commandCache[1] = type;
        commandCache[2] = command;
        out.write(commandCache);
        out.flush();
    }
}
