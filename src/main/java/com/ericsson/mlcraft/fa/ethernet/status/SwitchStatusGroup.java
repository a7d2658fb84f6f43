/*
 * Lists switches: a blank cell and an empty header label, then one TEXT field per switch MOID
 * holding its Label, in the order sort leaves the MOIDs.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * SwitchStatusGroup
 */
public class SwitchStatusGroup extends AttributeGroupHelper implements IEthernetLang {

  /**
   * Constructor
   * 
   * @param id
   * @param moids
   * @param context
   */
  public SwitchStatusGroup(String id, final MOIDList moids, MBeanContext context) {
    super(id, null, moids, context);
  }

  /**
   * Populates the header fields and one label field per switch
   * 
   * @param fieldInfo
   */
  protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    // An empty MOID list adds nothing, not even the two header cells.
    if (!moids.isEmpty()) {
      LabelOptions headerOptions = new LabelOptions(true, 0, 1d, null);
      fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, null, headerOptions));

      sort(moids);

      // A single options object, different from the header's, is shared by every switch row.
      headerOptions = new LabelOptions(false, 2, 1d, "#DEFAULT");
      for (int i = 0; i < moids.size(); i++) {
        MOID moid = moids.get(i);
        try {
          String label = (String) context.getManagementServer().getAttribute(moid, "Label");
          // The MOID is passed along with the label text, so each text field stays tied to its
          // switch MBean.
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, label, moid, null, null, headerOptions, null));
        } catch (MBeanException e) {
          // A switch whose Label cannot be read is logged and gets no field, so the list simply
          // omits it.
          log.error(e);
        } catch (OperationException e) {
          log.error(e);
        }
      }
    }
  }
}
