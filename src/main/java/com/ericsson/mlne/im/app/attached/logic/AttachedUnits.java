/*
 * Supplies one attribute group, identified by ATTACHED_UNITS_GROUP_ID, that lists the PT units
 * found below this object's MOID. getTitle builds a new AttachedUnitsGroup from those PT MOIDs and
 * keeps it in a field, and getFieldInfo reads from that stored group. For that reason getTitle
 * must run for the group id before getFieldInfo, or the field is still null. Any other id makes
 * both methods return null.
 */
package com.ericsson.mlne.im.app.attached.logic;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;

import java.util.List;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class AttachedUnits extends MrBean implements IAttributeGroupProvider {
    private static final String ATTACHED_UNITS_GROUP_ID = "ATTACHED_UNITS_GROUP";
    private IAttributeGroupHelper attachedUnitsGroup;

    private static final long serialVersionUID = 2750781444269107431L;

    public AttachedUnits(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return "Attached Units";
    }

    /* IAttributeGroupProvider functionality */
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(ATTACHED_UNITS_GROUP_ID)) {
            return attachedUnitsGroup.getFieldInfo();
        } else {
            return null;
        }
    }

    public String getTitle(String id) {
        if (id.equals(ATTACHED_UNITS_GROUP_ID)) {
            // The group is rebuilt on every title request, so the PT list is fetched again each
            // time.
            attachedUnitsGroup = new AttachedUnitsGroup(id, getContext(),
                    getMOIDs());
        }
        if (id.equals(ATTACHED_UNITS_GROUP_ID)) {
            return attachedUnitsGroup.getTitle();
        } else {
            return null;
        }
    }

    // For changes in attribute group
    public MOID getProvider() {
        return moid;
    }

    /**
     * Finds the relation children of this object's MOID that are of the PT class.
     */
    private MOIDList getMOIDs() {
        String[] toClasses = new String[1];
        toClasses[0] = "com.ericsson.mlne.im.app.attached.pt.physical.PT";
        MOIDList mList = RelationSearchUtil.getChildren(moid, toClasses, 2);
     
        // removes duplicates from the list
        if(mList.size() > 1){
        	mList.removeDuplicates();
        }
        
        return mList;
    }
}
