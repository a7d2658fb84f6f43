/*
 * Decides which bridge attribute groups a view shows for a managed object. evaluate gathers three
 * facts: whether the SNMP bridge port table has rows, whether the first chassis on the resource
 * has a Type from 6 to 14, and whether the node's SystemType is 2. These choose the general groups
 * (enabled or disabled, with either the DS1 or the E1 inverse multiplexer) and the per-interface
 * groups (counters plus either the ATU or the Ethernet interface). Objects under a parent whose
 * class name contains ETU are left untouched. Every lookup failure falls back to false, which
 * hides the bridge-only groups.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that shows or hides the bridge attribute groups.
 */
public class NEBridgeRule extends EnhancedAbstractDefaultRule {
    private static final String GENERAL_ENABLED_ID = "GeneralEnabled";

    private static final String GENERAL_DISABLED_ID = "GeneralDisabled";

    private static final String ETHERNET_INTERFACE_ID = "ETH_INTERFACE";

    private static final String ATU_INTERFACE_ID = "ATU_INTERFACE";

    private static final String HDLC_ENCAPSULATION_ID = "HDLC_ENCAPSULATION_STATUS";

    private static final String E1_INVERSE_MULTIPLEXER_ID = "E1_INVERSE_MULTIPLEXER";

    private static final String DS1_INVERSE_MULTIPLEXER_ID = "DS1_INVERSE_MULTIPLEXER";

    private static final String BRIDGE_COUNTER_ID = "BRIDGE_COUNTER";

    private static final String HDLC_COUNTER_ID = "HDLC_COUNTER";

    private static final String COUNTERS_ID = "Counters";

