/*
 * Shows a small window with a header and one tip taken from a text file whose entries are
 * separated by "@@@", plus a startup checkbox and Next and Close buttons. initUI builds the
 * components through jbInit, picks the title and icon, and registers the text styles. Each
 * setVisible(true) and each Next click calls showTip, which reads the file once into allTips and
 * shows the entry at index tipCount, then advances it. getConfig and setConfig carry tipCount and
 * the checkbox state through an Env, so the position and the preference can outlast the window.
 * The easter flag, read once from the shared Env when the object is built, switches the file,
 * title, header, button text and icon.
 */
package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;

public class TipOfTheDay extends DesktopWindow {

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel centerPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JCheckBox showCheck = new JCheckBox();
    JButton nextButton = new JButton();
    JButton closeButton = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    Border border1;
    Border border2;
    Border centerBorder;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel iconLabel = new JLabel();
    JTextPane tipArea = new JTextPane();
    Border border3;
    /**
     * Read during construction, so EASTEREGG must already be set in the shared Env before the
     * constructor runs, as main does.
     */
    boolean easter = Env.getInstance().getBoolean("EASTEREGG", false);
    /**
     * Number of separators to skip before the next tip, so it is also the zero-based index of the
     * tip shown next.
     */
    int tipCount = 0;
    /**
     * Holds the whole file after the first successful read; later calls reuse it and never re-read
     * the file.
     */
    String allTips = null;
    String TIPSEPARATOR = "@@@";
    JScrollPane scrollPane = new AxxScrollPane();
    boolean showOnStartup = false;

    public TipOfTheDay() {
    }

    /**
     * Must run before the window is shown, since initStyles registers the "header" and "regular"
     * styles that showTip uses.
     */
    public void initUI() {
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        setTitle(easter ? "Tord of the day" : "Tip of the day");
        nextButton.setText(easter ? "Next joke" : "Next tip");
        ImageIcon icon = ResourceService.getInstance().getImage(easter ? "TordOfTheDay.gif" : "TipOfTheDay.gif");
        setCaptionIcon(icon);
        iconLabel.setIcon(icon);
        setResizable(false);
        setSize(400, 250);
        initStyles(tipArea);
    }

    private void initStyles(JTextPane textPane) {

        Style def = StyleContext.getDefaultStyleContext().
                getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = tipArea.addStyle("regular", def);
        // Applied to the parent style, so "regular" and every style derived from it inherit
        // Tahoma.
        StyleConstants.setFontFamily(def, "Tahoma");

        Style s = textPane.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);

        s = textPane.addStyle("bold", regular);
        StyleConstants.setBold(s, true);

