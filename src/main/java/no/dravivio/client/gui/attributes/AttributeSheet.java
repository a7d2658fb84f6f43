/*
 * Builds a tabbed attribute sheet in which each tab holds one AxxAttributePanel fed by one row of
 * a two-dimensional MOID array. setSources stores the id and array, setTabs rebuilds the tab pages
 * and the panel list, and then each panel receives its row. apply and cleanUp pass through to
 * every panel in the list. A Refresh button, added once by initUI, reloads the stored sources and
 * keeps the selected tab.
 */
package no.dravivio.client.gui.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.PropertySheet;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.mgt.MOID;

/**
* AttributeSheet
*/
public class AttributeSheet extends PropertySheet {

    /**
     * Attribute panels
     */
     private ArrayList panels;

    /**
     * MOIDs
     */
    private MOID[][] moids;

    /**
     * Source id
     */
    private String id;

    /**
     * True until the refresh button has been added
     */
    private boolean init = true;

    /**
     * Constructor
     */
    public AttributeSheet() {
        super();
    }

    /**
     * Constructor
     */
    public AttributeSheet(String title, DesktopWindow parent, boolean modal) {
        super(title, parent, modal);
    }

    /**
     * Init UI
     */
    public void initUI() {

        // The superclass may call initUI more than once, and the init flag makes sure only one
        // Refresh button is added.
        super.initUI();

        if (init) {

            JButton refresh = new JButton("Refresh");
            refresh.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // setSources rebuilds every page, which loses the selection, so the index is
                    // saved here and restored afterwards.
                    int tab = getPane().getSelectedIndex();
                    setSources(id, moids);
                    setModified(false);
                    // Any failure while restoring the saved index is ignored, leaving the sheet
                    // with whatever tab the rebuild selected.
                    try {
                        getPane().setSelectedIndex(tab);
                    } catch (Throwable t) {
                    }
                }
            });
            addButtonComponent(refresh);

            init = false;
        }
    }

     /**
     * Applies all attribute panels
     * @return the result of the superclass apply
     */
    public boolean apply() {
        // Needs setSources to have run first, because panels is null until setTabs creates it; the
        // panels apply before the superclass result is returned.
        int num = panels.size();
        for (int i = 0; i < num; i++) {
            ((AxxAttributePanel)panels.get(i)).apply();
        }
        return super.apply();
    }

    /**
     * Cleans up all attribute panels
     */
    public void cleanUp() {
        // The superclass cleans up before the panels do; like apply, this needs setSources to have
        // run first.
        super.cleanUp();
        int num = panels.size();
        for (int i = 0; i < num; i++) {
            ((AxxAttributePanel)panels.get(i)).cleanUp();
        }
    }

    /**
     * Init tabs
     */
    private void setTabs(MOID[] moids) {

        GUIMOIDRenderer renderer = new GUIMOIDRenderer();
        panels = new ArrayList();

        // Old pages are removed before new ones are added, so calling this again replaces the tabs
        // instead of appending to them.
        removeAllPages();

        for (int i = 0; i < moids.length; i++) {
            AxxAttributePanel panel = new AxxAttributePanel();
            renderer.setMOID(moids[i]);
            String text = renderer.getText();
            // The tab title is cut at the first '.', and then only the text after the first '>' is
            // kept; for example "a>b.c" becomes "a>b" and then "b".
            int pos = text.indexOf('.');
            if (pos != -1) {
                text = text.substring(0, pos);
            }
            pos = text.indexOf('>');
            if (pos != -1) {
                text = text.substring(pos + 1);
            }
            panels.add(panel);
            add(text, panel);
        }
    }

    /**
     * Set value sources
     */
    public void setSources(String id, MOID[][] moids) {

        // The first MOID of each row names its tab, so every row needs at least one element or the
        // loop below throws.
        MOID[] tabs = new MOID[moids.length];
        int numTabs = moids.length;

        this.id = id;
        this.moids = moids;

        for (int i = 0; i < numTabs; i++) {
            tabs[i] = moids[i][0];
        }

        // setTabs must run before the loop below, since it replaces the panels list that the loop
        // indexes.
        setTabs(tabs);

        for (int i = 0; i < numTabs; i++) {
            AxxAttributePanel panel = (AxxAttributePanel)panels.get(i);
            panel.setSources(moids[i], id);
        }
    }
}