    /**
     * Evaluates rule based on properties.
     *
     * @param sourceContext context identifier.
     * @param list attribute list.
     * @param callback context provider callback.
     * @param userData any user data.
     *
     * @return attribute list.
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
                                  Object userData) {
        // The source context must be a MOID; any other type throws ClassCastException here.
        MOID moid = (MOID) sourceContext;
        // Returns before any show or hide call, so ETU children keep whatever visibility they
        // already have.
        if (isParentETU(moid))
            return null;
        boolean isBridgeEnabled = isBridgeEnabled(moid);
        boolean isATU = isAtuChassis(moid);
        boolean isAnsi = isAnsi(moid);


        // General
        if (isBridgeEnabled) {
            showAttributes(sourceContext, GENERAL_ENABLED_ID);
            hideAttributes(sourceContext, GENERAL_DISABLED_ID);
            showAttributes(sourceContext, HDLC_ENCAPSULATION_ID);
            if (isAnsi) {
                showAttributes(sourceContext, DS1_INVERSE_MULTIPLEXER_ID);
                hideAttributes(sourceContext, E1_INVERSE_MULTIPLEXER_ID);
            } else {
                showAttributes(sourceContext, E1_INVERSE_MULTIPLEXER_ID);
                hideAttributes(sourceContext, DS1_INVERSE_MULTIPLEXER_ID);
            }

        } else {
            showAttributes(sourceContext, GENERAL_DISABLED_ID);
            hideAttributes(sourceContext, GENERAL_ENABLED_ID);
            hideAttributes(sourceContext, HDLC_ENCAPSULATION_ID);
            hideAttributes(sourceContext, E1_INVERSE_MULTIPLEXER_ID);
            hideAttributes(sourceContext, DS1_INVERSE_MULTIPLEXER_ID);
        }

        // Individual Interfaces
        if (isBridgeEnabled || isATU) {
            showAttributes(sourceContext, COUNTERS_ID);
            showAttributes(sourceContext, BRIDGE_COUNTER_ID);
            if (isATU) {
                showAttributes(sourceContext, ATU_INTERFACE_ID);
                hideAttributes(sourceContext, ETHERNET_INTERFACE_ID);
            } else {
                showAttributes(sourceContext, ETHERNET_INTERFACE_ID);
                hideAttributes(sourceContext, ATU_INTERFACE_ID);
            }
            if (isBridgeEnabled) {
                showAttributes(sourceContext, HDLC_COUNTER_ID);
            } else {
                hideAttributes(sourceContext, HDLC_COUNTER_ID);
            }
        } else {
            // With neither bridge nor ATU, these three groups are hidden, while BRIDGE_COUNTER and
            // HDLC_COUNTER are left as they were.
            hideAttributes(sourceContext, ETHERNET_INTERFACE_ID);
            hideAttributes(sourceContext, ATU_INTERFACE_ID);
            hideAttributes(sourceContext, COUNTERS_ID);
        }
        // Visibility changes only through the show and hide calls; the returned attribute list is
        // always null.
        return null;
    }

	private boolean isAnsi(MOID moid) {
		boolean isAnsi = false;
        // SystemType is read from the NE that owns the object, not from the object itself.
        MOID neMoid = IMUtil.getInstance().getNe(moid);
    	AxxEnum sysType = null;
    	try{
			sysType = (AxxEnum)MgtUtil.getInstance().getAttribute(neMoid,"SystemType");
    	}catch (Exception e){
    		// E1 will be visible in this case
    	}
		// Only value 2 counts as ANSI; a failed read or any other value keeps the E1 group
		// visible.
		if(sysType != null && sysType.value() == 2)
		    isAnsi = true;
		return isAnsi;
	}

	
    private boolean isAtuChassis(MOID moid) {
        boolean isAtuChassis = false;
        AxxEnum chassisType = null;

        // Looks for Chassis MBeans on the same resource; if none is found, the chassis is treated
        // as non-ATU.
        MOIDList mList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(
            "com.ericsson.mlne.im.barebone.chassis.Chassis", null, moid.getResourceId()));
        if (mList.size() > 0) {
            // Only the first chassis returned is checked.
            MOID chassis = mList.get(0);
            try {
                chassisType = (AxxEnum) MgtUtil.getInstance().getAttribute(chassis, "Type");
                // A null Type makes this switch throw, which the generic catch logs, leaving the
                // result false.
                switch (chassisType.value()) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    isAtuChassis = true;
                    break;
                default:
                    isAtuChassis = false;
                }
            } catch (OperationException e) {
                Logger.getLogger().error(e);
            } catch (MBeanException e) {
                Logger.getLogger().error(e);
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }

        return isAtuChassis;
    }

    private boolean isBridgeEnabled(MOID moid) {
        SnmpAdapter adapter = getAdapter(moid);
        if (adapter == null) {
            return false;
        }
        // The bridge counts as enabled when the dot1dBasePortEntry table, read for its
        // dot1dBasePortIfIndex column, has at least one row; a null or empty table means disabled.
        SnmpTable staticIndexes = adapter.getTable("dot1dBasePortEntry",
                                                   new String[] {"dot1dBasePortIfIndex"}, -1, null);
        if (staticIndexes != null && (staticIndexes.getRowCount() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * @param moid managed object in the resource
     * @return the SNMP adapter of the resource, or null if it is not an SNMP resource
     */
    private SnmpAdapter getAdapter(MOID moid) {
        SnmpAdapter adapter = null;

        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);

        // Any failure to resolve the resource is swallowed, so callers get null just as for a
        // non-SNMP resource.
        try {
            ManagedResource res = cont.getMResource(moid.getResourceId());
            if (res instanceof SnmpResource) {
                SnmpResource snmpRes = (SnmpResource) res;
                adapter = snmpRes.getAdapter();
            }
        } catch (Exception e) {
        }

        return adapter;
    }

    private boolean isParentETU(MOID moid) {
        // Every parent is checked; one match is enough, and null entries are skipped.
        MOIDList parents = MgtUtil.getInstance().getParents(moid);
        if (parents != null) {
            for (MOID parent : parents) {
                if (parent != null && parent.getClassname().contains("ETU"))
                    return true;
            }
        }
        return false;

    }


    /**
     * Gets the destination attribute name.
     *
     * @return destination attribute name.
     */
    public String getDestinationAttributeName() {
        // Source and destination both name the Bridge attribute.
        return "Bridge";
    }

    /**
     * Gets source attribute names.
     *
     * @return source attribute names.
     */
    public String[] getSourceAttributeNames() {
        return new String[] {"Bridge"};
    }

}
