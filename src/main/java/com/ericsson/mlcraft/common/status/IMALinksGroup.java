/*
 * Lists the operational status of every MOID in the list under a two-entry header: a blank place
 * and the wide operational-status title. Each MOID adds a pair of entries, its MocMoi text then
 * its OperStatus text, in list order.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class IMALinksGroup extends AttributeGroupHelper implements ICommonStatusLang {
	public IMALinksGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_OPER_STATUS_WIDE, headerOptions));
			
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);		
			// Used for the MocMoi entries only; it differs from labelOptions by carrying
			// "#DEFAULT" as its last argument.
			LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1, "#DEFAULT"); 
			
			// The try encloses the whole loop, so one failure logs the error and skips every MOID
			// after it. Pairs already added remain in the list.
			try {					
				for (int i = 0; i < moids.size(); i++) {
					MOID moid = moids.get(i);
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MocMoi", null, labelOptions, firstLabelOptions));	
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));	
				}
			} catch(OperationException e) {
				log.error(e);
			}
		}
	}	
}
