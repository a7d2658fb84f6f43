/*
 * Opens ImLinkApp for the PdhIme object of an NPU3 module running in HW_BASED EPL mode. execute
 * turns the MOID from getPdhImeMoid into text and sends it in a Viewer.Open command. getPdhImeMoid
 * walks from the node MOID to its chassis, lists its modules, and for each module whose id
 * contains NPU3 reads EPLMode and looks for a PdhIme child.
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
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Add2PdhImeAction extends AxxAction
{

    private static final long serialVersionUID = -6090445720963791069L;

    private static final String NPU3 = "NPU3";

    /**
     * EPLMode value a module must report before its PdhIme child is searched.
     */
    private static final int HW_BASED = 1;

    /**
     * C'tor
     */
    public Add2PdhImeAction()
    {
        super("Add2PdhIme", null, null);
    }

    @Override
    public AxxResult execute(AxxParam p)
    {

        // Concatenating with an empty string turns a null result into the text null instead of
        // throwing, so a command is sent even when nothing was found.
        String moid = getPdhImeMoid() + "";
		// \\' becomes \' in the command text, quoting the MOID inside the single-quoted address.
		String cmd = "Viewer.Open(address:'app://ImLinkApp?moid=\\'"+moid+"\\'')";
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

        return null;
    }

    /**
     * Gets the PdhIme Moid
     * 
     * @return MOID
     */
    private MOID getPdhImeMoid()
    {

        RelationService service = MgtUtil.getInstance().getRelationService();

        MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        RelationResult[] relData = null;
        String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };

        try
        {

            RelationResult[] chassisRelationResult = null;
            // Relation type * accepts any link; the first chassis found is the parent for the
            // module search.
            chassisRelationResult = service.getReferencedMBeans("*", "parent", ne, "child", new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 1);
            relData = service.getReferencedMBeans("AXXRelation", "parent", chassisRelationResult[0].getMOID(), "child", toClass, 2);

            for (int i = 0; i < relData.length; i++)
            {
                String mocString = relData[i].getMOID().getObjectId().getId();
                // Substring match on the object id, so any id containing NPU3 qualifies.
                if (mocString.contains(NPU3))
                {
                    MOID unitMoid = relData[i].getMOID();
                    try
                    {
                        AxxEnum eplMode = (AxxEnum)MgtUtil.getInstance().getAttribute(unitMoid, "EPLMode");
                        if (eplMode.getValue().equals(HW_BASED))
                        {
                            // The PdhIme is searched directly below the module; anything other
                            // than exactly one result moves on to the next module.
                            RelationResult[] result = service.getReferencedMBeans("*", "parent", unitMoid, "child", new String[] { "com.ericsson.mlne.im.fa.ethernet_im.PdhIme" }, 1);
                            if (result != null && result.length == 1)
                            {
                                return result[0].getMOID();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Errors for one module are logged, and the loop keeps trying the
                        // remaining modules.
                        Logger.getLogger().warn(e);
                    }
                }
            }
        }
        catch (RelationNotFoundException e)
        {
            // A failed chassis or module search gives null.
            Logger.getLogger().error("Unable to fetch modules", e);
        }
        return null;
    }
}
