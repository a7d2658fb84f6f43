/*
 * Builds an attribute group holding one text field that shows the SwitchMode value of the first
 * managed object given. The value is read from either the near-end or far-end terminal status. The
 * constructor stores the far-end flag, which addFieldInfo then uses to choose the attribute path.
 * With an empty MOID list no field is added.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SwitchModeGroup_CN extends AttributeGroupHelper implements 
                                                            ICommonStatusLang {
    
    /**
     * True selects the far-end status path; false, the default, selects the near-end path.
     */
    private boolean isFarEnd = false;
    
  public SwitchModeGroup_CN(String id, MOIDList moids, MBeanContext context, boolean farEnd) {
    super(id, null, moids, context);
    isFarEnd = farEnd;
  }

  @Override
  protected void addFieldInfo(List<FieldInfo> fieldInfo) {
      if (!moids.isEmpty()) {
          LabelOptions labelOptions = new LabelOptions(false, 4, 1.0, null);
          ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
          MOID moid = moids.get(0);
          
          String terminalExtension = "";
          if (isFarEnd) {
              terminalExtension = "FarEndTerminalAlarmsAndStatus";
          } else {
              terminalExtension = "NearEndTerminalAlarmsAndStatus";
          }
          
          // The attribute path joins the chosen prefix and SwitchMode, for example
          // NearEndTerminalAlarmsAndStatus.SwitchMode; only the first MOID in the list is shown.
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Switch Mode ", 
                  moid, terminalExtension + ".SwitchMode", "Switch Mode", 
                  labelOptions, 
                  valueOptions));
      }
  }
}
