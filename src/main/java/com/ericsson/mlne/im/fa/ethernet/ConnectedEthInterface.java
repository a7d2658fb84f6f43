/*
 * Backs a connected Ethernet interfaces node. It offers a queue-size interface enum that is
 * narrowed to WAN or LAN interfaces depending on the bean's class. It also provides a
 * WAN_INTERFACE_GROUP status attribute group. getTitle rebuilds the group through initStatusGroup
 * and getFieldInfo then reads it, so the title must be requested first for the same id. LAN, L3
 * VLAN and WAN subclasses override the group methods for their own interface kinds.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.fa.ethernet.status.WanInterfaceStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.List;

import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * ConnectedEthInterface bean implementation.
 * 
 * 
 */
public class ConnectedEthInterface extends MrBean implements IAttributeGroupProvider, MLCraftConstants {

    private static final long serialVersionUID = 8305273826397978280L;
    private static final String WAN_INTERFACE_GROUP = "WAN_INTERFACE_GROUP";
    /**
     * Built by initStatusGroup and null until then; getFieldInfo reads it without a null check.
     */
    IAttributeGroupHelper wanStatusGroup = null;

    /**
     * Instantiates a new ConnectedEthInterface.
     *
     * @param info
     *            the MBeanInfo info
     */
    public ConnectedEthInterface(MBeanInfo info) {
        super(info);
    }	

	/**
	 * Gets the queue size supporting interfaces.
	 *
	 * @return Queue Size supporting interfaces
	 */
	public AxxMOIDEnum getQueueSizeSupportingInterfaces() {
		// Starts from the full ETH_INTERFACE_PORTS enum of this container. Only ConnectedWan and
		// ConnectedLan beans get it filtered; any other class name returns it unfiltered.
		AxxMOIDEnum queueSizeSupportingIfs = new AxxMOIDEnum("ETH_INTERFACE_PORTS", getContainerId());
		if (moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.ConnectedWan")) {
			queueSizeSupportingIfs = queueSizeSupportingIfsFilter(queueSizeSupportingIfs,"com.ericsson.mlne.im.fa.ethernet.WanInterface");
		} else if (moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.ConnectedLan")) {
			queueSizeSupportingIfs = queueSizeSupportingIfsFilter(queueSizeSupportingIfs,"com.ericsson.mlne.im.fa.ethernet.LanInterface");
		}
		return queueSizeSupportingIfs;
	}
	
	public MOID getProvider() {
        return moid;
    }

    /**
     * Synchronized so that concurrent title requests do not interleave while the group is being
     * replaced; each call with the WAN id builds a new group.
     */
    public synchronized void initStatusGroup(String id) {
        if (id.equals(WAN_INTERFACE_GROUP)) {
            // The WAN:* object id, scoped to this resource's RID, is the query used to list the
            // WAN interface beans.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
            MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
            wanStatusGroup = new WanInterfaceStatusGroup(id, m, getContext());
        }

    }

    /**
     * Any id other than WAN_INTERFACE_GROUP yields null.
     */
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(WAN_INTERFACE_GROUP)) {
            return wanStatusGroup.getFieldInfo();
        }
        return null;
    }

    public String getTitle(String id) {
        // Rebuilding on each title request makes the following getFieldInfo call reflect the
        // interfaces found at that moment.
        initStatusGroup(id);

        if (id.equals(WAN_INTERFACE_GROUP)) {
            return wanStatusGroup.getTitle();
        } else {
            return null;
        }

    }
    
    /**
     * Filter Queue Size supporting interfaces by interface class and by Extended Egress
     * Support on LANs.
     * 
     * @param queueSizeSupportingIfs
     * @param interfaceClass
     * @return filtered Queue Size Supporting Interfaces
     */
    private AxxMOIDEnum queueSizeSupportingIfsFilter(AxxMOIDEnum queueSizeSupportingIfs, String interfaceClass) {
		boolean isLabelFound = false;
		
		AxxMOIDEnumConstraint queueSizeSupportIfsConstraint = null;
		AxxMOIDEnum[] queueSizeSupportIfsValueSet = null;
		// A null enum or a null constraint leaves the value set null, so the enum comes back
		// untouched.
		if( queueSizeSupportingIfs != null ) {
			queueSizeSupportIfsConstraint = (AxxMOIDEnumConstraint) queueSizeSupportingIfs.getConstraint();
			if( queueSizeSupportIfsConstraint != null ) {
				queueSizeSupportIfsValueSet = queueSizeSupportIfsConstraint.getAxxValueSet();
			}
		}
		
		if( queueSizeSupportIfsValueSet != null ) {
			for( int i = 0; i < queueSizeSupportIfsValueSet.length; i++ ) {
				MOID queueSizeSupportIfsMOID = (MOID)queueSizeSupportIfsValueSet[i].getLabel();
				// LAN entries without extended egress support are dropped first, even when the
				// filter class is LanInterface.
				if( queueSizeSupportIfsMOID.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface") && ( !isEgressSupportedOnLAN(queueSizeSupportIfsMOID) ) ) {
					queueSizeSupportIfsConstraint.removeByLabel(queueSizeSupportIfsMOID);
				} else if (!queueSizeSupportIfsMOID.getClassname().equals(interfaceClass)) {
					queueSizeSupportIfsConstraint.removeByLabel(queueSizeSupportIfsMOID);
				} else {
					// Only the first kept entry becomes the selected value. Example: [WAN:1,
					// LAN:1, WAN:2] filtered for WanInterface keeps WAN:1 and WAN:2 and selects
					// WAN:1.
					if(!isLabelFound) {
						queueSizeSupportingIfs.setValue(queueSizeSupportIfsValueSet[i].value());
						isLabelFound = true;
					}
				}
			}
		}
		return queueSizeSupportingIfs;
    }

	/**
	 * Check for Egress Support on LANs.
	 * 
	 * @param lanInterfaceMOID
	 * @return true, if is extended egress supported on lan
	 */
	private boolean isEgressSupportedOnLAN(MOID lanInterfaceMOID) {
		boolean isExtendedEgressSupport = false;
		
		try {
			// Asks the management server for IsExtendedEgressSupportedOnAnyLAN on the given LAN
			// interface bean. Operation and MBean errors are logged and leave the result false.
			isExtendedEgressSupport = (Boolean) context.getManagementServer().getAttribute(lanInterfaceMOID, "IsExtendedEgressSupportedOnAnyLAN");
		} catch (OperationException e) {
		    log.error(e);
		} catch (MBeanException e) {
		    log.error(e);
		}
		
		return isExtendedEgressSupport;
	}
	
	
	/**
	 * Check for New QoS MIB is supported or not
	 * 
	 * @return isNewQoSMibSupported
	 */
	public Boolean getIsNewQoSMibSupported() {
		// Delegates to EthernetQoSUtil; the subclasses use this to decide whether to show their
		// config menus.
		return EthernetQoSUtil.isNewQoSMibSupported();
	}

}
