/*
 * Wraps a single AxxAttributePanel in a dialog window and marks the dialog modified whenever the
 * panel reports a change through the callback. setSources records the MOIDs and id so that the
 * Refresh button can reload them later and clear the modified flag. apply and cleanUp pass through
 * to the panel.
 */
package no.dravivio.client.gui.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.common.ICallback;
import no.dravivio.mgt.MOID;

/**
* AxxAttributeDialog
*/
public class AxxAttributeDialog extends DialogWindow {

    /**
     * Callback
     */
    public ICallback callback = new ICallback() {
        // The panel calls this on each change, and the dialog then counts as modified.
        public void call(Object data) {
                setModified(true);
        }
    };

    /**
     * Attribute panel
     */
    public AxxAttributePanel panel;

    /**
     * MOIDs
     */
    private MOID[] moids;

    /**
     * Source id
     */
    private String id;

    /**
     * Constructor
     */
    public AxxAttributeDialog() {
        super();
        // The callback field initializer runs before the constructor body, so the callback passed
        // here is never null.
        panel = new AxxAttributePanel(callback);
    }

    /**
     * Constructor
     */
    public AxxAttributeDialog(String title, DesktopWindow parent, boolean modal) {
        super(title, parent, modal);
        panel = new AxxAttributePanel(callback);
    }

    /**
     * Init UI
     */
    public void initUI() {

        // initUI has no guard, so each call adds the panel and another Refresh button.
        add(panel);

        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSources(moids, id);
                setModified(false);
            }
        });
        addButtonComponent(refresh);
    }

    /**
     * Set value source
     */
    public void setSource(MOID moid, String id) {
        // Unlike setSources, this does not record the MOID or id, so Refresh does not reload what
        // it sets.
        panel.setSource(moid, id);
    }

    /**
     * Set value sources
     */
    public void setSources(MOID[] moids, String id) {

        AxxAttributePanel panel = this.panel;

        this.moids = moids;
        this.id = id;

        panel.setSources(moids, id);
    }

     /**
     * Applies the attribute panel
     * @return the result of the superclass apply
     */
    public boolean apply() {
        panel.apply();
        return super.apply();
    }

    /**
     * Cleans up the attribute panel
     */
    public void cleanUp() {
        // The superclass cleans up before the panel does, the reverse of the order used in apply.
        super.cleanUp();
        panel.cleanUp();
    }
}
