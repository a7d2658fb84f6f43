/*
 * Static helpers for resolvers that work from a radio link terminal MOID. convert2RltNode maps a
 * MOID to its terminal node. getDefaultCTBySelectedRLT uses that node's RLWAN index to work out
 * slot, position and far-end flag, then looks for a carrier terminal with the same three values.
 * SNMP reads all go through the adapter of the current SnmpUtil resource.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework.util;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;

public final class Mmu4ResolverHelper {

    /**
     * Returns the first carrier terminal, in the iteration order of getCTs(), whose slot,
     * interface number and far-end flag all equal the terminal's. Returns null if none does.
     */
    public static ICarrierTermNode getDefaultCTBySelectedRLT(MOID selectedRlt) {
        ICarrierTermNode defaultCT = null;
        int rlWanIdx = convert2RltNode(selectedRlt).getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);

        // The slot and the far-end flag are taken straight from the RLWAN index, but the position
        // is not.
        int rltSlot = (int) StaticSnmpIdxHelper.instance().getSlotNo(rlWanIdx);

        String entAliasIdentifier = queryEntAliasMappingEntry(rlWanIdx + ".0");
        // The position comes from the mapped alias entry: its last dotted segment is parsed as an
        // int index and passed to getIfNr. That segment must be numeric, or Integer.valueOf
        // throws.
        int rltPos = (int) StaticSnmpIdxHelper.instance().getIfNr(
                Integer.valueOf(entAliasIdentifier.substring(entAliasIdentifier.lastIndexOf(".") + 1)));
        boolean rltIsFarEnd = StaticSnmpIdxHelper.instance().isFarEndIfIdx(rlWanIdx);

        for (ICarrierTermNode tmp : RadioLinkModelStructure.getInstance().getCTs().values()) {
            // Carrier terminals get slot and position directly from their INTERFACE relation
            // index, with no alias lookup.
            int ctInterfaceIdx = tmp.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
            int ctSlot = (int) StaticSnmpIdxHelper.instance().getSlotNo(ctInterfaceIdx);
            int ctPos = (int) StaticSnmpIdxHelper.instance().getIfNr(ctInterfaceIdx);

            if (rltSlot == ctSlot && rltPos == ctPos && tmp.isFarEnd() == rltIsFarEnd) {
                defaultCT = tmp;
                break;
            }
        }

        return defaultCT;

    }

    /**
     * A colon at index 0 is not treated as a prefix, so the whole id is parsed, colon included.
     */
    public static IRadioLinkTermNode convert2RltNode(MOID rltMoid) {
        String relString = rltMoid.getObjectId().getId();
        // the RLT index is the part after ':' if the id has a prefix, otherwise the whole id
        int rltIndex = Integer
                .valueOf(relString.indexOf(":") > 0 ? relString.substring(relString.indexOf(":") + 1, relString.length())
                        : relString);
        return RadioLinkModelStructure.getInstance().getRLT(rltIndex);
    }

    private static String queryEntAliasMappingEntry(String ifIndex) {
        String queryRLWANMapped = "entAliasMappingIdentifier." + ifIndex;
        return (String) getAdapter().getAttribute(queryRLWANMapped, null);
    }

    public static SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }

    /**
     * The result is cast to Integer, so this needs the adapter to return an Integer or null for
     * entLPPhysicalIndex.<lpIdx>.
     */
    public static Integer queryLPPhysicalEntry(String lpIdx) {
        return (Integer) getAdapter().getAttribute("entLPPhysicalIndex." + lpIdx, null);
    }
}
