/*
 * Builds the protection status group. A four-entry header with the MSRS status title comes first.
 * Then, for each MOID after the first, a row holds its MocMoi name and its ActiveStatus value
 * followed by two blanks. The first MOID in the list is never read here, and row names come from
 * the management server.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class LTU2MSPModeMismatchStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	public LTU2MSPModeMismatchStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, LANG_PROTECTION_STATUS, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		if (!moids.isEmpty()) {
			LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
			LabelOptions emptyLabelOptions = new LabelOptions(false);
			LabelOptions linkLabelOptions = new LabelOptions(false, 0, 1, "#DEFAULT"); 
			ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);
			
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_MSRS_STATUS, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			
			// Starting at index 1 skips the first MOID; with a single MOID only the header is
			// added.
			for (int i = 1; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				
				try {
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, linkLabelOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ActiveStatus", null, emptyLabelOptions, valueOptions));	
	
					// All three branches add the same two SPACE entries, so every row is four
					// entries long like the header, whatever its index.
					if (i == 1) {
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					} else if (i == 2) {
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					} else {
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					}
				} catch(MBeanException e) {
					log.error(e);
				} catch(OperationException e) {
					log.error(e);
				}
			}	
		}
	}	
}
