/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.emulation.TerminalEmulation),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.terminal.emulation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen of a text terminal: the lines the remote side printed, with the history above
 * them, and the cursor. It understands the common ANSI / VT100 controls (carriage return,
 * line feed, backspace, tab, cursor moves and positioning, erasing the line or the screen,
 * the window title); colours and other modes are skipped. What the user types at the
 * display can be read from the terminal input stream.
 */
public class TerminalEmulation {

    /** EOL mode in which the Enter key sends a carriage return alone. */
    private static final int EOL_CR = 2;

    private static final int NORMAL = 0;
    private static final int ESCAPE = 1;
    private static final int CSI = 2;
    private static final int OSC = 3;

    private final List<TerminalEmulationListener> listeners = new CopyOnWriteArrayList<TerminalEmulationListener>();
    private final List<StringBuilder> lines = new ArrayList<StringBuilder>();
    private final TerminalOutputStream output = new TerminalOutputStream(this, 0);
    private KeyBuffer input = new KeyBuffer();
    private VDUDisplay display;

    private int bufferSize = 1000;
    private int columns = 80;
    private int rows = 24;
    private int cursorLine;
    private int cursorColumn;

    private int state = NORMAL;
    private final StringBuilder sequence = new StringBuilder();
    private String newTitle;

    /**
     * @param terminalType the terminal type, e.g. "ansi"; the controls understood are the same
     *            for every type
     */
    public TerminalEmulation(String terminalType) {
        lines.add(new StringBuilder());
    }

    public void addTerminalEmulationListener(TerminalEmulationListener listener) {
        listeners.add(listener);
    }

