/*
 * A managed bean for VLAN configuration and status that exposes derived, read-only attributes
 * through getters. Some getters read other management objects through MgtUtil or the bean's
 * resource, one reads the Ethernet service variant from SNMP tables, and others depend on Ethernet
 * feature checks. getVariant feeds getUnregisteredMulticastSupported, and getMLNE feeds
 * getConfVlanRangeSupp.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class VlanConfigAndStatus extends MrBean implements IMC {

    private static final long serialVersionUID = 1L;
    private static final String ATTR_ETHERNET_VARIANT_ENTRY = "xfEthernetServiceEntry";
    private static final String ATTR_ETHERNET_VARIANT = "xfEthernetServiceVariant";
    /**
     * The service-type value passed to the variant table lookup to find the bridge entry.
     */
    private static final String TYPE_BRIDGE = "2";

    public VlanConfigAndStatus(MBeanInfo info) {
        super(info);
    }

    public Boolean getIsDcnOverL3Supported() {

        return VLANUtility.isDcnOverL3Supported(moid);
    }

    /**
     * gets virtual attribute VLAN_FILTER
     * 
     * @return vlan filter
     */
    public AxxMOIDEnum getVLANFilter() {

        AxxMOIDEnum vlanFilter = new AxxMOIDEnum("VLAN_FILTER", getContainerId());
        AxxMOIDEnumConstraint constraint = (AxxMOIDEnumConstraint) vlanFilter.getConstraint();
        AxxMOIDEnum[] valueSet = constraint.getAxxValueSet();
        // Defaults the filter to the first value in its constraint's value set, which therefore
        // must not be empty.
        vlanFilter.setValue((String) valueSet[0].getValue());

        return vlanFilter;
    }

    /**
     * AV ConfVlanRangeSupp Declares whether VLAN ranges are supported or not.
     * 
     * @return supported
     */
    public Boolean getConfVlanRangeSupp() {
        Boolean supported = false;

        // Any exception, including one caused by a null NE reference from getMLNE, is logged as a
        // warning and leaves the result false.
        try {
            supported = (Boolean) MgtUtil.getInstance().getAttribute(this.getMLNE().getMoid(),
                    "ConfVlanRangeSupp");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return supported;

    }

    /**
     * Returns a reference for MOID of NE.
     * 
     * @return reference to the NE, or null if none is found
     */
    public AttRef getMLNE() {

        MOID neMoid = IMUtil.getInstance().getNe(
                new MOID(null, "MLNE", this.moid.getResourceId()));
        if (neMoid != null) {
            return new AttRef(neMoid);
        } else {
            return null;
        }
    }

    public boolean getUnregisteredMulticastSupported() {

        // Reads UnregisteredMulticast from the CurrentVLANs instance *:1 on the same resource;
        // this read happens before the variant check.
        MOID searchBean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", "*:1",
                this.resource.getRID());
        Object UnregerstedMulticast = this.resource
                .getAttribute(searchBean, "UnregisteredMulticast");

        // True only when the variant exceeds 3 and the attribute exists, so the default variant 1
        // always gives false.
        if (getVariant().intValue() <= 3) {
            return false;
        } else if (UnregerstedMulticast == null) {
            return false;
        } else {
            return true;
        }
    }

    private Integer getVariantforType(String iType) {
        // Requires the resource to be an SnmpResource. The first cell of the table returned for
        // iType is taken as the entry index, and any error reading it is ignored and leaves the
        // index empty.
        SnmpAdapter snmpAdapter = ((SnmpResource) this.resource).getAdapter();
        SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY,
                ATTR_ETHERNET_VARIANT, iType, null);
        String index = "";
        Integer i = null;
        if (table != null) {
            try {
                index = (String) table.getValueAt(0, 0);
            } catch (Exception e) {
            }
        }
        // With an index, the variant is read from xfEthernetServiceVariant.<index>; without one,
        // null is returned and getVariant falls back to 1.
        if (!"".equals(index)) {
            String variantAttribute = ATTR_ETHERNET_VARIANT + "." + index;
            i = (Integer) ((SnmpResource) this.resource).getAdapter().getAttribute(
                    variantAttribute, true);
        }
        return i;
    }

    public Integer getVariant() {
        Integer variant = null;
        variant = getVariantforType(TYPE_BRIDGE);
        if (variant != null) {
            return variant;
        } else {
            // No Ethernet variant available, default to 1
            return 1;
        }
    }

    public AxxEnum getBridgeMode() {
        // The attribute is unboxed to int, so it must be present.
        int currentUsage = (Integer) this.resource.getAttribute(this.moid, "BridgeMode");
        return new AxxEnum(currentUsage, "BRIDGE_MODE");
    }

    /**
     * Determines if loop detection is supported.
     * 
     * @return flag result of evaluation; read only flag
     */
    public Boolean getIsLoopDetectionSupported() {
        return EthernetUtil.isLoopDetectionSupported();
    }

    /**
     * Get the node name depending on whether automatic switch port assignment is supported
     * 
     * @return The node name to be displayed in the tree
     */
    public String getLabel() {
        // The tree label key depends on whether automatic switch-port assignment is supported.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            return TranslationManager.getInstance().getString(
                    "$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN");
        } else {
            return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
        }
    }
}
