/*
 * Backs a radio terminal view with performance data: it finds the interface that carries the radio
 * performance attributes, caches its MOID, and exposes references and flags read through it.
 * getPerformanceIfMoid searches the terminal's children lazily. It picks a Switch interface unless
 * the Protection value is 2 or missing, in which case it uses a RAU_IF interface. The two
 * attribute getters and getViewPerformance all go through it. A separate set of getters reports,
 * per modulation, whether it should be shown, by comparing a fixed code with the near-end
 * terminal's modulation settings from TerminalCapabilityManager.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.pdh.logical.terminal.mle.RL_MLE_Terminal_Far_End;
import com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PerformanceTerminal extends AbstractTerminal {

    private static final long serialVersionUID = 4514037202867898488L;
    private static Log log = LogFactory.getLog(PerformanceTerminal.class);

    private static final String ATTR_RADIO_PERFORMANCE = "RadioPerformance";
    private static final String ATTR_CONFIGURE_RADIO_PERFORMANCE = "ConfigureRadioPerformance";

    /**
     * Holds the last references built. When the interface MOID cannot be found later, the getters
     * return these earlier values, or null if none was ever built.
     */
    private AttRef radioPerformanceAttribute;
    private AttRef configurePerformanceAttribute;
    /**
     * Cached result of getPerformanceIfMoid; null means the next call searches again.
     */
    private MOID performanceIfMoid;

    /**
     * Constructor
     * 
     * @param info
     *            the MBean info
     */
    public PerformanceTerminal(final MBeanInfo info) {
        super(info);
    }

    /**
     * PerformanceIfMoid setter
     * 
     * @param moid
     *            the performance interface moid
     */
    @SuppressWarnings("hiding")
    public void setPerformanceIfMoid(final MOID moid) {
        // Passing null clears the cache and forces a fresh child search on the next getter call.
        performanceIfMoid = moid;
    }

    /**
     * PerformanceIfMoid getter
     * 
     * @return the performance interface moid, looked up among the terminal's children if not set
     */
    @SuppressWarnings({ "cast", "unchecked", "boxing" })
    public MOID getPerformanceIfMoid() {

        if (performanceIfMoid == null) {
            checkFarEndInContact(); // common function

            // check Protection Mode
            AxxEnum protection = (AxxEnum) getTermAttr("Protection", false);
            // Any Protection value other than 2 selects the Switch search; a missing value or 2
            // falls through to the RAU_IF search.
            if ((protection != null) && (protection.value() != 2)) {
                MOIDList list = searchChildren(getRLXFMLTNTermMOID(), new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.Switch" }, 5);
                // The first match is cached; with none found the field stays null and the search
                // repeats on the next call.
                if (list.size() > 0)
                    performanceIfMoid = (MOID) list.get(0);
                else
                    log.error("No SWITCH found.");
            } else {

                MOIDList list = searchChildren(getRLXFMLTNTermMOID(), new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF" }, 4);
                boolean isFarEnd = isFarEnd();
                boolean isFarEndInContact = getFarEndInContact();
                if (list.size() > 0) {
                    performanceIfMoid = (MOID) list.get(0);
                } else if (isFarEnd == false || (isFarEnd == true && isFarEndInContact == true)) {
                    log.error("No RAU IF found.");
                }
            }
        }

        return performanceIfMoid;
    }

    /**
     * RadioPerformanceAttribute getter
     * 
     * @return Attribute at interface attribute "RadioPerformance". May be null if moid not set.
     */
    public AttRef getRadioPerformance() {
        // Each call reads the attribute again from the interface and builds a new reference, so a
        // changed interface value is picked up.
        if (getPerformanceIfMoid() != null) {
            radioPerformanceAttribute = new AttRef((MOID) resource.getAttribute(performanceIfMoid, ATTR_RADIO_PERFORMANCE));
        }
        return radioPerformanceAttribute;
    }

    /**
     * Checks whether the terminal is an MLE far-end terminal
     * 
     * @return true if the terminal class is an MLE or XF MLE far-end terminal
     */

    public boolean getMLEFarEndTerminal() {

        MOID termMoid = getRLXFMLTNTermMOID();
        String className = termMoid.getClassname();

        // Uses exact class-name equality, so only these two classes match, not their subclasses.
        return (className.equals(RL_MLE_Terminal_Far_End.class.getName()) || className.equals(RL_XF_MLE_Terminal_Far_End.class.getName()));
    }

    /**
     * ConfigureRadioPerformance getter
     * 
     * @return Attribute at interface attribute "ConfigureRadioPerformance". May be null if moid not set.
     */
    public AttRef getConfigureRadioPerformance() {
        if (getPerformanceIfMoid() != null)
            configurePerformanceAttribute = new AttRef((MOID) resource.getAttribute(performanceIfMoid, ATTR_CONFIGURE_RADIO_PERFORMANCE));
        return configurePerformanceAttribute;
    }

    /**
     * ViewPerformance getter
     * 
     * @return Boolean of attribute "ViewPerformance" in radio performance parameters
     */

    @SuppressWarnings("boxing")
    public Boolean getViewPerformance() {

        // get ConfigureRadioPerformance
        AttRef configurePerformance = getConfigureRadioPerformance();
        // Returns null rather than false when no reference is available.
        if (configurePerformance == null)
            return null;

        // get ViewPerformance flag
        return (Boolean) getAttribute(configurePerformance.getMoid(), "ViewPerformance");
    }

    @SuppressWarnings("boxing")
    public Boolean getEnRLBVisible() {
        // Find associated RadioLink
        MOID hopMoid = getHopMOID();
        // The ConfigRadioLink MOID reuses the hop's object id and this bean's resource id to reach
        // the near-end terminal.
        MOID rlTermMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", hopMoid.getObjectId().toString(), moid.getResourceId());
        MOID terminalMOID = (MOID) getAttribute(rlTermMoid, "NearEndConfig.TerminalMOID");
        AxxEnum prot;
        try {
            prot = (AxxEnum) MgtUtil.getInstance().getAttribute(terminalMOID, "Protection");
            // True only for Protection value 6; any failure, including a null or non-integer
            // value, gives false.
            return (Integer) prot.getValue() == 6;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For adaptive terminals, the allowed set of the manual capacity modulation is scanned, and
     * the code is visible if an entry before any 999 entry maps to it through
     * getChannelModulation; a current value of 999 hides it outright. Non-adaptive terminals
     * compare the code only with the current capacity modulation. Example: a non-adaptive terminal
     * with channel modulation 3 makes getAM16QAMVisible true and all the others false.
     */
    @SuppressWarnings({ "boxing", "null" })
    private Boolean getQAMVisible(int qam) {

        // Find associated RadioLink
        MOID hopMoid = getHopMOID();
        MOID rlTermMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", hopMoid.getObjectId().toString(), moid.getResourceId());
        TerminalCapabilityManager terminalCapabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();

        // Get NearEndTerminal
        MOID terminalMOID = (MOID) getAttribute(rlTermMoid, "NearEndConfig.TerminalMOID");
        AxxEnum capacityModulation = null;
        if (terminalCapabilityManager.getAdaptive(terminalMOID)) {
            capacityModulation = terminalCapabilityManager.getManualCapacityModulation(terminalMOID);
            if (capacityModulation.value() == 999) {
                return false;
            }
            AxxEnumConstraint constraint = (AxxEnumConstraint) capacityModulation.getConstraint();
            AxxEnum[] enums = constraint.getAxxValueSet();
            for (AxxEnum enumValue : enums) {
                // The scan ends at the first 999 entry, so later entries in the set are never
                // compared.
                if (enumValue.getValue().equals(999)) {
                    return false;
                }
                // visible when the QAM is in the allowed modulation set
                if (qam == TerminalCapabilityManager.getChannelModulation(enumValue)) {
                    return true;
                }
            }
            return false;
        } else {
            capacityModulation = terminalCapabilityManager.getCapacityModulation(terminalMOID);
            return (qam == TerminalCapabilityManager.getChannelModulation(capacityModulation) ? true : false);
        }
    }

    @SuppressWarnings("boxing")
    public Boolean getAM4QAMVisible() {
        // Each public getter passes its own fixed code, and the codes are not in QAM order: for
        // example, 16 QAM uses 3 and 128 QAM uses 4.
        return getQAMVisible(7);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM8QAMVisible() {
        return getQAMVisible(8);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM16QAMVisible() {
        return getQAMVisible(3);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM32QAMVisible() {
        return getQAMVisible(5);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM64QAMVisible() {
        return getQAMVisible(6);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM128QAMVisible() {
        return getQAMVisible(4);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM256QAMVisible() {
        return getQAMVisible(9);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM512QAMVisible() {
        return getQAMVisible(10);
    }

    @SuppressWarnings("boxing")
    public Boolean getAM1024QAMVisible() {
        return getQAMVisible(11);
    }
}