    /**
     * @param bufferSize the number of lines kept, history and screen together (at least the
     *            screen's rows); Integer.MAX_VALUE keeps all
     */
    public synchronized void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        trim();
    }

    /**
     * @return the stream whose bytes (UTF-8) are shown on the screen
     */
    public TerminalOutputStream getTerminalOutputStream() {
        return output;
    }

    /**
     * @return the stream of what the user types at the display; once closed, the next call
     *         gives a new one
     */
    public synchronized InputStream getTerminalInputStream() {
        if (input.isClosed()) {
            input = new KeyBuffer();
        }
        return input;
    }

    /**
     * @return the EOL mode: 2, the Enter key sends a carriage return alone
     */
    public int getEOL() {
        return EOL_CR;
    }

    /**
     * Shows the text as if the remote side had printed it.
     */
    public void writeString(String text) {
        String title;
        synchronized (this) {
            for (int i = 0; i < text.length(); i++) {
                process(text.charAt(i));
            }
            title = newTitle;
            newTitle = null;
        }
        if (title != null) {
            for (TerminalEmulationListener l : listeners) {
                l.windowTitleChanged(title);
            }
        }
        VDUDisplay d = display;
        if (d != null) {
            d.showEnd();
        }
    }

    /**
     * Clears the screen and the history, and puts the cursor home.
     */
    public synchronized void reset() {
        lines.clear();
        lines.add(new StringBuilder());
        cursorLine = 0;
        cursorColumn = 0;
        state = NORMAL;
    }

    // --- for the display

    void setDisplay(VDUDisplay display) {
        this.display = display;
    }

    /**
     * Sets the screen's columns and rows, and tells the listeners if they changed.
     */
    void setScreenSize(int columns, int rows) {
        synchronized (this) {
            if (columns == this.columns && rows == this.rows) {
                return;
            }
            this.columns = columns;
            this.rows = rows;
            trim();
        }
        for (TerminalEmulationListener l : listeners) {
            l.screenResize(columns, rows, false);
        }
    }

    /**
     * Hands a key the user typed to the terminal input; Enter becomes the EOL.
     */
    void keyTyped(char c) {
        if (c == '\n' || c == '\r') {
            keySequence(getEOL() == EOL_CR ? "\r" : "\r\n");
        } else {
            keySequence(String.valueOf(c));
        }
    }

    synchronized void keySequence(String keys) {
        input.put(keys.getBytes(StandardCharsets.UTF_8));
    }

    int getColumns() {
        return columns;
    }

    int getRows() {
        return rows;
    }

    int getLineCount() {
        return lines.size();
    }

    StringBuilder getLine(int line) {
        return lines.get(line);
    }

    int getCursorLine() {
        return cursorLine;
    }

    int getCursorColumn() {
        return cursorColumn;
    }

    // --- the emulation

    private void process(char c) {
        switch (state) {
        case ESCAPE:
            if (c == '[') {
                state = CSI;
                sequence.setLength(0);
            } else if (c == ']') {
                state = OSC;
                sequence.setLength(0);
            } else {
                state = NORMAL;
            }
            return;
        case CSI:
            if (c >= 0x40 && c <= 0x7e) {
                state = NORMAL;
                control(c, sequence.toString());
            } else {
                sequence.append(c);
            }
            return;
        case OSC:
            // ended by BEL, or by ESC \
            if (c == 7 || c == 27) {
                state = c == 27 ? ESCAPE : NORMAL;
                int semi = sequence.indexOf(";");
                String code = semi < 0 ? "" : sequence.substring(0, semi);
                if (code.equals("0") || code.equals("2")) {
                    newTitle = sequence.substring(semi + 1);
                }
            } else {
                sequence.append(c);
            }
            return;
        default:
            break;
        }
        switch (c) {
        case 27:
            state = ESCAPE;
            break;
        case '\r':
            cursorColumn = 0;
            break;
        case '\n':
            lineFeed();
            break;
        case '\b':
            cursorColumn = Math.max(0, Math.min(cursorColumn, columns) - 1);
            break;
        case '\t':
            cursorColumn = Math.min(columns - 1, (cursorColumn / 8 + 1) * 8);
            break;
        default:
            if (c >= ' ' && c != 127) {
                put(c);
            }
            break;
        }
    }

    private void put(char c) {
        if (cursorColumn >= columns) {
            cursorColumn = 0;
            lineFeed();
        }
        StringBuilder line = lines.get(cursorLine);
        while (line.length() < cursorColumn) {
            line.append(' ');
        }
        if (cursorColumn < line.length()) {
            line.setCharAt(cursorColumn, c);
        } else {
            line.append(c);
        }
        cursorColumn++;
    }

    private void lineFeed() {
        cursorLine++;
        ensureLine(cursorLine);
        trim();
    }

    private void ensureLine(int line) {
        while (lines.size() <= line) {
            lines.add(new StringBuilder());
        }
    }

    private void trim() {
        int excess = lines.size() - Math.max(bufferSize, rows);
        if (excess > 0) {
            lines.subList(0, excess).clear();
            cursorLine = Math.max(0, cursorLine - excess);
        }
    }

    private int screenTop() {
        return Math.max(0, lines.size() - rows);
    }

    /**
     * Carries out a control sequence ESC [ params final.
     */
    private void control(char command, String params) {
        String[] args = params.replace("?", "").split(";", -1);
        int n = Math.max(1, arg(args, 0, 1));
        switch (command) {
        case 'A':
            cursorLine = Math.max(screenTop(), cursorLine - n);
            break;
        case 'B':
            cursorLine = Math.min(screenTop() + rows - 1, cursorLine + n);
            ensureLine(cursorLine);
            break;
        case 'C':
            cursorColumn = Math.min(columns - 1, cursorColumn + n);
            break;
        case 'D':
            cursorColumn = Math.max(0, Math.min(cursorColumn, columns) - n);
            break;
        case 'H':
        case 'f':
            int row = Math.min(rows, Math.max(1, arg(args, 0, 1)));
            int column = Math.min(columns, Math.max(1, arg(args, 1, 1)));
            cursorLine = screenTop() + row - 1;
            ensureLine(cursorLine);
            cursorColumn = column - 1;
            break;
        case 'J':
            eraseDisplay(arg(args, 0, 0));
            break;
        case 'K':
            eraseLine(lines.get(cursorLine), arg(args, 0, 0));
            break;
        default:
            // colours and modes are not shown
            break;
        }
    }

    private static int arg(String[] args, int index, int defaultValue) {
        if (index >= args.length || args[index].isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(args[index]);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @param mode 0 from the cursor to the end, 1 from the start to the cursor, 2 all
     */
    private void eraseLine(StringBuilder line, int mode) {
        if (mode == 0) {
            line.setLength(Math.min(line.length(), cursorColumn));
        } else if (mode == 1) {
            for (int i = 0; i <= cursorColumn && i < line.length(); i++) {
                line.setCharAt(i, ' ');
            }
        } else {
            line.setLength(0);
        }
    }

    /**
     * @param mode 0 from the cursor to the end, 1 from the start to the cursor, 2 all the screen
     */
    private void eraseDisplay(int mode) {
        int top = screenTop();
        if (mode == 1) {
            for (int i = top; i < cursorLine; i++) {
                lines.get(i).setLength(0);
            }
            eraseLine(lines.get(cursorLine), 1);
        } else if (mode == 0) {
            eraseLine(lines.get(cursorLine), 0);
            for (int i = cursorLine + 1; i < lines.size(); i++) {
                lines.get(i).setLength(0);
            }
        } else {
            for (int i = top; i < lines.size(); i++) {
                lines.get(i).setLength(0);
            }
        }
    }

    /**
     * The keys typed, waiting to be read.
     */
    private static final class KeyBuffer extends InputStream {

        private byte[] pending = new byte[0];
        private boolean closed;

        synchronized void put(byte[] data) {
            byte[] joined = Arrays.copyOf(pending, pending.length + data.length);
            System.arraycopy(data, 0, joined, pending.length, data.length);
            pending = joined;
            notifyAll();
        }

        synchronized boolean isClosed() {
            return closed;
        }

        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        public synchronized int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            while (pending.length == 0 && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
            }
            if (pending.length == 0) {
                return -1;
            }
            int n = Math.min(len, pending.length);
            System.arraycopy(pending, 0, b, off, n);
            pending = Arrays.copyOfRange(pending, n, pending.length);
            return n;
        }

        public synchronized int available() {
            return pending.length;
        }

        public synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}
