/*
 * Opens the EthernetConfigurationApp bridge view for the node's single Ethernet bridge, but only
 * when an NPU2 or NPU3 module runs in SW_BASED EPL mode. execute gets the target from
 * getBridgeMoid and sends a BridgeApp.OpenBridgeCfgView command with it, or returns an error
 * result when none is found. getBridgeMoid walks from the node MOID to its chassis, lists the
 * modules below it, and checks each matching module in turn.
 */
package com.ericsson.client.appl.e1overview;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Add2EthernetBridgeAction extends AxxAction
{

    private static final long serialVersionUID = -239879878234358092L;

    private static final String NPU2 = "NPU2";

    private static final String NPU3 = "NPU3";

    /**
     * EPLMode value a module must report before the bridge lookup runs.
     */
    private static final int SW_BASED = 2;

    /**
     * C'tor
     */
    public Add2EthernetBridgeAction()
    {
        super("Add2EthernetBridge", null, null);
    }

    @Override
    public AxxResult execute(AxxParam p)
    {

        // getBridgeMoid can return null, in which case no command is sent and an error is returned.
        MOID bridgeMoid = getBridgeMoid();
        if (bridgeMoid == null)
        {
            return AxxResult.error("No Ethernet bridge found");
        }
        // The MOID text goes between single quotes as the moid argument of the command.
        String cmd = "BridgeApp.OpenBridgeCfgView(file:'app://EthernetConfigurationApp',moid:'" + bridgeMoid.toString() + "')";
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

        return null;
    }

    /**
     * Gets the Bridge Moid
     * 
     * @return MOID
     */
    private MOID getBridgeMoid()
    {

        RelationService service = MgtUtil.getInstance().getRelationService();

        MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        RelationResult[] relData = null;
        String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };

        try
        {

            RelationResult[] chassisRelationResult = null;
            // Relation type * accepts any link; the first chassis returned becomes the parent for
            // the module search.
            chassisRelationResult = service.getReferencedMBeans("*", "parent", ne, "child", new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 1);
            relData = service.getReferencedMBeans("AXXRelation", "parent", chassisRelationResult[0].getMOID(), "child", toClass, 2);

            // Modules are checked in returned order, and the first one that yields exactly one
            // bridge ends the search.
            for (int i = 0; i < relData.length; i++)
            {
                String mocString = relData[i].getMOID().getObjectId().getId();
                // Matching is by substring of the object id, so an id such as NPU3 with any suffix
                // also qualifies.
                if (mocString.contains(NPU2) || mocString.contains(NPU3))
                {
                    MOID unitMoid = relData[i].getMOID();
                    try
                    {
                        AxxEnum eplMode = (AxxEnum)MgtUtil.getInstance().getAttribute(unitMoid, "EPLMode");
                        if (eplMode.getValue().equals(SW_BASED))
                        {
                            // The bridge is looked up among all objects of the type, not under the
                            // module; zero or several bridges count as not found and the loop
                            // moves on.
                            MOIDList bridgeList = MgtUtil.getInstance().getAllMOIDsOfType("com.ericsson.mlne.im.common.interfaces.Bridge");
                            if (bridgeList != null && bridgeList.size() == 1)
                            {
                                return bridgeList.get(0);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A failed attribute read for one module is logged, and the loop continues
                        // with the next module.
                        Logger.getLogger().warn(e);
                    }
                }
            }
        }
        catch (RelationNotFoundException e)
        {
            // A failed relation search ends the lookup with null, so execute returns its error
            // result.
            Logger.getLogger().error("Unable to fetch modules", e);
        }
        return null;
    }
}
