/*
 * Builds one status section that lists every managed object in moids under a shared header. When
 * moids is empty nothing is added. Otherwise a space field and three header labels (near-end MAC,
 * wide operational status, notifications) come first. Then moids is sorted and each object adds
 * three text fields bound to its PhysAddress, OperStatus and Notifications attributes. The first
 * field of each row is labelled with the object's MocMoi attribute, which is read from the
 * management server.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Bridge Interface Group Panel
 */
public class BridgeInterfaceStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
    public BridgeInterfaceStatusGroup(String id, MOIDList moids, MBeanContext context) {
        super(id, null, moids, context);
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        if (!moids.isEmpty()){
          LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
          fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NEAR_END_MAC", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));
          
          // Rows are built after this call, so they follow whatever order sort leaves moids in
          // rather than the order the caller passed.
          sort(moids);
          
          LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
          LabelOptions labelOptions = new LabelOptions(false);
          ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
          
          MOID moid;
          String mocMoi;
          for (int i = 0; i < moids.size(); i++){
            moid = moids.get(i);
            try{
              // MocMoi is read before any field of the row is added, so if this read throws, none
              // of that object's three fields is added.
              mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
              // Only the first field of a row carries a label, the MocMoi text with the "#DEFAULT"
              // label options, and the other two pass a null label.
              fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "PhysAddress", null, firstLabelOptions, valueOptions));
              fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
              fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", null, labelOptions, valueOptions));
            } catch(MBeanException e){
              // The failure is only logged, and the loop goes on with the next object, so one
              // failing object drops just its own row.
              log.error(e);
            } catch(OperationException e){
              log.error(e);
            }
          }
        }        
    }
}
