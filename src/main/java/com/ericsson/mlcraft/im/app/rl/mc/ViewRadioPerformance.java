package com.ericsson.mlcraft.im.app.rl.mc;

import com.ericsson.mlcraft.im.app.rl.common.AbstractHop;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Hop-level radio performance view whose terminals are PerformanceTerminal instances.
 */
public class ViewRadioPerformance extends AbstractHop {

    private static final long serialVersionUID = -4481761967236222085L;

    /**
     * Constructor
     * 
     * @param info
     *            the MBean info
     */
    public ViewRadioPerformance(final MBeanInfo info) {
        super(info);
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getTerminalClass() {
        return PerformanceTerminal.class;
    }

    /**
     * SelectedMoid getter
     * 
     * @return the currently selected Moid
     */
    public MOID getSelectedMoid() {
        return selectedMoid;
    }

    /**
     * SelectedMoid setter.
     * 
     * As a side effect, both the near and far end performanceIfMoid fields are reset to null.
     * 
     * @param moid
     *            the selected moid
     */
    @SuppressWarnings("hiding")
    public void setSelectedMoid(final MOID moid) {
        // Clearing both ends' PerformanceIfMoid makes each terminal look up its interface again on
        // its next read.
        this.selectedMoid = moid;

        try {
            // A failure on either end is rethrown unchecked. If the far-end write fails, the near
            // end is already cleared.
            this.context.getManagementServer().setAttribute(getNearEndTerm().getMoid(), new Attribute("PerformanceIfMoid", null));
            this.context.getManagementServer().setAttribute(getFarEndTerm().getMoid(), new Attribute("PerformanceIfMoid", null));
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the near-end counters of the selected moid.
     * 
     * @param clear
     *            not used
     */
    public void setClearNearEndCounters(Integer clear) {
        try {
            // Both clear methods require setSelectedMoid first; the argument value is ignored and
            // 1 is always written.
            if (this.selectedMoid == null) throw new RuntimeException("SelectedMoid must be set before setClearNearEndCounters is called");
            this.context.getManagementServer().setAttribute(this.selectedMoid, new Attribute("Reset", new Integer(1)));
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Clears the far-end counters of the selected moid.
     * 
     * @param clear
     *            not used
     */
    public void setClearFarEndCounters(Integer clear) {
        try {
            if (this.selectedMoid == null) throw new RuntimeException("SelectedMoid must be set before setClearFarEndCounters is called");
            // The far end is reset through the selected moid's ResetFarEnd attribute, not through
            // the far-end terminal.
            this.context.getManagementServer().setAttribute(this.selectedMoid, new Attribute("ResetFarEnd", new Integer(1)));
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
    }
}
