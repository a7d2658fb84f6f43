/*
 * Builds the Hardware section of an inventory form as a flat list of fields. It adds six header
 * labels and a spacer, then six labels and a spacer for each hardware entry. The entries come from
 * the InventoryHelper singleton and are sorted before display. The header is always added, but the
 * entries only when moids is not null.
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
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

public class NEHardwareInventoryGroup extends AttributeGroupHelper implements ICommonStatusLang, IMC {

    private static final String HARDWARE_NAME = "Hardware";
    private static final String RACK_POSITION = "Rack/Position";
    private static final String PRODUCT_NO = "Product Number";
    private static final String RELEASE = "Release";
    private static final String SERIAL_NO = "Serial No.";
    private static final String ASSERT_ID = "Asset ID";

    public NEHardwareInventoryGroup(String id, String title, MOIDList moids, MBeanContext context,
                                    SnmpResource snmpResource) {
        super(id, title, moids, context);
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) {

        LabelOptions headerOptions = new LabelOptions(true, 2, 1.00, null);
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, HARDWARE_NAME, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, RACK_POSITION, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, PRODUCT_NO, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, RELEASE, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, SERIAL_NO, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, ASSERT_ID, headerOptions));

        // Add space between header and hardware column
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

        LabelOptions labelOptions = new LabelOptions(false, 2, 1.00, null);
        
        if (moids != null) {
        	// clearData runs before getHardWareData on each build, so the hardware list is
        	// requested after the helper's data is cleared.
        	InventoryHelper.clearData();
            List<InventoryHelper.NeHardWareInfo> hardWareInfos = InventoryHelper.getInstance().getHardWareData();
            // Sorts in place the list the helper returned, using NeHardWareInfo's natural
            // ordering.
            Collections.sort(hardWareInfos);
            for (InventoryHelper.NeHardWareInfo neHardWareInfo : hardWareInfos) {
                // The six labels line up with the six headers: description under Hardware, name
                // under Rack/Position, model name under Product Number and hardware revision under
                // Release. Serial number and asset ID follow.
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo.getEntPhysicalDescr(),
                        labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo.getEntPhysicalName(),
                        labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo
                        .getEntPhysicalModelName(), labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo.getEntPhysicalHardwareRev(),
                        labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo.getEntPhysicalSerialNum(),
                        labelOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, neHardWareInfo.getEntPhysicalAssetID(),
                        labelOptions));
                
                // The trailing spacer ends this entry's row before the next one starts.
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }
        }
    }
}
