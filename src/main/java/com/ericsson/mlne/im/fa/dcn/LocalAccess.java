/*
 * Presents a local-access managed object to the GUI and serves one attribute group,
 * LOCAL_ACCESS_STATUS. Its label is its own Moc and Moi attributes. getUnitId finds the parent
 * Module through the relation service and formats that module's Moc and Moi the same way. getTitle
 * and getFieldInfo first rebuild a LocalAccessStatusGroup for this object's MOID through
 * initStatusGroup, then delegate to it. Any other group id gives null.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;

import java.util.List;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class LocalAccess extends MrBean implements IAttributeGroupProvider {

    private static final long    serialVersionUID             = -5024363030805529188L;
    
    private static final String  ATTR_MOC                     = "Moc";
    private static final String  ATTR_MOI                     = "Moi";

    private static final String  LOCAL_ACCESS_STATUS_GROUP_ID = "LOCAL_ACCESS_STATUS";

    /**
     * Stays null until initStatusGroup runs with the status group id; after that it holds the most
     * recently built group.
     */
    private IAttributeGroupHelper localAccessStatusGroup = null;

    public LocalAccess(MBeanInfo info) {
        super(info);
    }

    public String getMocMoi() {
        // Joins Moc and Moi with one space, so Moc "X" and Moi "1" give "X 1"; a null attribute is
        // rendered as "null" by string concatenation.
        return (String) getAttribute(moid, ATTR_MOC) + " " + (String) getAttribute(moid, ATTR_MOI);
    }

    public String getUnitId() {
        try {
            RelationService relService = getContext().getRelationService();

            String toClass = "com.ericsson.mlne.im.common.physical.Module";

            // Follows child-to-parent references from this object, limited to the Module class,
            // with a limit argument of 10; only the first result is used.
            RelationResult[] result = relService.getReferencedMBeans("*", "child", moid, "parent",
                    new String[] { toClass }, 10);

            String unitId = null;
            if (result.length > 0) {
                unitId = (String) getAttribute(result[0].getMOID(), ATTR_MOC) + " "
                        + (String) getAttribute(result[0].getMOID(), ATTR_MOI);
                return unitId;
            }

        } catch (RelationNotFoundException e) {
            // A missing relation is logged and falls through to the empty-string result.
            log.error(e);
        }

        // Returns an empty string rather than null, both when no module is found and when the
        // lookup throws.
        return new String("");
    }

    public String getLabel() {
        return getMocMoi();
    }

    public MOID getProvider() {
        return moid;
    }

    /**
     * Builds a new group on each call with the matching id, replacing the previous one. Any other
     * id leaves the field unchanged. id must be non-null.
     */
    public synchronized void initStatusGroup(String id) {
        if (id.equals(LOCAL_ACCESS_STATUS_GROUP_ID)) {
            MOIDList mList = new MOIDList();
            mList.add(moid);

            localAccessStatusGroup = new LocalAccessStatusGroup(id, "Local Access Status", mList,
                    context);
        }

    }

    @Override
    public String getTitle(String id) {
        // Must run before the id check so that the field holds a group when the id matches.
        initStatusGroup(id);

        if (id.equals(LOCAL_ACCESS_STATUS_GROUP_ID)) {
            return localAccessStatusGroup.getTitle();
        }

        return null;
    }

    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        initStatusGroup(id);

        if (id.equals(LOCAL_ACCESS_STATUS_GROUP_ID)) {
            return localAccessStatusGroup.getFieldInfo();
        }

        return null;
    }
    
    @Override
    public String getHelpContext() {
        // Checked in order, so ML6651 or ML6366 wins over CN when both are present; a type set
        // matching none of these gives null.
        if (MLNEUtil.getType().contains(MLNE.NodeType.ML6651) || MLNEUtil.getType().contains(MLNE.NodeType.ML6366)) {
            return "LEAF_NODE";
        } else if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
            return "MLCN510_R2";
        } else {
            return null;
        }
    }
}
