/*
 * Rule that runs on RltMode changes for near-end RLT MOIDs. It locates the enclosing
 * Radio_Link_Hop_Ex, queries for that hop's MBean and reads its IsMLHCSupport flag. The flag is
 * then passed to changeAttributesVisibility for ID_CFG_MLHC_LINK. evaluate returns null on every
 * path, so its only effect is that call.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RadioLinkTerminalMLHCRule extends EnhancedAbstractDefaultRule {
    private String ID_CFG_MLHC_LINK = "ID_CFG_MLHC_LINK";

    public RadioLinkTerminalMLHCRule() {
        // Results are not returned synchronously, which fits evaluate returning null on every
        // path.
        super.setReturnSynchronousResult(false);
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        MOID rltMoid = null;

        if (sourceContext instanceof MOID) {
            rltMoid = (MOID) sourceContext;
            // Far-end MOIDs are skipped by their object id text.
            if (rltMoid.getObjectId().toString().contains("farend")) {
                return null;
            }

            // Looks up the Radio_Link_Hop_Ex parent with 2 as the level argument; if none is found
            // the rule ends.
            MOID rltHopExMoid = RelationSearchUtil.getParent(rltMoid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex",
                    2);

            if (rltHopExMoid == null) {
                return null;
            }
            try {
                // Rebuilds a hop MOID from the parent's index and resource id and queries for it;
                // only the first result is used.
                MOIDList hopExList = MgtUtil.getInstance().getMgtService().queryMBeans(
                        new QueryPath(new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex",
                                MOIDUtil.getIndexPart(rltHopExMoid), rltHopExMoid.getResourceId()), true));

                if (hopExList.size() == 0) {
                    return null;
                }

                rltHopExMoid = hopExList.get(0);
                // Any exception, including a failed query or a non-Boolean attribute, is
                // swallowed, so the visibility is then left unchanged.
                Boolean isMLHCSupp = (Boolean) MgtUtil.getInstance().getAttribute(rltHopExMoid, "IsMLHCSupport");
                changeAttributesVisibility(sourceContext, isMLHCSupp, ID_CFG_MLHC_LINK);

            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // The rule is bound to the RltMode attribute as its only source.
        return new String[] { "RltMode" };
    }

    @Override
    public String getDestinationAttributeName() {
        return ID_CFG_MLHC_LINK;
    }
}
