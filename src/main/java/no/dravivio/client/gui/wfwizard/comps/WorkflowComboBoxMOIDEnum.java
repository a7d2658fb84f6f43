package no.dravivio.client.gui.wfwizard.comps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import no.dravivio.client.gui.AxxMOIDEnumComboBoxModel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * A class that is a combo box with integrated support for retrieving and storing
 * AxxMOIDEnum from a storage manager
 **/

public class WorkflowComboBoxMOIDEnum extends JComboBox {

    /**
     * The enumeration
     */
    private AxxMOIDEnum enumeration;
    /**
     * The Storage manager handling the combo's content
     */
    private WFEngine mgr;
    /**
     * The attribute id
     */
    private String id;
    /**
     * The enumeration model
     */
    private AxxMOIDEnumComboBoxModel model = (AxxMOIDEnumComboBoxModel) getModel();
    /**
     * The thread used to delegate storage operations out of the EDT.
     */
    private OpThread opThread;
    /**
     * An action listener that processes a change in the combo box.
     */
    private static final ActionListener actionListener =
            new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    final WorkflowComboBoxMOIDEnum combo = (WorkflowComboBoxMOIDEnum) e.getSource();
                    final OpThread opThread = combo.getOpThread();
                    if (opThread != null) {
                        opThread.addOp(new Operation() {

                            public Object execute() {
                                combo.handleAction();
                                return null;
                            }
                        });
                    } else {
                        combo.handleAction();
                    }
                }
            };
    /**
     * The context
     */
    private Object context;

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param id The attribute id
     */
    public WorkflowComboBoxMOIDEnum(WFEngine mgr, String id) {
        this(mgr, id, null);
    }

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param id The attribute id
     * @param opThread The thread used to execute storage operations out of the EDT
     */
    public WorkflowComboBoxMOIDEnum(WFEngine mgr, String id, OpThread opThread) {
        // The field initializer's cast relies on this model type, and the renderer draws the MOID
        // entries.
        super(new AxxMOIDEnumComboBoxModel(true));
        this.mgr = mgr;
        this.id = id;
        this.opThread = opThread;
        addActionListener(actionListener);
        setRenderer(new GUIMOIDRenderer());
    }

    /**
     * Returns the operation thread
     */
    private OpThread getOpThread() {
        return opThread;
    }

    /**
     * Updates the attribute with the selected value.
     */
    protected void handleAction() {

        try {
            AxxMOIDEnum newEnum = model.getEnum();
            // Unlike WorkflowComboBox, the cached copy is updated only after mgr.set succeeds, so
            // a failed set keeps the old value for the next comparison.
            if (enumeration.value() != newEnum.value()) {
                if (context != null) {
                    mgr.set(context, id, newEnum);
                } else {
                    mgr.set(id, newEnum);
                }
                enumeration.setValue(newEnum.value());
            }
        } catch (Throwable t) {
            // Sadly, Swing does not offer direct access to the application informataion when acquiring
            // contained components, so we do not have any direct access to the application context
            String msg = "Unable to set attribute ";
            DesktopWindow app = DesktopWindow.getDesktopWindow(this);
            Logger.getLogger().warn(msg, t);
            app.getApplicationContext().showExceptionDialog(msg + id, t);
        }
    }

    /** 
     * Retrieves the attribute and displays it.
     * The attribute has to be of type AxxMOIDEnum
     */
    public void fetch() {
        try {
            // The model shows the fetched instance, and the field keeps a clone as the baseline
            // for change detection.
            enumeration = (AxxMOIDEnum) mgr.get(context, id);
            model.setEnum(enumeration);
            if (enumeration != null) {
                enumeration = (AxxMOIDEnum) enumeration.clone();
            }
        } catch (Throwable t) {
            Logger.getLogger().warn("Unable to get value for " + id, t);
        }
    }

    /**
     * Sets the parent WorkflowObject for nested objects
     */
    public void setContext(Object context) {
        this.context = context;
    }

    /**
     * Checks if the component contains a value or not
     */
    public boolean isEmpty() {
        return model.getSize() == 0;
    }
} // End of WorkflowComboBoxMOIDEnum
