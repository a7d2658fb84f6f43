/*
 * Wraps an E1 or DS1 interface managed object so that its single LoopbackConfig enum can be shown
 * and edited as separate line loop and local loop check boxes, plus a separate ConnectionLoop
 * flag. Getters read the node attributes through the inherited resource and moid. setAttributes
 * turns the boolean form values back into enum writes, then resets the loopback to no loop when
 * neither loop was turned on and the line loops are possible.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import javax.swing.JOptionPane;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class E1LoopsTable extends MrBean implements IMC {

    /**
     * Values written to ConnectionLoop: a true form value maps to 1 and false maps to 2.
     */
    private static final int CONNECTION_LOOP_ENABLE = 1;

    private static final int CONNECTION_LOOP_DISABLE = 2;

    private static final long serialVersionUID = -383240591389537525L;

    private final String ATTR_LINE_LOOPS_POSSIBLE = "LineLoopsPossible";

    private final String ATTR_LINE_LOOP = "LineLoop";

    private final String ATTR_LOCAL_LOOP = "LocalLoop";

    private final String ATTR_LOOPBACK_CONFIG = "LoopbackConfig";

    // postconditions for the LoopbackConfig

    // Should be used as the not loop enum value of the attribute:
    // LoopbackConfig
    private static final int DSX1_NO_LOOP = 1;

    // Should be used as the line loop enum value of the attribute:
    // LoopbackConfig
    private static final int DSX1_LINE_LOOP = 3;

    // Should be used as the local loop enum value of the attribute:
    // LoopbackConfig
    private static final int DSX1_INWARD_LOOP = 5;

    public E1LoopsTable(MBeanInfo vinfo) {
        super(vinfo);

    }

    /*
     * *** SHOW IF *************************************************************
     */

    /**
     * Return the interface type e.g E1 7/1
     *
     * @return the interface name, or null if it is not an E1 or DS1 interface
     */
    public String getInterface() {
        String moc = (String) resource.getAttribute(moid, "Moc");
        String moi = (String) resource.getAttribute(moid, "Moi");

        String e1Interface = "";

        // For example, a Moc of "E1" and a Moi of "7/1" give "E1 7/1". Any other class, such as
        // "E3", gives null.
        if ((moc.compareTo("E1") != 0) && (moc.compareTo("DS1") != 0)) {
            return null;
        }
        e1Interface = moc + " " + moi;
        return e1Interface;
    }

    /**
     * Return the line loop checked or not checked
     *
     * @return true if the line loop is active
     */
    public boolean getLineLoop() {
        // LoopbackConfig holds a single enum, so line loop (3) and local loop (5) are exclusive.
        // Any other value, including no loop (1), reads as false.
        int LoopbackConfig = (Integer) resource.getAttribute(moid, ATTR_LOOPBACK_CONFIG);
        if (LoopbackConfig == DSX1_LINE_LOOP)
            return true;
        return false;
    }

    /**
     * Return the local loop checked or not checked
     *
     * @return true if the local loop is active
     */
    public boolean getLocalLoop() {
        int LoopbackConfig = (Integer) resource.getAttribute(moid, ATTR_LOOPBACK_CONFIG);
        if (LoopbackConfig == DSX1_INWARD_LOOP)
            return true;
        return false;
    }


    public boolean getConnectionLoop() {

        // A null result reads as disabled. Only the value 1 counts as enabled.
        Object connectionLoop = resource.getAttribute(moid, "ConnectionLoop", true);
        if (connectionLoop != null && ((Integer) connectionLoop).intValue() == CONNECTION_LOOP_ENABLE) {
            return true;
        }
        return false;
    }

    public Object getConnectionLoopPossible() {

        // Returns the raw attribute value without casting it, so a null result passes through
        // unchanged.
        return resource.getAttribute(moid, "ConnectionLoopPossible", true);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {

        String moc = (String) resource.getAttribute(moid, "Moc");
        String moi = (String) resource.getAttribute(moid, "Moi");

        // Each flag stays true unless the matching check box arrives set to true in this request.
        // Together they decide whether the reset to no loop below runs.
        Boolean disableLineLoop = true;
        Boolean disableLocalLoop = true;
        for (int i = 0; i < attributes.size(); i++) {
            // Matching is done on the attribute's text form, not on an exact name. If both
            // LineLoop and LocalLoop arrive true, the later one in the list is the last
            // LoopbackConfig write.
            if (attributes.getAttribute(i).toString().contains("LineLoop")) {
                if (attributes.getAttribute(i).getBooleanValue()) {
                    try {
                        super.setAttribute(new Attribute("LoopbackConfig", DSX1_LINE_LOOP));
                    } catch (RemoteException e) {
                        Logger.getLogger().warn(e);
                        JOptionPane.showMessageDialog(null, "Loop configuration can not be changed, " + moc + " " + moi + " is not used in this configuration.",
                                "E1 Loops - Error", JOptionPane.ERROR_MESSAGE);
                    }
                    // Cleared even when the write failed and the error dialog was shown, so a
                    // failed request still prevents the reset to no loop.
                    disableLineLoop = false;
                }
            } else if (attributes.getAttribute(i).toString().contains("LocalLoop")) {
                if (attributes.getAttribute(i).getBooleanValue()) {
                    try {
                        super.setAttribute(new Attribute("LoopbackConfig", DSX1_INWARD_LOOP));
                    } catch (RemoteException e) {
                        Logger.getLogger().warn(e);
                        JOptionPane.showMessageDialog(null, "Loop configuration can not be changed, " + moc + " " + moi + " is not used in this configuration.",
                                "E1 Loops - Error", JOptionPane.ERROR_MESSAGE);
                    }
                    disableLocalLoop = false;
                }
            } else {
                // Any attribute that is neither loop is treated as a request for ConnectionLoop.
                // The value is looked up by that name rather than taken from position i.
                Attribute connectionLoop = attributes.getAttribute("ConnectionLoop");
                setAttribute(new Attribute("ConnectionLoop", connectionLoop.getBooleanValue() ? CONNECTION_LOOP_ENABLE : CONNECTION_LOOP_DISABLE));
            }

        }
        ByteArray isLineLoopPossibleBits = (ByteArray) resource.getAttribute(moid, "LineLoopsPossible", true);
        // Bit 0 of the first byte of LineLoopsPossible is the gate. A missing attribute counts as
        // not possible.
        Boolean isLineLoopPossible = isLineLoopPossibleBits != null && BitsWrap.getBitValue(isLineLoopPossibleBits.byteValue(), 0);

        // Example: LineLoop=false, LocalLoop=false and bit 0 set writes LoopbackConfig 1. If bit 0
        // is clear, nothing is written.
        if (disableLineLoop && disableLocalLoop && isLineLoopPossible) {
            try {
                super.setAttribute(new Attribute("LoopbackConfig", DSX1_NO_LOOP));
            } catch (RemoteException e) {
                Logger.getLogger().warn(e);
                JOptionPane.showMessageDialog(null, "Loop configuration can not be changed, " + moc + " " + moi + " is not used in this configuration.",
                        "E1 Loops - Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        // The caller gets back the same list it passed in, not the node's updated values.
        return attributes;
    }

}
