/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.emulation.TerminalOutputStream),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.emulation;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Bytes written here are shown on the emulation's screen, read as UTF-8. Each stream keeps
 * its own decoder, so a character split between two writes is put together again.
 */
public class TerminalOutputStream extends OutputStream {

    private final TerminalEmulation emulation;
    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    private byte[] pending = new byte[0];

    /**
     * @param type 0 for the remote's output, 1 for its error output; both are shown alike
     */
    public TerminalOutputStream(TerminalEmulation emulation, int type) {
        this.emulation = emulation;
    }

    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public synchronized void write(byte[] b, int off, int len) throws IOException {
        ByteBuffer in = ByteBuffer.allocate(pending.length + len);
        in.put(pending).put(b, off, len).flip();
        CharBuffer out = CharBuffer.allocate(in.remaining());
        decoder.decode(in, out, false);
        pending = new byte[in.remaining()];
        in.get(pending);
        out.flip();
        emulation.writeString(out.toString());
    }

    /**
     * The emulation outlives its streams: closing this one changes nothing.
     */
    public void close() {
    }
}
