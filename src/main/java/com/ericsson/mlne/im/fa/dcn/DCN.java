/*
 * Serves the DCN object's attribute groups (IPv4 and IPv6 PPP status, received and transmitted PPP
 * counters, and multilink counter variants), along with links to related objects and capability
 * flags. Every getTitle or getFieldInfo call first runs initStatusGroup, which re-reads the PPP
 * interface rows from the SNMP config tables, rebuilds the helper for the requested group id, and
 * then hands the request to that helper. The two PPP MOID lists and the six helper fields are
 * shared state that each call overwrites. The capability getters read a numeric capability and
 * treat -1 as "table unavailable", falling back to rules based on the NE type.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class DCN extends MrBean implements IAttributeGroupProvider, IMC {
    private static final long serialVersionUID = -3365849474500902115L;

    //DCN attribute groups
    private final static String PPP_STATUS_GROUP_ID = "PPP_STATUS";
    private final static String PPP_STATUS_IPv6_GROUP_ID = "PPP_STATUS_IPv6";
    private final static String RECEIVED_PPP_COUNTERS_GROUP_ID = "RECEIVED_PPP_COUNTERS";
    private final static String TRANSMITTED_PPP_COUNTERS_GROUP_ID = "TRANSMITTED_PPP_COUNTERS";
    private final static String RECEIVED_ML_PPP_COUNTERS_GROUP_ID = "RECEIVED_ML_PPP_COUNTERS";
    private final static String TRANSMITTED_ML_PPP_COUNTERS_GROUP_ID = "TRANSMITTED_ML_PPP_COUNTERS";

    //DCN tables
    private static final String DCN_PPP_CONFIG_ENTRY = "xfDcnPppConfigEntry";
    private static final String DCN_PPP_IPv6_CONFIG_ENTRY = "xfDcnIPv6PppConfigEntry";

    /**
     * MOIDs of the IPv4 PPP interfaces, one per config table row, rebuilt on every initStatusGroup
     * call; ppps_ipv6 is refreshed only while IPv6 is reported as supported and otherwise keeps
     * its last value, which is null at first.
     */
    private MOIDList ppps = null;
    private MOIDList ppps_ipv6 = null;

    /**
     * Each helper belongs to one group id and is created by initStatusGroup the first time that id
     * is requested; the others stay null until their own id is asked for.
     */
    private IAttributeGroupHelper pppStatusGroup = null;
    private IAttributeGroupHelper pppIPv6StatusGroup = null;
    private IAttributeGroupHelper receivedPPPCountersGroup = null;
    private IAttributeGroupHelper transmittedPPPCountersGroup = null;
    private IAttributeGroupHelper receivedMLPPPCountersGroup = null;
    private IAttributeGroupHelper transmittedMLPPPCountersGroup = null;

    public DCN(MBeanInfo info) {
        super(info);
    }

    /**
     * Both PPP lists are refreshed whatever the id, and only the helper whose id matches is
     * replaced. The plain counter groups pass true,false and the multilink variants pass false
     * plus the IPv6 flag; all four use the IPv4 list. An unknown id refreshes the lists but
     * creates no helper.
     */
    public synchronized void initStatusGroup(String id) {
        boolean ipv6Supported = isIPv6Supported();
        ppps = getPPPs(false);
        if (ipv6Supported)
            ppps_ipv6 = getPPPs(true);

        if(id.equals(PPP_STATUS_GROUP_ID))
            pppStatusGroup = new PPPIPv4StatusGroup(id, "", ppps, context);
        // The IPv6 status helper is built only when IPv6 is supported; for that id on an
        // unsupported NE, no branch of the else chain matches, so nothing is created.
        if(id.equals(PPP_STATUS_IPv6_GROUP_ID) && ipv6Supported)
            pppIPv6StatusGroup = new PPPIPv6StatusGroup(id, "", ppps_ipv6, context);
        else if(id.equals(RECEIVED_PPP_COUNTERS_GROUP_ID))
            receivedPPPCountersGroup = new ReceivedPPPCountersGroup(id, "Received", true, false, ppps, context);
        else if(id.equals(TRANSMITTED_PPP_COUNTERS_GROUP_ID))
            transmittedPPPCountersGroup = new TransmittedPPPCountersGroup(id, "Transmitted", true, false, ppps, context);
        else if(id.equals(RECEIVED_ML_PPP_COUNTERS_GROUP_ID))
            receivedMLPPPCountersGroup = new ReceivedPPPCountersGroup(id, "Received", false, ipv6Supported, ppps, context);
        else if(id.equals(TRANSMITTED_ML_PPP_COUNTERS_GROUP_ID))
            transmittedMLPPPCountersGroup = new TransmittedPPPCountersGroup(id, "Transmitted", false, ipv6Supported, ppps, context);
    }

    /**
     * Return the Group title
     */
    public String getTitle(String id) {
        // The helper is rebuilt first so the title matches the current PPP rows. The IPv6 branch
        // calls isIPv6Supported again, so an unsupported NE or an unknown id ends at the null
        // return.
        initStatusGroup(id);

        if(id.equals(PPP_STATUS_GROUP_ID))
            return pppStatusGroup.getTitle();

        if(id.equals(PPP_STATUS_IPv6_GROUP_ID) && isIPv6Supported())
            return pppIPv6StatusGroup.getTitle();

        if(id.equals(RECEIVED_PPP_COUNTERS_GROUP_ID))
            return receivedPPPCountersGroup.getTitle();

        if(id.equals(TRANSMITTED_PPP_COUNTERS_GROUP_ID))
            return transmittedPPPCountersGroup.getTitle();

        if(id.equals(RECEIVED_ML_PPP_COUNTERS_GROUP_ID))
            return receivedMLPPPCountersGroup.getTitle();

        if(id.equals(TRANSMITTED_ML_PPP_COUNTERS_GROUP_ID))
            return transmittedMLPPPCountersGroup.getTitle();

        return null;
    }

    /**
     * Return the array of field information (value, table, name, etc)
     */
    public List<FieldInfo> getFieldInfo(String id) {
        // Follows the same rebuild-then-dispatch order as getTitle, and likewise returns null for
        // an unknown id or for the IPv6 id on an NE without IPv6.
        initStatusGroup(id);

        if(id.equals(PPP_STATUS_GROUP_ID))
            return pppStatusGroup.getFieldInfo();

        if(id.equals(PPP_STATUS_IPv6_GROUP_ID) && isIPv6Supported())
            return pppIPv6StatusGroup.getFieldInfo();

        if(id.equals(RECEIVED_PPP_COUNTERS_GROUP_ID))
            return receivedPPPCountersGroup.getFieldInfo();

        if(id.equals(TRANSMITTED_PPP_COUNTERS_GROUP_ID))
            return transmittedPPPCountersGroup.getFieldInfo();

        if(id.equals(RECEIVED_ML_PPP_COUNTERS_GROUP_ID))
            return receivedMLPPPCountersGroup.getFieldInfo();

        if(id.equals(TRANSMITTED_ML_PPP_COUNTERS_GROUP_ID))
            return transmittedMLPPPCountersGroup.getFieldInfo();

        return null;
    }

    public AttRef getMLNE() {
        // Returns null when no NE is found for this resource id; isIPv6Supported relies on its
        // exception handler when getMoid is then called on that null.
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "MLNE", moid.getResourceId()));
        if (neMoid != null)
            return new AttRef(neMoid);
        else
            return null;
    }

    public AttRef getOSPFv2() {
        // Only builds the reference from this object's resource id; whether the OSPFv2 object
        // exists is not checked here.
        MOID ospf = new MOID("com.ericsson.mlne.im.fa.dcn.OSPFv2", "OSPFv2", moid.getResourceId());
        return new AttRef(ospf);
    }

    public AttRef getOSPFv3() {
        MOID ospfv3 = new MOID("com.ericsson.mlne.im.fa.dcn.OSPFv3", "OSPFv3", moid.getResourceId());
        return new AttRef(ospfv3);
    }

    @SuppressWarnings("deprecation")
    private MOIDList getPPPs(boolean isForIpv6) {
        // An absent config table yields an empty list. Otherwise each row's first column becomes
        // the instance, so rows whose first column is 1 and 3 give "PPP:1" and "PPP:3" of the IPv4
        // or IPv6 PPP class.
        MOIDList mList = new MOIDList();
        String pppConfigTableName = isForIpv6 ? DCN_PPP_IPv6_CONFIG_ENTRY : DCN_PPP_CONFIG_ENTRY;
        String pppClassName = isForIpv6 ? "com.ericsson.mlne.im.common.interfaces.IPv6PPP" : "com.ericsson.mlne.im.common.interfaces.PPP";
        // The resource must be an SnmpResource, or the cast throws a ClassCastException.
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        SnmpTable pppIfTable = adapter.getIndexTable(pppConfigTableName, adapter);
        // if the PPP config table exists
        if (pppIfTable != null) {
            for (int i = 0; i < pppIfTable.getRowCount(); i++) {
                mList.add(new MOID(pppClassName, "PPP:" + pppIfTable.getValueAt(i, 0), moid.getResourceId()));
            }
        }
        return mList;
    }

    private Boolean isIPv6Supported() {
       // Any exception, including a missing NE from getMLNE or a value that is not a Boolean,
       // turns into false.
       try{ Boolean isIPv6Supported = ( Boolean ) MgtUtil.getInstance().getAttribute( getMLNE().getMoid(),
           "IsIPv6Supported" );
        return isIPv6Supported;
       }
       catch ( Exception e )
       {
           return false;
       }
    }

    /** For IMC implementation **/
    @Override
    public MOID getProvider() {
        // The provider reported for IMC is this DCN object's own MOID.
        return moid;
    }

    public Boolean getIsPPPSupported() {
        // A result of 1 means supported, and -1 means the capability table is missing; any other
        // value gives false.
        int result = MLNEUtil.getCapability("DcnPPPSerialSupp", (SnmpResource)resource);

        // if capability table is not available, ML669x does not support PPP feature.
        if (result == -1)
            return !MLNEUtil.isML669x();
        else
            return (result == 1);
    }

    public Boolean getIsOverTrafficSupported() {
        // This reads the same DcnPPPSerialSupp capability as getIsPPPSupported. In the -1
        // fallback, the E1 mode is fetched last, and only when the NE type and telecom standard
        // checks pass; an E1 mode of 1, the not-supported value from DCNOverTraffic.getE1Mode,
        // disables it.
        int result = MLNEUtil.getCapability("DcnPPPSerialSupp", (SnmpResource)resource);

        // if capability table is not available, derive support from NE type, telecom standard and E1 mode
        if (result == -1)
            return (!MMUUtil.isCN210(MgtUtil.getInstance().getNe(moid)))
                   && (MLNEUtil.getTelecomStandard().value() == 1)
                   && (getOverTrafficE1Mode() != 1);
        
        return (result == 1);
    }

    public Boolean getIsOSPFSupported() {
        int result = MLNEUtil.getCapability("DcnOSPFSupported", (SnmpResource)resource);
        
        // if capability table is not available, OSPF is assumed to be supported.
        if (result == -1)
            return true;
        
        // Together with the -1 case above, only a result of 0 reports OSPF as unsupported; 1, 2 or
        // any other value counts as supported.
        return (result != 0);
    }
        
    public Boolean getIsML66() {
        return MLNEUtil.isML66();
    }

    @Override
    public String getHelpContext() {
        // Substrings are tested in order and the first match wins; an NE type matching none of
        // them gives no help context.
        String neType = MLNEUtil.getType().toString();
        if (neType.contains("TN")) return "MLTN";
        if (neType.contains("CN_810")) return "CN810";
        if (neType.contains("CN_R2")) return "MLCN510_R2";

        return null;
    }

    /**
     * Get E1Mode form DCNOverTraffic MOC.
     *
     * @return int
     */
    private int getOverTrafficE1Mode() {
        // The E1 mode comes from the DCNOverTraffic object this DCN references, and its int value
        // is returned; that getter maps a missing or unknown raw value to 1.
        AttRef dcnOverTrafficMoid = (AttRef)getAttribute(moid, "DCNOverTraffic");
        AxxEnum e1Mode = (AxxEnum)getAttribute(dcnOverTrafficMoid.getMoid(),
                                               "E1Mode");
        return e1Mode.value();
    }
}
