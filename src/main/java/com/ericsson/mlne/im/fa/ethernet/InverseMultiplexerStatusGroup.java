/*
 * Builds the rows of a status form for a list of managed objects (MOIDs), shown through the
 * AttributeGroupHelper framework. addFieldInfo adds a spacer, then five header labels, then five
 * text fields for each MOID in sorted order. Each object gets a name, its near-end and far-end
 * status, its first parent's MocMoi, and an X1 operational status.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Displays Inverse Multiplexer status.
 * 
 */
public class InverseMultiplexerStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {

    private static final String NEAR_END_STATUS = "NearEndStatus";

    private static final String FAR_END_STATUS = "FarEndStatus";

    /**
     * Dotted attribute name read on the row's own MOID, not on the parent MOID fetched in
     * addFieldInfo.
     */
    private static final String X1_STATUS = "X1.OperStatus";


    public InverseMultiplexerStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
        super(id, title, moids, context);
    }


    @Override
    public String getTitle() {
        return super.getTitle();
    }


    /**
     * Adds nothing when moids is empty, not even the spacer or the headers.
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {

        if (!moids.isEmpty()) {
            LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
            LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            
            // Five headers, one per field added for each row below, so the two lists must change
            // together to keep the columns lined up.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.STATUS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HOP_SIDE_NEAR_END", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HOP_SIDE_FAR_END", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.STATUS_CONNECTED_TO_LABEL", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.STATUS", headerOptions));
            // Sorts the shared moids list in place before the loop, so rows appear in sorted
            // order.
            sort(moids);
            for (int i = 0; i < moids.size(); i++) {

                MOID moid = moids.get(i);
                // Takes the first parent of the MOID; this call sits outside the try, so its
                // exceptions leave the method.
                MOID x1Moid = MgtUtil.getInstance().getParents(moid).get(0);
                try {
                    // Moi is read before any field of the row is added, so if this read fails the
                    // whole row is skipped and the columns stay aligned.
                    String mocMoi = (String) context.getManagementServer().getAttribute(moid, "Moi");
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "OperStatus", null, headerOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, NEAR_END_STATUS, null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, FAR_END_STATUS, null, labelOptions, valueOptions));
                    // Uses firstLabelOptions as the value options for the parent's MocMoi field.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, x1Moid, "MocMoi", null, labelOptions, firstLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, X1_STATUS, null, labelOptions, valueOptions));

                } catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
            }
        }
    }
}
