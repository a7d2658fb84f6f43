package no.dravivio.client.gui.wfwizard.comps;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.AxxEnumListModel;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.val.AxxObjectEnum;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AttributeList;

/**
 * A class that is a list box with integrated support for retrieving and storing
 * AxxObjectMapEnum from a storage manager
 **/

public class WorkflowList extends JList {

    /**
     * The objectMap enum
     */
    private AxxObjectEnum oEnum;
    /**
     * The thread used to delegate storage operations out of the EDT.
     */
    private OpThread opThread = new OpThread(getClass().getName(), 1);
    /**
     * Whether the selection listener has already started its own operation thread
     */
    private boolean opThreadStarted;
    /**
     * The storage manager handling the list's content
     */
    private WFEngine mgr;
    /**
     * The attribute id
     */
    private String id;
    /**
     * The default model
     */
    private DefaultListModel model;
    /**
     * The context
     */
    private Object context;

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param id The attribute id
     */
    public WorkflowList(WFEngine mgr, String id) {
        this(mgr, id, null);
    }

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param id The attribute id
     * @param op The operation thread
     */
    public WorkflowList(WFEngine mgr, String id, OpThread op) {
        // The model is read back as the AxxEnumListModel just installed and kept as a
        // DefaultListModel, which supplies get, addElement and removeAllElements.
        super(new AxxEnumListModel());
        model = (AxxEnumListModel) getModel();
        this.mgr = mgr;
        this.id = id;
        // This replaces the thread made by the field initializer; a null op means actions run on
        // the calling thread.
        this.opThread = op;
        addListSelectionListener(selectionListener); 
    }

    /**
     * Gets the context
     */
    public Object getContext() {
        return this.context;
    }

    /**
     * Gets the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Gets the storage manager
     */
    public WFEngine getMgr() {
        return this.mgr;
    }
    /**
     * Gets the objectMap enum
     */
    public AxxObjectEnum getOEnum() {
        return this.oEnum;
    }

    /**
     * Gets the operation thread
     */
    public OpThread getOpThread() {
        return this.opThread;
    }

    /**
     * Updates the attribute with the selected value.
     */
    protected void handleAction() {

        try {
            int index = getSelectedIndex();

            // An index of -1 means nothing is selected, which happens when the selection is
            // cleared, so nothing is stored.
            if (index > -1) {
                AttributeList att = (AttributeList) model.get(index);
                if (context != null) {
                    mgr.set(context, id, att);
                } else {
                    mgr.set(id, att);
                }
            }
        } catch (Throwable t) {
            Logger.getLogger().error("Unable to set attribute: " + t.getMessage());
        }
    }

    /** 
     * Retrieves the attribute and displays it.
     */
    public void fetch() {
        try {
            Object o = mgr.get(context, id);

            // A result that is null or not an array leaves the previous list contents in place;
            // the list is cleared only when an array arrives.
            if (o != null && o instanceof Object[]) {
                model.removeAllElements();
                Object[] oList = (Object[]) o;

                if (oList.length > 0) {
                    for (int counter = 0; counter < oList.length; counter++) {
                        model.addElement(oList[counter]);
                    }
                }
            }
        } catch (Throwable t) {
            Logger.getLogger().warn("Unable to get value for " + id, t);
        }
    }
    /**
     * A selection listener that stores the selected item.
     */
    private ListSelectionListener selectionListener =
            new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    final WorkflowList wfList = (WorkflowList) e.getSource();

                    // When an op thread is set, the first selection event replaces it with a newly
                    // started thread, which later events reuse for queuing their operations.
                    if (opThread != null) {
                        if (!opThreadStarted) {
                            opThread = new OpThread(getClass().getName(), 1);
                            opThread.start();
                            opThreadStarted = true;
                        }
                        opThread.addOp(new Operation() {

                            public Object execute() {
                                wfList.handleAction();
                                return null;
                            }
                        });
                    } else {
                        wfList.handleAction();
                    }
                }
            };
} // End of WorkflowList
