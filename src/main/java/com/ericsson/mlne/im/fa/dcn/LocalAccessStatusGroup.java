/*
 * Builds the field list for the local-access status group. addFieldInfo adds a header of a blank
 * entry and two labels, then one row of three text fields bound to attributes of the first MOID in
 * the group. Both steps append to the same list, so entries keep the order in which they are
 * added.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class LocalAccessStatusGroup extends AttributeGroupHelper {
    public LocalAccessStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
        super(id, title, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // The header must be appended before the content so the list begins with the three header
        // entries.
        resolveHeaderFieldInfo(fieldInfo);
        resolveContentFieldInfo(fieldInfo);
    }

    protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
        // A single options object is shared by both header labels.
        LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);

        // The three header entries line up one-to-one with the three content fields: the blank
        // sits over MocMoi, then Oper Status over OperStatus, then MTU Size over Mtu.
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "MTU Size", headerOptions));
    }

    protected void resolveContentFieldInfo(List<FieldInfo> fieldInfo) {
        LabelOptions labelOptions = new LabelOptions(false);
        ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);
        
        // With a null or empty MOID list, only the header is produced.
        if (moids != null && moids.size() > 0) {
            // Only the first MOID is used; any further MOIDs are ignored.
            MOID moid = moids.get(0);
            
            try {
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MocMoi", null, labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Mtu", null, labelOptions, valueOptions));
            } catch (OperationException e) {
                log.error(e);
            }
        }
    }
}
