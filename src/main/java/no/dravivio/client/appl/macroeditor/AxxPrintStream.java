package no.dravivio.client.appl.macroeditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxTextArea;

/**
 * A print stream that writes into a text area: what a running macro prints to its output or
 * error stream is added to the end of the area. Text is passed on at each line end and flush,
 * on the event thread.
 */
public class AxxPrintStream extends PrintStream {

    /**
     * Collects the bytes written and appends them to the text area as text.
     */
    private static class AreaOutputStream extends OutputStream {
        private final AxxTextArea area;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        AreaOutputStream(AxxTextArea area) {
            this.area = area;
        }

        public synchronized void write(int b) throws IOException {
            buffer.write(b);
            // Only single-byte writes flush at a line end. Array writes wait for the next flush,
            // which PrintStream's autoflush triggers.
            if (b == '\n') {
                flush();
            }
        }

        public synchronized void write(byte[] b, int off, int len) throws IOException {
            buffer.write(b, off, len);
        }

        public synchronized void flush() throws IOException {
            if (buffer.size() == 0) {
                return;
            }
            // The text is taken and the buffer reset under the stream lock, so each byte is
            // appended exactly once, in order.
            final String text = buffer.toString();
            buffer.reset();
            Runnable append = new Runnable() {
                public void run() {
                    area.append(text);
                    // Moving the caret to the end keeps the newest output in view.
                    area.setCaretPosition(area.getDocument().getLength());
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                append.run();
            } else {
                SwingUtilities.invokeLater(append);
            }
        }
    }

    /**
     * @param area the text area to write into
     */
    public AxxPrintStream(AxxTextArea area) {
        // With autoflush on, each println and each array write reaches the area without an
        // explicit flush.
        super(new AreaOutputStream(area), true);
    }
}
