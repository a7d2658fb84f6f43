/*
 * Builds a form attribute group with four read-only text fields showing the index, name,
 * operational status and state of one PTP clock port. The constructor hands the id, title, MOID
 * list and context to AttributeGroupHelper, and addFieldInfo then appends the fields for the first
 * MOID in that list.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * SinglePtpPortStatusGroup class.
 * 
 */
public class SinglePtpPortStatusGroup extends AttributeGroupHelper implements IEthernetLang, IMC {

    /**
     * Constructor SinglePtpPortStatusGroup.
     * 
     * @param id
     * @param title
     * @param currMoidList
     * @param context
     */
    public SinglePtpPortStatusGroup(final String id, final String title, final MOIDList currMoidList,
            final MBeanContext context) {
        super(id, title, currMoidList, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    @Override
    protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
        // nothing to show without a selected managed resource
        if (this.moids.size() < 1) {
            // With an empty list nothing is added, so the group has no fields.
            return;
        }

        // Note: always use the first managed resource
        MOID moid = this.moids.get(0);

        // One label and one value options object are shared by all four fields, so changing either
        // alters every field alike.
        LabelOptions labelOption = new LabelOptions(true, 4, 1.0, null);
        ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);

        // Every field reads the same moid, so MOIDs after the first in the list are never shown;
        // the fields are appended in the order given here.
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Index", moid, "ClockPortIndex",
                null, labelOption, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Name", moid, "ClockPortName",
                null, labelOption, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Oper Status", moid, "ClockPortOperStatus",
            null, labelOption, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "State", moid, "ClockPortState",
                null, labelOption, valueOptions));
    }

}
