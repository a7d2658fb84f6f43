/*
 * Builds one row per service MOID, showing its Label attribute as a text field, after a spacer and
 * an empty header row. The MOIDs are sorted before the loop, so rows follow that order. A MOID
 * whose Label read throws is logged and gets no row, so rows can be fewer than MOIDs.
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
 * Lists the Label of each service, sorted, with a blank header row above.
 */
public class EthernetServiceStatusGroup extends AttributeGroupHelper implements IEthernetLang {

	public EthernetServiceStatusGroup(String id, MOIDList moids, MBeanContext context)
	{
		super(id, null, moids, context);
	}

	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo)
	{
		// An empty list adds nothing at all, not even the spacer or header.
		if (moids.isEmpty())
			return;
		LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
		fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		// The header label text is null, so this adds only a header-styled row with no text.
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, null, headerOptions));

		sort(moids);
		LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, "#DEFAULT");
		for (int i = 0; i < moids.size(); i++)
		{
			MOID moid = moids.get(i);
			FieldInfo fi;
			try
            {
	            // The value is cast to String. A null Label still produces a row, with null text.
	            String label = (String) context.getManagementServer().getAttribute(moid, "Label" );
	            fi = new FieldInfo(FieldInfo.TEXT, label, moid, null, null, firstLabelOptions, null);
	            fieldInfo.add(fi);
            } catch (MBeanException e)
            {
            	// Only this MOID is skipped, and the loop goes on with the next one.
            	log.error(e);
            } catch (OperationException e)
            {
            	log.error(e);
            }

		}
	}
}
