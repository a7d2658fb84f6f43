/*
 * Builds a performance header for the first object in the list: its UnitId as a bold label, a
 * space, its MocMoi label, and a "- Performance (title)" label. The attributes are read through
 * the MgtUtil singleton, not through the group's context.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class X1PerfHeaderGroup extends AttributeGroupHelper {
	private Logger		log			= Logger.getLogger();

	/**
	 * Constructor.
	 * 
	 * @param groupId Identifier for the group.
	 * @param title The title to be shown.
	 * @param moids List of resources to get data for.
	 * @param mBeanContext MBean context.
	 */
	public X1PerfHeaderGroup(final String groupId, final String title, final MOIDList moids, final MBeanContext mBeanContext) {
		super(groupId, title, moids, mBeanContext);
	}

	@Override
	protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
		// Only the first object is used. The list must be non-empty, because this line is outside
		// the try block.
		final MOID moid = moids.toMOIDArray()[0];
		String UnitId = "";
		String MocMoi = "";
		try {
			// Both reads come before any add, so if either fails the exception is logged and no
			// fields are added.
			UnitId = (String) (MgtUtil.getInstance().getAttribute(moid, "UnitId"));
			MocMoi = (String) (MgtUtil.getInstance().getAttribute(moid, "MocMoi"));
			final LabelOptions labelOptions = new LabelOptions(true, 2, 1.0, null);
			final ValueOptions valueOptions = new ValueOptions(true, 2, 2.0, null);
			labelOptions.setShowLabel(true);
			// The UnitId label gets its own fresh bold options, so the changes below to the shared
			// labelOptions do not reach it.
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, UnitId, moid, "UnitId", null, new LabelOptions(true, 2, 1.0, null), null));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			// From here on labelOptions is non-bold with size 2.0, for both the MocMoi label and
			// the performance label.
			labelOptions.setBold(false);
			labelOptions.setSize(2.0);
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, MocMoi, moid, "MocMoi", null, labelOptions, valueOptions));
			labelOptions.setShowLabel(true);
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "- Performance (" + getTitle() + ")", labelOptions));
			
		} catch (final Exception e) {
			log.error(e);
		}
	}


}
