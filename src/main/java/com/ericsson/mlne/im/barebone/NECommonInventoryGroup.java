/*
 * Builds the Common section of an inventory form as a flat list of fields. It adds a header row of
 * three labels and a spacer, then one three-label row for each software release entry whose
 * operational status is 7. The rows come from the xfSwReleaseEntry table, read through the adapter
 * of the SNMP resource given to the constructor. Nothing at all is added when moids is null.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

public class NECommonInventoryGroup extends AttributeGroupHelper implements ICommonStatusLang, IMC {
    private static final String COMMON_NAME = "Common";
    private static final String PRODUCT_NO = "Product Number";
    private static final String RELEASE = "Release";

    /**
     * Kept from construction because addFieldInfo needs its adapter to read the release table.
     */
    private SnmpResource snmpResource = null;

    private static final String[] SOFTWARE_RELEASE_COLUMN_OIDS =
            { "xfSwReleaseProductNumber", "xfSwReleaseRevision", "xfSwReleaseAdminStatus", "xfSwReleaseOperStatus" };

    private static final String ENT_SOFTWARE_RELEASE_TABLE = "xfSwReleaseEntry";

    public NECommonInventoryGroup(String id,
                                  String title,
                                  MOIDList moids,
                                  MBeanContext context,
                                  SnmpResource snmpResource) {
        super(id, title, moids, context);
        this.snmpResource = snmpResource;
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // Without moids nothing is added, not even the header labels.
        if (moids != null) {
            SnmpAdapter snmpAdapter = this.snmpResource.getAdapter();
            // All four columns are fetched in one table read; product number, revision and oper
            // status are the ones read below.
            SnmpTable swReleaseTable =
                    snmpAdapter.getTable(ENT_SOFTWARE_RELEASE_TABLE,
                                         SOFTWARE_RELEASE_COLUMN_OIDS,
                                         1,
                                         this.context);
            // Header and value labels use the same options except for the first flag.
            LabelOptions headerOptions = new LabelOptions(true, 2, 1.00, null);
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, COMMON_NAME, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, PRODUCT_NO, headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, RELEASE, headerOptions));

            //add space between header and software column
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            LabelOptions labelOptions = new LabelOptions(false, 2, 1.00, null);
            // Every row is read. Each row with status 7 produces its own three-label row, and rows
            // with other statuses produce nothing.
            for (int i = 0; i < swReleaseTable.getRowCount(); i++) {
                Integer xfSwReleaseOperStatus = (Integer) swReleaseTable.getValueAt(i, "xfSwReleaseOperStatus");
                if (xfSwReleaseOperStatus.intValue() == 7) {
                    // Concatenating with an empty string turns each cell into text. N/A is shown
                    // only when that text is exactly empty; for example, an empty revision shows
                    // N/A under Release.
                    String xfSwReleaseProductNumber = swReleaseTable.getValueAt(i, "xfSwReleaseProductNumber") + "";
                    String xfSwReleaseRevision = swReleaseTable.getValueAt(i, "xfSwReleaseRevision") + "";
                    // The three labels fill the Common, Product Number and Release columns in that
                    // order.
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Software Baseline", labelOptions));
                    fieldInfo
                        .add(new FieldInfo(FieldInfo.LABEL, "".equals(xfSwReleaseProductNumber) ? "N/A"
                                                                                               : xfSwReleaseProductNumber,
                                           labelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "".equals(xfSwReleaseRevision) ? "N/A"
                                                                                                : xfSwReleaseRevision,
                                                labelOptions));
                }
            }
        }
    }
}
