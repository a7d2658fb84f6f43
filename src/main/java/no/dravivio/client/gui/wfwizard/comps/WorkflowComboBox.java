package no.dravivio.client.gui.wfwizard.comps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * A class that is a combo box with integrated support for retrieving and storing
 * AxxEnum from a storage manager
 **/
public class WorkflowComboBox extends JComboBox {

    /**
     * The enumeration
     */
    protected AxxEnum enumeration;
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
    protected AxxEnumComboBoxModel model = (AxxEnumComboBoxModel) getModel();
    /**
     * The thread used to delegate storage operations out of the EDT.
     */
    private OpThread opThread;
    /**
     * An action listener that processes a change in the combo box.
     */
    private static final ActionListener actionListener =
            new ActionListener() {

                // The storage call runs on the op thread when the box has one, which keeps it off
                // the EDT. Without an op thread it runs straight away on the calling thread.
                public void actionPerformed(ActionEvent e) {
                    final WorkflowComboBox combo = (WorkflowComboBox) e.getSource();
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
    public WorkflowComboBox(WFEngine mgr, String id) {
        this(mgr, id, null);
    }

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param id The attribute id
     * @param opThread The thread used to execute storage operations out of the EDT
     */
    public WorkflowComboBox(WFEngine mgr, String id, OpThread opThread) {
        // The cast of getModel() in the field initializer relies on this constructor always
        // installing an AxxEnumComboBoxModel.
        super(new AxxEnumComboBoxModel(true));
        this.mgr = mgr;
        this.id = id;
        this.opThread = opThread;
        addActionListener(actionListener);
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
            AxxEnum newEnum = model.getEnum();
            // Only value changes are stored, so selection events that do not change the value make
            // no storage call. The cached copy is updated before mgr.set, so it already holds the
            // new value even if the set fails.
            if (enumeration.value() != newEnum.value()) {
                enumeration.setValue(newEnum.value());
                if (context != null) {
                    mgr.set(context, id, newEnum);
                } else {
                    mgr.set(id, newEnum);
                }
            }
        } catch (Throwable t) {
            // Sadly, Swing does not offer direct access to the application informataion when acquiring
            // contained components, so we do not have any direct access to the application context
            String msg = "Unable to set attribute ";
            // The error dialog is shown from here, which can be the op thread when one is in use.
            DesktopWindow app = DesktopWindow.getDesktopWindow(this);
            Logger.getLogger().warn(msg, t);
            app.getApplicationContext().showExceptionDialog(msg + id, t);
        }
    }

    /** 
     * Retrieves the attribute and displays it.
     * The attribute has to be of type AxxEnum
     */
    public void fetch() {
        try {
            // The model gets the fetched instance, and the field keeps a clone, so handleAction
            // can compare the user's choice against the original value. A null result leaves
            // enumeration null, and handleAction would then throw into its catch.
            enumeration = (AxxEnum) mgr.get(context, id);
            model.setEnum(enumeration);
            if (enumeration != null) {
                enumeration = (AxxEnum) enumeration.clone();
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
        // Empty means the model has no entries, not that no value is selected.
        return model.getSize() == 0;
    }

    /**
     * Gets the parent WorkflowObject for nested objects
     */
    public Object getContext() {
        return context;
    }

    /**
     * Gets the associated attribute id
     */
    public String getId() {
        return id;
    }

    /** 
     * Gets the storage manager
     */
    public WFEngine getEngine() {
        return mgr;
    }

    /** 
     * Gets the associated value
     */
    protected Object getValue() {
        return enumeration;
    }
} // End of WorkflowComboBox
