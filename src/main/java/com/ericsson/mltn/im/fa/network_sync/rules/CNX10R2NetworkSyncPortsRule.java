package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * PIM rule which determines if ports settings for qualified Network Synchronization should be displayed.
 * 
 */
public class CNX10R2NetworkSyncPortsRule extends EnhancedAbstractDefaultRule {

    /**
     * String value, Id of group of Sync ports to be controlled.
     */
    private static final String SYNC_PORTS_GROUP_ID = "SyncPortsGroup";

    /**
     * String value, name of MOC relevant for ports control.
     */
    private static final String SYNC_INPUT_MOC = "Sync Input";

    private static final String SYNC_INPUT_INSTANCE = "2147467520";
    private static final String SYNC_INPUT_INSTANCE_R2 = "2147467435";
    
    /**
     * EQ MOID
     */
    private MOID eqMoid = null;
    
    /**
     * Default constructor.
     */
    public CNX10R2NetworkSyncPortsRule() {}

    /** @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,
     *      no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object) */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList changes, IContextProvider callback, Object userData) {
        /*
         * Verify that this is running in-context.
         */
        if (null != sourceContext && sourceContext instanceof MOID) {
            MOID netSyncMoid = (MOID) sourceContext;
            // get EQ of network synchronization MOID
            if (null == eqMoid) {
                eqMoid = MgtUtil.getInstance().getNe(netSyncMoid);
            }       

            if (null != eqMoid && "com.ericsson.mlcn.im.MLCN".equals(eqMoid.getClassname())) {
            
                // visible only for CN node types other than CN 710, CN 810, CN 810 R2 and ML 6651
                Object isCNX10Release2Obj = MLNEUtil.getType().contains(MLNE.NodeType.CN);
                // A null type result counts as not visible; the CN 710, CN 810, CN 810 R2 and ML
                // 6651 checks then exclude those nodes.
                boolean visible = null != isCNX10Release2Obj && (boolean) isCNX10Release2Obj
                        && !(MMUUtil.isCN710(eqMoid)) && !(MMUUtil.isCN810(eqMoid))
                        && !MMUUtil.isCN810_R2(eqMoid)
                        && !MLNEUtil.isType(new MLNE.NodeType[] { MLNE.NodeType.ML6651 });
                if (visible) {
                    // find the Interface matching "Sync Input"
                    MOID syncInputMoidForSearch = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", SYNC_INPUT_MOC + ":*", eqMoid.getResourceId());
                    MOIDList searchResult = MgtUtil.getInstance().getMgtService().queryMBeans(syncInputMoidForSearch);
                    // If the search returns nothing, visibility stays as computed from the node
                    // type, so the group is shown without any Variant check.
                    if (null != searchResult && searchResult.size() > 0) {
                        MOID syncInput = null;
                        // Only the first match in query order is used, so with several Interfaces
                        // the list order decides which one sets the Variant.
                        for (MOID tempMoid : searchResult) {
                            OID oid = tempMoid.getObjectId();
                            // the instance number of "Sync Input" for CN-X 10 R2 should be "2147467435"
                            if ((MMUUtil.isCNX10Release2(eqMoid) && oid.getId().indexOf(SYNC_INPUT_INSTANCE_R2) != -1)
                                // otherwise the instance number of "Sync Input" should be "2147467520"
                                || oid.getId().indexOf(SYNC_INPUT_INSTANCE) != -1) {
                                syncInput = tempMoid;
                                break;
                            }
                        }
                        if (null != syncInput) {
                            // if Variant of "Sync Input" is 2, then show
                            Object variant = MMUUtil.getAttribute(syncInput, "Variant");
                            // The Variant attribute is cast to int, so it is expected to be an
                            // Integer or null; only the value 2 shows the group.
                            if (null != variant && 2 == (int) variant) {
                                visible = true;
                            } else {
                                visible = false;
                            }
                            
                        } else {
                            visible = false;
                        }
                    }
                }
                // Visibility is set explicitly on both outcomes for MLCN, so a group hidden
                // earlier can be shown again.
                changeAttributesVisibility(sourceContext, visible, SYNC_PORTS_GROUP_ID);
            } else if (null != eqMoid && "com.ericsson.mltn.im.MLTN".equals(eqMoid.getClassname())) {

                // show the ports group only for NPU types 87 and 97
                int npuType = Util.getNpuType().value();
                // For MLTN the group is only ever shown, never hidden, by this rule.
                if (npuType == 87 || npuType == 97) {
                    showAttributes(sourceContext, SYNC_PORTS_GROUP_ID);
                }
            }
        }
        // Changes are applied through the visibility calls, so no attribute list is returned.
        return null;
    }    
    
    /**
     * Method returns all source attributes.<br>
     * For this rule source for computing is only 'SyncVariant' attribute.
     * 
     * @return Array of String containing full names of source attributes.
     */
    @Override
    public String[] getSourceAttributeNames() {
        // A change to SyncVariant causes this rule to be evaluated again.
        return new String[] { "SyncVariant" };
    }

    /**
     * Returns destination attribute name.
     * 
     * @return String with full name destination attribute.
     */
    @Override
    public String getDestinationAttributeName() {

        return SYNC_PORTS_GROUP_ID;
    }
}