        // Header style: regular text at 16 points, bold.
        s = textPane.addStyle("header", regular);
        StyleConstants.setFontSize(s, 16);
        StyleConstants.setBold(s, true);

    }

    private void showTip() {
        String header = easter ? "Have you heard that about..." : "Did you know that...";
        String tipText = "";
        try {
            File f = new File(easter ? Client.resRoot + "help/Data.dat" : Client.resRoot + "help/TipOfTheDay.txt");
            if (f.exists()) {
                if (allTips == null) {
                    FileReader fr = new FileReader(f);
                    char[] cbuf = new char[(int) f.length()];
                    fr.read(cbuf);
                    fr.close();
                    allTips = new String(cbuf);
                }
                // Skips tipCount separators. Example with "A@@@B@@@C@@@" and tipCount 2: from
                // moves to 4, then 8, the next separator is at 9, and the tip is "C".
                int from = 0;
                for (int cnt = 0; cnt < tipCount; cnt++) {
                    from = allTips.indexOf(TIPSEPARATOR, from);
                    // A saved count larger than the number of tips resets everything to zero, and
                    // the loop ends with from at the start of the file.
                    if (from == -1) {
                        from = 0;
                        cnt = 0;
                        tipCount = 0;
                    } else {
                        from += TIPSEPARATOR.length();
                    }
                }
                int to = allTips.indexOf(TIPSEPARATOR, from);
                // No separator after from wraps around to the first tip, so text after the last
                // separator is never shown. A file with no separator leaves to at -1, and
                // substring throws into the catch below.
                if (to == -1) {
                    from = 0;
                    to = allTips.indexOf(TIPSEPARATOR);
                    tipCount = 0;
                }
                tipText = allTips.substring(from, to);
                // Advanced only after a tip was picked, so the next call shows the following entry
                // and getConfig saves the new position.
                tipCount++;
            } else {
                header = "Error...";
                tipText = "Missing configuration file!";
            }
        } catch (Exception ex) {
            header = "Error...";
            tipText = ex.getMessage();
            log.error(tipText, ex);
            ex.printStackTrace();
        }
        try {
            Document doc = tipArea.getDocument();
            // Clears the old tip, writes header and text in their styles, and moves the caret to 0
            // so the pane scrolls back to the top.
            doc.remove(0, doc.getLength());
            doc.insertString(doc.getLength(), header, tipArea.getStyle("header"));
            doc.insertString(doc.getLength(), "\n" + tipText, tipArea.getStyle("regular"));
            tipArea.setCaretPosition(0);
        } catch (Exception e) {
        }
    }

    public boolean getShowOnStartup() {
        return showOnStartup;
    }

    /**
     * Showing the window always loads a fresh tip first, so every reopen advances to the next tip.
     */
    public void setVisible(boolean visible) {
        if (visible)
            showTip();
        super.setVisible(visible);
    }

    private void jbInit() throws Exception {
        centerBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15), centerBorder);
        border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border3 = BorderFactory.createEmptyBorder(10, 5, 0, 5);

        getContentPane().setLayout(borderLayout1);

        showCheck.setPreferredSize(new Dimension(150, 25));
        showCheck.setText("Show tips on startup");

        nextButton.addActionListener(e -> nextButton_actionPerformed(e));
        closeButton.setText("Close");
        closeButton.addActionListener(e -> closeButton_actionPerformed(e));
        buttonPanel.setLayout(flowLayout1);
        // 2 is FlowLayout.RIGHT, so the checkbox and buttons sit at the right edge.
        flowLayout1.setAlignment(2);
        flowLayout1.setHgap(15);
        centerPanel.setBorder(border1);
        centerPanel.setLayout(gridBagLayout1);
        iconLabel.setBackground(UIManager.getColor("controlShadow"));
        iconLabel.setBorder(border3);
        iconLabel.setOpaque(true);
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        scrollPane.getViewport().add(tipArea);
        scrollPane.setBorder(border2);
        scrollPane.setBackground(Color.white);
        tipArea.setEditable(false);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        // The icon column has weightx 0, so the scroll pane beside it takes all the extra width.
        centerPanel.add(iconLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        centerPanel.add(scrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(showCheck, null);
        buttonPanel.add(nextButton, null);
        buttonPanel.add(closeButton, null);
    }

    void closeButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    void nextButton_actionPerformed(ActionEvent e) {
        showTip();
    }

    /**
     * Stores the checkbox's current state, while getShowOnStartup returns only the value last
     * loaded by setConfig.
     */
    public Env getConfig() {

        Env e = new Env();

        e.set("count", new Integer(tipCount));
        e.set("show", new Boolean(showCheck.isSelected()));
        return e;
    }

    public void setConfig(Env env) {

        // A missing count starts at the first tip.
        tipCount = env.getInt("count", 0);
        showOnStartup = env.getBoolean("show", false);
        showCheck.setSelected(showOnStartup);
    }

    /**
     * Test
     */
    public static void main(String[] args) {

        // Set before the constructor because the easter field reads it during construction.
        Env.getInstance().set("EASTEREGG", new Boolean(true));
        DesktopWindow d = new TipOfTheDay();
        d.setFrameType("frame");
        d.initConfig();
        d.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        d.setVisible(true);
    }
}
