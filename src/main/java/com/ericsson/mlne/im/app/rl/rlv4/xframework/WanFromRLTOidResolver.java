/*
 * Turns a managed object into a "WAN:<n>" label. It first settles on a radio link terminal, taken
 * either from an MMU's selected-RLT attribute or built from the input's own id. It then finds that
 * terminal's RLWAN relation index in RadioLinkModelStructure. It reads the SNMP alias mapping for
 * that index and keeps the last dotted segment as the WAN number.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.xframework.MLResolver;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

/**
 * VariableResolver to be used to resolve WAN from an RLT
 */
public class WanFromRLTOidResolver extends MLResolver implements VariableResolver, MLCraftConstants {
    public static final String WAN_FROM_RLT = "WAN_FROM_RLT";

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
     */
    @Override
    public String getVariableName() {
        return WAN_FROM_RLT;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
     */
    @Override
    public Object resolve(Object inputValue) {
        MOID rltMoid = (MOID) inputValue;
        MOID selectedRlt = null;
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        
        // An MMU points to its terminal indirectly through SelectedRltMoidInMap. If that attribute
        // read fails, the error is logged and null is returned instead of a label.
        if (mgtService.isInstanceOf(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
            try {
                selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(rltMoid, "SelectedRltMoidInMap");
            } catch (Exception e) {
                Logger.getLogger().error(e);
                return null;
            }
        } else {
            // For any other object, the text before the first dot of its id becomes the near-end
            // terminal number, and the resource id is kept. For example, an id of "4.1" yields
            // "RadioLinkTerminal nearend:4".
            selectedRlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
                    "RadioLinkTerminal nearend:" + rltMoid.getObjectId().getId().split("\\.")[0],
                    rltMoid.getResourceId());
        }

        // The index part of the chosen terminal MOID must parse as an integer, because the model
        // structure looks terminals up by int.
        IRadioLinkTermNode relationNode = RadioLinkModelStructure.getInstance().getRLT(
                Integer.valueOf(MOIDUtil.getIndexPart(selectedRlt)));

        // The SNMP query has the form entAliasMappingIdentifier.<RLWAN index>.0, so an RLWAN index
        // of 7 gives "entAliasMappingIdentifier.7.0".
        String queryRLWANMapped = "entAliasMappingIdentifier."
                + relationNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN) + ".0";

        SnmpAdapter sa = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

        String ifEntry = (String) sa.getAttribute(queryRLWANMapped, null);
        // Only the text after the last dot is kept, so "a.b.12" becomes "12". A value with no dot
        // is kept whole, because lastIndexOf returns -1.
        String ifNr = ifEntry.substring(ifEntry.lastIndexOf(".") + 1, ifEntry.length());

        return "WAN:" + ifNr;
    }
}
