/*
 * Builds the Software section of an inventory form as a flat list of fields in rows of five cells,
 * each row followed by a spacer. The header row holds four fixed labels plus a fifth cell showing
 * the "Part of" label derived from the release table. Each software entry then gets five cells of
 * its own. The release table and the entries both come from the InventoryHelper singleton, and the
 * entries are sorted before display. When moids is null, only the four fixed headers are added.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.Collections;
import java.util.List;

import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

public class NESoftwareInventoryGroup extends AttributeGroupHelper implements ICommonStatusLang, IMC {

    private static final String SOFTWARE_NAME = "Software";
    private static final String RACK_POSITION = "Rack/Position";
    private static final String PRODUCT_NO = "Product Number";
    private static final String RELEASE = "Release";
    /**
     * An instance field, not a constant. It is the prefix of the "Part of" label and is not
     * changed by addFieldInfo.
     */
    private String PART_OF = "Part of ";

    public NESoftwareInventoryGroup(String id, String title, MOIDList moids, MBeanContext context,
                                    SnmpResource snmpResource) {
        super(id, title, moids, context);
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        LabelOptions labelOptions = new LabelOptions(false, 2, 1.00, null);

        LabelOptions headerOptions = new LabelOptions(true, 2, 1.00, null);
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SOFTWARE_NAME, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, RACK_POSITION, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, PRODUCT_NO, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, RELEASE, headerOptions));

        if (moids != null) {
            // A null release table puts a spacer in the fifth header cell instead of a Part of
            // label.
            SnmpTable swReleaseTable = InventoryHelper.getInstance().getSwReleaseTable();
            if (swReleaseTable != null) {
                // Stays "Part of " with nothing after it when no row has status 7.
                String partOf = PART_OF;
                // Every row is scanned and each status-7 row overwrites partOf, so the last such
                // row wins. For example, status-7 rows with revisions R1 and then R2 give "Part of
                // R2".
                for (int i = 0; i < swReleaseTable.getRowCount(); i++) {
                    Integer xfSwReleaseOperStatus = (Integer) swReleaseTable.getValueAt(i, "xfSwReleaseOperStatus");
                    // A row with oper status 7 sets the label to "Part of " followed by its revision.
                    if (xfSwReleaseOperStatus.intValue() == 7) {
                        partOf = PART_OF + swReleaseTable.getValueAt(i, "xfSwReleaseRevision");
                    }
                }
                // Uses the header options, so this fifth header cell is styled like the four
                // before it.
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, partOf, headerOptions));
            } else {
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }
            // add space between header and software column
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            List<InventoryHelper.NeSoftWareInfo> neSoftWareInfos = InventoryHelper.getInstance().getSoftWareData();
            // Sorts in place by NeSoftWareInfo's natural ordering.
            Collections.sort(neSoftWareInfos);
            for (InventoryHelper.NeSoftWareInfo neSoftWareInfo : neSoftWareInfos) {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neSoftWareInfo.getSoftWareName(), labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neSoftWareInfo.getRackPosition(), labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neSoftWareInfo.getProductNumber(), labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neSoftWareInfo.getRelease(), labelOptions));
                // Only the exact empty string gives a spacer in the fifth cell, which keeps the
                // columns aligned. Any other value, null included, goes to a label.
                if ("".equals(neSoftWareInfo.getPartOf())) {
                    fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                } else {
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neSoftWareInfo.getPartOf(), labelOptions));
                }
                // add empty line
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }
        }
    }
}
