/*
 * Enables or disables the editable cells of a spanning-tree port table row, based on the role of
 * the matching switch port and on whether its interface is disconnected. evaluate turns the row's
 * Id MOID into a SwitchPortsConfigAndStatus MOID on the same resource and reads its PortRole
 * through MgtUtil. It then picks the attribute-name array that matches the row's class name.
 * Interface is the only source attribute, any failure is only logged, and the rule always returns
 * null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SpanningTreeDisableRowRule extends EnhancedAbstractDefaultRule implements IMC
{
    /**
     * Translated text for a disconnected interface, resolved once when the class is initialised;
     * an Interface value equal to it counts as disconnected.
     */
    private static final String DIS_CONNNECTED =
        TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");

    /**
     * Attribute names of a RapidSpanningTreePortTable row. The old-table list below is the same
     * without PortMacEnabled, and the MSTP list adds PortPathCost, PortRestrictedRole and
     * PortRestrictedTcn.
     */
    private static final String[] RSTP_TABLE_ROW = new String[] { "PortIdentifier", "Interface",
            "PortPriority", "AdminPortPathCost", "AdministrativeBridgePortState",
            "PortAdminEdgePort", "AutoEdgePort", "PortAdminPointToPoint", "PortMacEnabled" };

    private static final String[] RSTP_OLD_TABLE_ROW = new String[] { "PortIdentifier", "Interface",
            "PortPriority", "AdminPortPathCost", "AdministrativeBridgePortState",
            "PortAdminEdgePort", "AutoEdgePort", "PortAdminPointToPoint" };

    private static final String[] MSTP_TABLE_ROW = new String[] { "PortIdentifier", "Interface",
            "PortPriority", "AdminPortPathCost", "AdministrativeBridgePortState",
            "PortAdminEdgePort", "AutoEdgePort", "PortAdminPointToPoint", "PortMacEnabled",
            "PortPathCost", "PortRestrictedRole", "PortRestrictedTcn" };

    /**
     * Attribute names of an MstiPortTable row, which has StpPort and its own status columns
     * instead of PortIdentifier.
     */
    private static final String[] MSTI_TABLE_ROW = new String[] { "StpPort", "Interface",
            "PortPriority", "PortPathCost", "PortEnable", "PortState", "PortRole",
            "PortDesignatedRoot", "PortDesignatedCost", "PortDesignatedBridge",
            "PortDesignatedPort", "PortUpTime", "PortDisputed", "ForwardTransitions" };

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider contextProvider, Object userData)
    {
        Object[] rows = contextProvider.getContexts();
        // A null context array ends evaluation; otherwise the array is not used further.
        if (rows == null)
        {
            return null;
        }
        Object id = list.getAttribute("Id").getValue();
        String connInterfaceName =
            (String) list.getAttribute(getSourceAttributeNames()[0]).getValue();

        try
        {

            // Only a MOID id is handled; any other id leaves the row's state unchanged.
            if (null != id && id instanceof MOID)
            {

                MOID portBaseExt = (MOID) id;
                String oldOid = portBaseExt.getObjectId().getId();
                String newOid = "";
                // The switch port number is the part of the object id after the first "." for MSTI
                // rows and after the first ":" otherwise. For example, an id "Port:5" gives "5"
                // and then "Switch Port:5". With no separator, indexOf returns -1, so the whole id
                // is kept.
                if (portBaseExt.getClassname()
                    .equals("com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortTable"))
                {
                    newOid = oldOid.substring(oldOid.indexOf(".") + 1);
                }
                else
                {
                    newOid = oldOid.substring(oldOid.indexOf(":") + 1);
                }

                MOID switchPortMOID =
                    new MOID(
                             "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                             "Switch Port:" + newOid, portBaseExt.getResourceId());
                AxxEnum bridgePortRole =
                    (AxxEnum) MgtUtil.getInstance().getAttribute(switchPortMOID,
                                                                 "PortRole");
                // A connected port whose role is neither 3 nor 6 either disables (role 4) or
                // enables (any other role); roles 3 and 6, or a disconnected interface, always
                // disable.
                if (
                !(bridgePortRole.value() == 3 || bridgePortRole.value() == 3
                    || bridgePortRole.value() == 6 || DIS_CONNNECTED.equals(connInterfaceName)))
                {
                    if (bridgePortRole.value() == 4)
                    {
                        //
                        // Differentiate between RSTP, old RSTP and MSTP tables
                        // to disable the specified attributes
                        //
                        if (portBaseExt
                            .getClassname()
                            .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortTable"))
                        { // Disable the specified attributes
                            disableAttributes(sourceContext, RSTP_TABLE_ROW);
                        }
                        else if (portBaseExt
                            .getClassname()
                            .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortOldTable"))
                        { // Disable the specified attributes
                            disableAttributes(sourceContext, RSTP_OLD_TABLE_ROW);
                        }
                        // MSTP
                        else
                        {
                            // Every class other than the two RSTP tables lands here, including
                            // MstiPortTable, so both the MSTP and the MSTI name lists are disabled
                            // on the row.
                            disableAttributes(sourceContext, MSTP_TABLE_ROW);
                            disableAttributes(sourceContext, MSTI_TABLE_ROW);

                        }
                    }
                    else
                    {
                        // MSTI table
                        if (portBaseExt.getClassname()
                            .equals("com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortTable"))
                        {
                            enableAttributes(sourceContext, MSTI_TABLE_ROW);
                        }

                        // RSTP
                        else if (portBaseExt
                            .getClassname()
                            .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortTable"))
                        {
                            enableAttributes(sourceContext, RSTP_TABLE_ROW);
                        }
                        // Old RSTP
                        else if (portBaseExt
                            .getClassname()
                            .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortOldTable"))
                        {
                            enableAttributes(sourceContext, RSTP_OLD_TABLE_ROW);
                        }
                        // MSTP

                        else
                        { // Enable the specified attributes
                            // Fallback for any other class: only the MSTP list is enabled here,
                            // unlike the role-4 branch, which disables the MSTI list as well.
                            enableAttributes(sourceContext, MSTP_TABLE_ROW);
                        }
                    }
                }
                else
                { // Excluded port role or disconnected interface
                  // MSTI Table
                    if (portBaseExt.getClassname()
                        .equals("com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortTable"))
                    {
                        disableAttributes(sourceContext, MSTI_TABLE_ROW);
                    }
                    // RSTP
                    else if (portBaseExt
                        .getClassname()
                        .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortTable"))
                    {
                        disableAttributes(sourceContext, RSTP_TABLE_ROW);
                    }
                    // Old RSTP
                    else if (portBaseExt
                        .getClassname()
                        .equals("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreePortOldTable"))
                    {
                        disableAttributes(sourceContext, RSTP_OLD_TABLE_ROW);
                    }

                    // MSTP

                    else
                    {
                        disableAttributes(sourceContext, MSTP_TABLE_ROW);
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Errors from the MOID lookup or the attribute read are only logged, so the row keeps
            // the state it had before.
            Logger.getLogger().error(e);
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        // evaluate reads the connected interface name through index 0 of this array.
        return new String[] { "Interface" };
    }
}
