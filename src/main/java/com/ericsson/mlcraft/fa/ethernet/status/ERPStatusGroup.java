/*
 * Builds a ring status table: a header of ring id, ring status and description labels, then for
 * each object its RingId, RingStatus and Description as non-clickable fields. An empty value shows
 * as "-", and nothing is added when there are no objects.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ERPStatusGroup extends EthernetAttributeGroup implements ICommonStatusLang, IEthernetLang {

    public ERPStatusGroup(String id, MOIDList moids, MBeanContext context)
    {
        super(id, null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
	if (moids.isEmpty())
	    return;
	LabelOptions headerOptions = new LabelOptions(true, 2, 1.0, null);
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RING_ID", headerOptions));
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RING_STATUS", headerOptions));
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RING_DESCRIPTION", headerOptions));

	for (MOID moid : moids)
	{
	    // The denull factory reads each attribute once to choose between a bound field and the
	    // shared "-" label.
	    FieldInfo fi = createAttributeFieldDenull(moid, "RingId",false);
	    fieldInfo.add(fi);
	    fi = createAttributeFieldDenull(moid, "RingStatus",false);
	    fieldInfo.add(fi);
	    fi = createAttributeFieldDenull(moid, "Description",false);
	    fieldInfo.add(fi);
	}
    }
}
