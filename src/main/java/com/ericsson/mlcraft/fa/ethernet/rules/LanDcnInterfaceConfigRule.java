/*
 * Recomputes which LAN DCN form attributes are visible and which are editable. evaluate compares
 * the ConnectTo value being edited with the value stored on the managed object, and reads the NE's
 * IPv6 and IPv4 loopback capability flags. From these it toggles the front connector, Ethernet
 * parameter and IPv6 groups, and picks which of two IPv4 address field pairs to show. It then
 * finds the NPU below the equipment and disables ConnectTo unless the NPU is one of a listed set
 * of classes. evaluate returns null on every path and acts only through the visibility and disable
 * calls.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule shows/hides and enables/disables some attributes on the LanDcnInterface
 * form depending on the value of the "ConnectTo" attribute.
 */
public class LanDcnInterfaceConfigRule extends EnhancedAbstractDefaultRule
{

    private Logger log = Logger.getLogger();
    private MgtUtil mgtUtil = MgtUtil.getInstance();

 // Attribute group names
    private static final String GROUP_LANDCN_INTERFACE_USAGE = "CONFIG_IF_USAGE";

    /**
     * Constructor
     */
    public LanDcnInterfaceConfigRule() 
    {
        super.setReturnSynchronousResult(false);
    }

    /* (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRuleExecutor#evaluate(java.lang.Object,
     * no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider,
     * java.lang.Object)
     */
    public AttributeList evaluate(Object sourceContext,
                    AttributeList list,
                    IContextProvider callbackContext,
                    Object userObject)
    { 
        // Get the general properties.
        MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        // This is the value being entered on the form, as opposed to connectTo below, which is
        // read from the stored object.
        AxxEnum selectConnectTo = (AxxEnum)( list.getAttribute("ConnectTo").getValue());
        MOID ethIPv4CfgEntryMoid = null;
        AxxEnum connectTo = null;

        boolean showFrontConnectorInfo = false;
        boolean showEthernetParams = false;
        boolean isIPv6Supported = false;
        boolean isIPv4LoopbackSupported = false;
        boolean isIPv4EthernetConfigSupp = false;

        // Getting value of ConnectTo attribute from the LANDCNInterface
        try
        {
            // If this read fails, connectTo or the IPv4 entry MOID stays null; with connectTo
            // null, all three flags in the block below stay false.
            connectTo = (AxxEnum) mgtUtil.getAttribute((MOID)sourceContext, "ConnectTo");
            ethIPv4CfgEntryMoid = ((AttRef)mgtUtil.getAttribute(
                    (MOID)sourceContext, "EthernetIPv4ConfigEntry")).getMoid();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }

        //check if IPv6 is supported
        try
        {
            // If the IPv6 read fails, the loopback read is skipped as well, so both flags stay
            // false.
            isIPv6Supported = ((Boolean) mgtUtil.
                    getAttribute(neMoid, "IsIPv6Supported")).booleanValue();
            isIPv4LoopbackSupported = ((Boolean) MgtUtil.getInstance().
                    getAttribute(neMoid, "IsIPv4LoopbackSupported")).booleanValue();
        }
        catch (Exception e)
        {
            log.error("Exception when get attribute 'isIPv6Supported': " + e);
        }

        if (connectTo != null)
        {
            // Front connector is available

            showFrontConnectorInfo = (selectConnectTo.getValue().equals(514) && 
                    connectTo.getValue().equals(514));

            // Ethernet params is available
            showEthernetParams = selectConnectTo.getValue().equals(513) ||
                    connectTo.getValue().equals(513);;

            // The first value of showEthernetParams is only an intermediate test. For example,
            // selected 514 and stored 514 shows the front connector info and hides EthernetParams,
            // while selected 515 and stored 515 on a loopback-capable NE shows EthernetParams.
            showEthernetParams =
                (isIPv4LoopbackSupported || MLNEUtil.isML669x())
                    && !showFrontConnectorInfo && !showEthernetParams;

            // When this is true, the EthernetIPv4ConfigEntry address and mask are shown; otherwise
            // the interface's own IPAddress and SubnetMask are shown instead.
            isIPv4EthernetConfigSupp =
                isIPv4LoopbackSupported ||
                (MLNEUtil.isML669x() && Util.getNpuType().value() != 90) || MLNEUtil.isType(MLNE.NodeType.ML6651);
        }

        //show front connector info
        changeAttributesVisibility(sourceContext, showFrontConnectorInfo, "FrontConnector", 
                                                                  "FrontConnectorEthernetParams");
        //show ethernet parameters
        changeAttributesVisibility(sourceContext, showEthernetParams, "EthernetParams");


        changeAttributesVisibility(sourceContext, isIPv6Supported, "GeneralIPv6Group", "Configure OSPFv3 Areas Link", "Configure Static Routing IPv6 Link");
        changeAttributesVisibility(ethIPv4CfgEntryMoid, isIPv4EthernetConfigSupp, 
                "IPv4EthernetConfigIpAddress",
                "IPv4EthernetConfigSubnetMask");
        changeAttributesVisibility(sourceContext, !isIPv4EthernetConfigSupp, 
                "IPAddress",
                "SubnetMask");

        // The interface usage group is hidden whenever automatic bridge port assignment is
        // supported.
        if (EthernetUtil.isAutoBridgePortAssignmentSupported())
            hideAttributes(sourceContext, GROUP_LANDCN_INTERFACE_USAGE);

        // Get hold of the NPU connected to this equipment.
        RelationResult[] rr = null;
        MOID npuMoid = null;
        try
        {
            // Searches up to three levels below the equipment MOID for NPU children, and only the
            // first result is used.
            rr = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent", neMoid,
                    "child", new String[] { "com.ericsson.mlne.im.barebone.npu.NPU" }, 3);

            if (rr.length == 0) return null; // Should not happen
            npuMoid = rr[0].getMOID();

            // The "Connect To" attribute stays editable for these NPU types
            if ( mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU1_C") ||
                    mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU1_D") ||
                    mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU3_B") ||
                    mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU_1002") ||
                    mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU_1003") ||
                    mgtUtil.getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.PNM_1001") )
            {
                // The listed NPU classes leave ConnectTo editable; any other NPU class reaches the
                // disable call.
                return null;
            }

            // Disable the "Connect To" attribute
            disableAttributes(sourceContext, new String[] { "ConnectTo" });
        }
        catch (RelationNotFoundException e)
        {
            // Only RelationNotFoundException is caught here, and in that case ConnectTo is left as
            // it was.
            log.error(e);
        }

        return null;
    }


    /* (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRuleExecutor#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames()
    {
        // Names ConnectTo as the single source attribute of this rule.
        return new String[] { "ConnectTo" };
    }
}
