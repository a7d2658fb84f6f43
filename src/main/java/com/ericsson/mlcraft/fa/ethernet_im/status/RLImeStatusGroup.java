/*
 * Builds a status table with a header row and one row of fields per managed object, and recolours
 * the speed cells after each update. addFieldInfo sorts the shared moids list in place and adds
 * alarm, notification, speed, max-speed and segmentation fields for each object, passing this
 * object as the handler of the two speed fields. postUpdate collects the group's speed and
 * max-speed displays, uses the first object's Variant to choose between a per-link capacity limit
 * and the fixed LIMIT_SPEED_DIFF, and paints each cell white on red when its value exceeds the
 * limit. preUpdate does nothing.
 */
package com.ericsson.mlcraft.fa.ethernet_im.status;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class RLImeStatusGroup extends AttributeGroupHelper implements ICommonStatusLang,
																		IAttributeDisplayHandler
{
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	private static final String TRANS_NOTIFICATION_SUMMARY = "Notifications Summary Enable";
	/**
	 * Prefix of the object id of the per-link status-and-config object whose MaxSupportedCapacity
	 * postUpdate reads.
	 */
	private static final String RLIME_STATUS_AND_CONFIG = "RLImeStatusAndConfig";
	/**
	 * Both lists are rebuilt on every postUpdate call and only used inside that call.
	 */
	private ArrayList<AttributeDisplay> speedDisplays, maxSpeedDisplays;
	/**
	 * Limit used for links that are not IGE links; a value above it gets highlighted, for example
	 * 900 > 830.
	 */
	private static final float LIMIT_SPEED_DIFF = 830;
	private static final Color MAX_SPEED_WARNING_FG = Color.WHITE;
	private static final Color MAX_SPEED_WARNING_BG = Color.RED;
	/**
	 * A Variant of this value or higher marks the links as IGE, so 4 or 5 counts as IGE and 3 does
	 * not.
	 */
	private static final int RL_IME_VARIANT_4 = 4;


	public RLImeStatusGroup(String id, String title, MOIDList moids, MBeanContext context)
	{
		super(id, title, moids, context);
	}


	protected void addFieldInfo(List<FieldInfo> fieldInfo)
	{
		// With no objects, nothing is added, not even the header row.
		if (!moids.isEmpty())
		{
			// Table Header options
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);

			// First line
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SPEEDMBIT", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.MAXSPEED", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RADIO_LINK_BONDING_STATUS", headerOptions));

			// sort the MoIds
			sort(moids);

			// For each MoId an entry is created
			final LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0, "#DEFAULT");
			final LabelOptions labelOptions = new LabelOptions(false);
			final ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
			for (int i = 0; i < moids.size(); i++)
			{
				MOID moid = moids.get(i);
				try
				{
					// If this read throws, the error is logged and no fields are added for this
					// object, so its row is left out while the other rows are still built.
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");

					// alarm severity image
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, mocMoi, moid, "MostSevereAlarm",
							RLImeStatusGroup.TRANS_MLCRAFT_SEVERITY, firstLabelOptions, valueOptions));
	
					// Notification Summary
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NotificationsSummary",
							RLImeStatusGroup.TRANS_NOTIFICATION_SUMMARY, labelOptions, valueOptions));

					// Passing this as the handler ties the Speed display to this object's
					// preUpdate and postUpdate.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Speed",
							null, labelOptions, valueOptions, this));

					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RLImeStatusAndConfig.MaxSpeed",
							null, labelOptions, valueOptions, this));

					// No handler is passed here, so segmentation status keeps whatever colours the
					// display sets by default.
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RLImeStatusAndConfig.SegmentationStatus",
							null, labelOptions, valueOptions));

				}
				catch (MBeanException e)
				{
					log.error(e);
				}				
				catch (OperationException e)
				{
					log.error(e);
				}
			}
		}
	}


	public void postUpdate(Attribute attr, AttributeDisplay attrDisplay)
	{
		speedDisplays = new ArrayList<AttributeDisplay>();
		maxSpeedDisplays = new ArrayList<AttributeDisplay>();
		@SuppressWarnings("unchecked")
		final Collection<AttributeDisplay> displays = ((AttributeGroup) attrDisplay.getAttributeGroup()).getDislays();
		Iterator<AttributeDisplay> displayIterator = displays.iterator();
		while (displayIterator.hasNext())
		{
			final AttributeDisplay display = displayIterator.next();
			// Displays are sorted by attribute name, and any display with no FieldInfo or no
			// attribute is skipped.
			if (display.getFieldInfo() != null && display.getFieldInfo().getAttribute() != null &&
				display.getFieldInfo().getAttribute().equals("Speed"))
			{
				speedDisplays.add(display);
			}
			else if (display.getFieldInfo() != null && display.getFieldInfo().getAttribute() != null &&
				display.getFieldInfo().getAttribute().equals("MaxSpeed"))
			{
				maxSpeedDisplays.add(display);
			}
		}

		// Check if it is IGE link.
		boolean isIGELink = false;
		try
		{
			// Variant is read only from the first object and applies to every row; if the read or
			// the cast fails, isIGELink stays false and the fixed limit is used.
			final Integer variant = (Integer) context.getManagementServer().getAttribute(moids.get(0), "Variant");
			isIGELink = RL_IME_VARIANT_4 <= variant.intValue();
		}
		catch (Exception e)
		{
			log.error(e);
		}

		final Iterator<AttributeDisplay> speedIterator = speedDisplays.iterator();
		while (speedIterator.hasNext())
		{
			final AttributeDisplay speedDisplay = speedIterator.next();
			final Attribute speedAttribute = speedDisplay.getAttribute();
			final MOID rlImeMoid = speedDisplay.getFieldInfo().getMoid();
			// -1 means no capacity is known; if the lookup fails on an IGE link, neither highlight
			// condition holds and the cell falls through to default colours.
			int igeLinkLimitSpeedDiff = -1;
			try
			{
				// If it is IGE Link, the speed is checked against the MaxSupportedCapacity
				// of RLImeStatusAndConfig.
				if (isIGELink)
				{
					// The config object shares the row's resource id and has the object id
					// "RLImeStatusAndConfig." plus the row's object id, so object id 1 maps to
					// "RLImeStatusAndConfig.1".
					final MOID rlImeStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLImeStatusAndConfig", RLIME_STATUS_AND_CONFIG+"."+rlImeMoid.getObjectId(), rlImeMoid.getResourceId());
					Integer maxSupportedCapacity = (Integer) context.getManagementServer().getAttribute(rlImeStatusAndConfigMoid, "MaxSupportedCapacity");
					igeLinkLimitSpeedDiff = maxSupportedCapacity.intValue();
				}
			}
			catch (Exception e)
			{
				log.error(e);
			}

			if (speedAttribute != null)
			{
				// The speed value is expected as a String; "900" parses to 900.0, which is
				// compared with the capacity or with 830.
				float speedValue = Float.parseFloat((String) speedAttribute.getValue());
				
				// If it is an IGE link and the speed exceeds the max speed, the row needs to be highlighted.
				if (isIGELink && -1 != igeLinkLimitSpeedDiff && speedValue > (float) igeLinkLimitSpeedDiff)
				{
					speedDisplay.setColors(MAX_SPEED_WARNING_FG, MAX_SPEED_WARNING_BG, true);
					// continue skips setDefaultColors, so the highlight stays on.
					continue;
				}
				else if (!isIGELink && speedValue > LIMIT_SPEED_DIFF)
				{
					speedDisplay.setColors(MAX_SPEED_WARNING_FG, MAX_SPEED_WARNING_BG, true);
					continue;
				}
				
				// Reached only when the value is within the limit, so a value that drops back
				// below the limit loses an earlier highlight.
				speedDisplay.setDefaultColors();
			}
		}

		// Same rules as for speed, but the value may arrive as a Float or as any object whose
		// toString parses as a float.
		final Iterator<AttributeDisplay> maxSpeedIterator = maxSpeedDisplays.iterator();
		while (maxSpeedIterator.hasNext())
		{
			final AttributeDisplay maxSpeedDisplay = maxSpeedIterator.next();
			final Attribute maxSpeedAttribute = maxSpeedDisplay.getAttribute();
			final MOID rlImeMoid = maxSpeedDisplay.getFieldInfo().getMoid();
			int igeLinkLimitSpeedDiff = -1;
			try
			{
				// If it is IGE Link, the speed is checked against the MaxSupportedCapacity
				// of RLImeStatusAndConfig.
				if (isIGELink)
				{
					final MOID rlImeStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLImeStatusAndConfig", RLIME_STATUS_AND_CONFIG+"."+rlImeMoid.getObjectId(), rlImeMoid.getResourceId());
					Integer maxSupportedCapacity = (Integer) context.getManagementServer().getAttribute(rlImeStatusAndConfigMoid, "MaxSupportedCapacity");
					igeLinkLimitSpeedDiff = maxSupportedCapacity.intValue();
				}
			}
			catch (Exception e)
			{
				log.error(e);
			}

			if (maxSpeedAttribute != null)
			{
				float speedValue = 0;
				Object speedValObj = maxSpeedAttribute.getValue();
				if (speedValObj instanceof Float)
					speedValue = ((Float) speedValObj).floatValue();
				else
					speedValue = Float.valueOf(speedValObj.toString()).floatValue();
				
				// If it is an IGE link and the maximum speed exceeds the max speed, the row needs to be highlighted.
				if (isIGELink && -1 != igeLinkLimitSpeedDiff && speedValue > (float) igeLinkLimitSpeedDiff)
				{
					maxSpeedDisplay.setColors(MAX_SPEED_WARNING_FG, MAX_SPEED_WARNING_BG, true);
					continue;
				}
				else if (!isIGELink && speedValue > LIMIT_SPEED_DIFF)
				{
					maxSpeedDisplay.setColors(MAX_SPEED_WARNING_FG, MAX_SPEED_WARNING_BG, true);
					continue;
				}

				maxSpeedDisplay.setDefaultColors();
			}
		}
	}


	/**
	 * Nothing has to be prepared before an update; all the colour work happens in postUpdate.
	 */
	public void preUpdate(Attribute attr, AttributeDisplay attrDisplay)
	{
	}
}
