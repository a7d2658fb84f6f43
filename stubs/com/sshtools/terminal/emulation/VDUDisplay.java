/*
 * Stand-in for the SSHTools terminal library (com.sshtools.terminal.emulation.VDUDisplay),
 * written for this build from its callers in 002_com; here it is the Swing component that
 * draws a terminal emulation's screen (com.ericsson.clitool.gui.CLITerminalPanel builds on it).
 */
package com.sshtools.terminal.emulation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Shows the screen of a terminal emulation in the component's font and colours, and hands
 * the keys typed on it to the emulation's terminal input (not while the component is
 * disabled). The mouse wheel scrolls back through the history; new output scrolls to the end.
 */
public class VDUDisplay extends JComponent {

    private static final long serialVersionUID = 1L;

    /** Resize strategy in which the screen's columns and rows follow the component's size. */
    private static final int RESIZE_SCREEN = 2;
    /** Cursor style drawn as a block; any other style is an underline. */
    private static final int CURSOR_BLOCK = 1;

    private transient TerminalEmulation emulation;
    private int resizeStrategy;
    private int cursorStyle = CURSOR_BLOCK;
    private Color cursorForeground;
    private Color cursorBackground;
    private boolean cursorBlink;
    private boolean cursorShown = true;
    private final Timer blinkTimer;
    private volatile int scrollBack;

    public VDUDisplay() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        setForeground(Color.BLACK);
        setBackground(Color.WHITE);
        setOpaque(true);
        setFocusable(true);
        // Tab belongs to the remote side
        setFocusTraversalKeysEnabled(false);
        blinkTimer = new Timer(500, e -> {
            cursorShown = !cursorShown;
            repaint();
        });
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (emulation != null && isEnabled() && c != KeyEvent.CHAR_UNDEFINED) {
                    scrollBack = 0;
                    emulation.keyTyped(c);
                    e.consume();
                }
            }

            public void keyPressed(KeyEvent e) {
                String keys = cursorKey(e.getKeyCode());
                if (emulation != null && isEnabled() && keys != null) {
                    scrollBack = 0;
                    emulation.keySequence(keys);
                    e.consume();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        addMouseWheelListener((MouseWheelEvent e) -> {
            scrollBack = Math.max(0, scrollBack - 3 * e.getWheelRotation());
            repaint();
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                fitScreen();
            }
        });
    }

    private static String cursorKey(int keyCode) {
        switch (keyCode) {
        case KeyEvent.VK_UP:
            return "\033[A";
        case KeyEvent.VK_DOWN:
            return "\033[B";
        case KeyEvent.VK_RIGHT:
            return "\033[C";
        case KeyEvent.VK_LEFT:
            return "\033[D";
        default:
            return null;
        }
    }

    /**
     * Shows this emulation.
     */
    public void init(TerminalEmulation emulation) {
        this.emulation = emulation;
        emulation.setDisplay(this);
        fitScreen();
        repaint();
    }

    /**
     * @param strategy 2: the screen's columns and rows follow the component's size; any other
     *            value keeps them
     */
    public void setResizeStrategy(int strategy) {
        this.resizeStrategy = strategy;
        fitScreen();
    }

    public void setCursorBlink(boolean blink) {
        cursorBlink = blink;
        cursorShown = true;
        if (blink && isDisplayable()) {
            blinkTimer.start();
        } else {
            blinkTimer.stop();
        }
        repaint();
    }

    /**
     * @param style 1 a block, any other value an underline
     */
    public void setCursorStyle(int style) {
        this.cursorStyle = style;
        repaint();
    }

    /**
     * @param foreground the cursor's colour
     * @param background the colour of the character under a block cursor
     */
    public void setCursorColors(VDUColor foreground, VDUColor background) {
        cursorForeground = foreground == null ? null : foreground.toColor();
        cursorBackground = background == null ? null : background.toColor();
        repaint();
    }

    public void focusTerminal() {
        requestFocusInWindow();
    }

    /**
     * Fits the screen to the component again and repaints it.
     */
    public void redisplay() {
        fitScreen();
        revalidate();
        repaint();
    }

    public void redraw() {
        repaint();
    }

    /**
     * Scrolls to the end of the screen, for new output.
     */
    void showEnd() {
        scrollBack = 0;
        repaint();
    }

    public void addNotify() {
        super.addNotify();
        if (cursorBlink) {
            blinkTimer.start();
        }
    }

    public void removeNotify() {
        blinkTimer.stop();
        super.removeNotify();
    }

    private void fitScreen() {
        if (emulation == null || resizeStrategy != RESIZE_SCREEN || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        FontMetrics fm = getFontMetrics(getFont());
        emulation.setScreenSize(Math.max(1, getWidth() / fm.charWidth('M')), Math.max(1, getHeight() / fm.getHeight()));
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || emulation == null) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(emulation.getColumns() * fm.charWidth('M'), emulation.getRows() * fm.getHeight());
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (emulation == null) {
            return;
        }
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int cw = fm.charWidth('M');
        int ch = fm.getHeight();
        int visible = Math.max(1, getHeight() / ch);
        synchronized (emulation) {
            int count = emulation.getLineCount();
            int back = Math.min(scrollBack, Math.max(0, count - visible));
            int end = count - back;
            int start = Math.max(0, end - visible);
            g.setColor(getForeground());
            for (int i = start; i < end; i++) {
                g.drawString(emulation.getLine(i).toString(), 0, (i - start) * ch + fm.getAscent());
            }
            int line = emulation.getCursorLine();
            int column = Math.min(emulation.getCursorColumn(), emulation.getColumns() - 1);
            if (line >= start && line < end && (cursorShown || !cursorBlink) && isEnabled()) {
                int x = column * cw;
                int y = (line - start) * ch;
                g.setColor(cursorForeground != null ? cursorForeground : getForeground());
                if (cursorStyle == CURSOR_BLOCK) {
                    g.fillRect(x, y, cw, ch);
                    StringBuilder text = emulation.getLine(line);
                    if (column < text.length()) {
                        g.setColor(cursorBackground != null ? cursorBackground : getBackground());
                        g.drawString(String.valueOf(text.charAt(column)), x, y + fm.getAscent());
                    }
                } else {
                    g.fillRect(x, y + ch - 2, cw, 2);
                }
            }
        }
    }
}
