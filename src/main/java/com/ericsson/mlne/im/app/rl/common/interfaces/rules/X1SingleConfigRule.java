/*
 * Sets the visibility, enabled state and texts of an E1/DS1 single-interface configuration form
 * from the interface's management attributes, and also answers a filter query for DCNEnable.
 * evaluate acts only when the active form viewer shows one of the two single-config forms. It
 * gathers flags through private helpers, most of which read one attribute and turn a failed read
 * into false or a default. It then applies the flags to named groups and attributes in a fixed
 * order, so later calls can override earlier ones. The filter evaluate reuses the DCN helpers, so
 * its answer matches the DCN_GROUP visibility.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.config_migration.filter.IFilterRule;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class X1SingleConfigRule extends EnhancedAbstractDefaultRule implements IMC, IFilterRule
{

	private static final int PHYSICAL_INTERFACE = 1;
	private static final String ALARM_AVAILABLE_SUFFIX = "Available";
	private static final String ALARM_NOTIFICATION_SUFFIX = "NotificationConf";

	private static final String ID_FORM_GROUP_RELATEDTASKS = "RelatedTasks";
	private static final String ID_FORM_GROUP_SQUELCH_GROUP = "SQUELCH_GROUP";
	private static final String ID_FORM_GROUP_PERFORMANCE_GROUP = "PERFORMANCE_GROUP";

	private static final Logger logger = Logger.getLogger();
	/**
	 * Holds the last callback that was an AxxFormModel; it stays null until such a callback
	 * arrives and keeps its old value when a later callback is of another type.
	 */
	private AxxFormModel formModel = null;

	public X1SingleConfigRule()
	{
		setReturnSynchronousResult(false);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		// The form path comes from the application-wide viewer, not from the callback, so the
		// check below follows whichever form that viewer currently shows.
		MLCraftFormViewer view = (MLCraftFormViewer) (Object) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);

		String formPath = view.getAddress().getPath();
		//Check if it is right form
		if(!formPath.endsWith("E1_Single_Conf.form") && !formPath.endsWith("DS1_Single_Conf.form"))
		{
			return null;
		}

		if(callback instanceof AxxFormModel)
		{
			formModel = (AxxFormModel) callback;
		}
		// sourceContext must be a MOID for this form; every helper below reads attributes of this
		// interface object.
		MOID x1 = (MOID) sourceContext;

		boolean isML6651_1 = MLNEUtil.isType(MLNE.NodeType.ML6651_1);
		boolean isML6651 = MLNEUtil.isML6651();
		boolean isANSI = isANSI(x1);
		boolean isPhysicalIf = isPhysicalIf(x1);
		boolean isDCNOverTrafficSupported = isDCNOverTrafficSupported(x1);
		boolean isDCNAvailable = isDCNAvailable(x1);
		boolean isDCNPossible = isDCNPossible(x1, list);

		boolean notificationEnable = isNotificationEnable(x1, list);
		
		boolean ifSncpProtected = isIfSncpProtected(x1);
		boolean isE1SyncNominated = isE1SyncNominated(x1);
		
		boolean isDCNEnable = isDCNEnable(x1, list, isDCNOverTrafficSupported);
		boolean hasUnusedE1 = hasUnusedE1(x1);
		// PMViewSupported must be present in the list, since its boolean value is read without a
		// fallback.
		boolean isPMViewSupported = list.getAttribute("PMViewSupported").getBooleanValue();
		
		String[] alarms = { "AIS", "LOS", "UAS", "LOF", "RAI", "LOMF" };

		MOID ncpProtectionInterface = null;
		changeAttributesVisibility(x1, isPMViewSupported && !isML6651_1, ID_FORM_GROUP_PERFORMANCE_GROUP);
		try
		{
			// If the protection interface is x1 itself, the protected sub-view is shown; if it is
			// another interface, the plain sub-view is shown; if it is null, neither is shown.
			ncpProtectionInterface = (MOID) MgtUtil.getInstance().getAttribute(x1, "SncpProtectionInterface");
			if ((ncpProtectionInterface != null) && ncpProtectionInterface.getObjectId().equals(x1.getObjectId()))
			{
				showAttributes(x1, "X1_SINGLE_CONF_SUB_PROTECTED");
			}
			else if ((ncpProtectionInterface != null) && !ncpProtectionInterface.getObjectId().equals(x1.getObjectId()))
			{
				showAttributes(x1, "X1_SINGLE_CONF_SUB");
			}
		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}
		
		// The J1 tasks are chosen by a plain substring match on the object id; every other id gets
		// the DS1 tasks.
		if((x1 != null) && x1.getObjectId().toString().contains("J1"))
		{
			hideAttributes(x1, "DS1RelatedTasks");
			showAttributes(x1, "J1RelatedTasks");
		}
		else
		{
			hideAttributes(x1, "J1RelatedTasks");
			showAttributes(x1, "DS1RelatedTasks");
		}
		
		if (isML6651_1)
		{
			changeAttributesVisibility(x1, false, "AISDetection");
		}
		else
		{
			// AISDetection stays editable only when x1 is neither SNCP-protected nor nominated as
			// a sync source.
			changeAttributesState(x1, (!ifSncpProtected && !isE1SyncNominated), "AISDetection");
		}

		for(String val : alarms)
		{
			// Each alarm name is combined with both suffixes, for example LOS reads LOSAvailable
			// and then toggles LOSNotificationConf.
			boolean visibleFlag = getAlarmAvailable(x1, val + ALARM_AVAILABLE_SUFFIX);
			// Every alarm's enabled state comes from the single Notifications setting, while its
			// visibility comes from its own Available attribute.
			boolean enabledFlag = notificationEnable;
			changeAttributesVisibility(x1, visibleFlag, val + ALARM_NOTIFICATION_SUFFIX);
			changeAttributesState(x1, enabledFlag, val + ALARM_NOTIFICATION_SUFFIX);
		}
			
		if(list.getAttribute("Framing") != null)
		{
			AxxEnum framingEnum = (AxxEnum) list.getAttribute("Framing").getValue();
			// FRAMING_GROUP is hidden when the Framing enum value is 12 or isML6651 is set.
			changeAttributesVisibility(x1, (!framingEnum.getValue().equals(12) && !isML6651), "FRAMING_GROUP");
		}
		
		
		if(list.getAttribute("ClockSource") != null)
		{
			AxxEnum clockSourceEnum = (AxxEnum) list.getAttribute("ClockSource").getValue();
			changeAttributesVisibility(x1, (!isANSI && !clockSourceEnum.getValue().equals(4) && !isML6651), "CLOCK_SOURCE_GROUP");
		}

		// This condition is the same one the filter evaluate returns for DCNEnable.
		changeAttributesVisibility(x1, isDCNPossible && !isDCNOverTrafficSupported, "DCN_GROUP");

		changeAttributesVisibility(x1, isDCNAvailable, "DCNEnable");
		// DCNEnable and DCN_NA_TEXT are set to opposite visibility, so exactly one of them shows.
		changeAttributesVisibility(x1, !isDCNAvailable, "DCN_NA_TEXT");

		if(formModel != null)
		{

			// The checks run in order, so an enabled DCN gives Enabled/Modify even when an unused
			// E1 exists; only when neither holds is LINK_TEXT hidden.
			if(isDCNEnable)
			{
				AxxFormNode confText = formModel.getNode("CONF_TEXT");
				confText.setProperty("text", "Enabled");
				AxxFormNode linkText = formModel.getNode("LINK_TEXT");
				linkText.setProperty("text", "Modify");
			}
			else if(hasUnusedE1)
			{
				AxxFormNode confText = formModel.getNode("CONF_TEXT");
				confText.setProperty("text", "Disabled");
				AxxFormNode linkText = formModel.getNode("LINK_TEXT");
				linkText.setProperty("text", "Configure");
			}
			else
			{
				AxxFormNode confText = formModel.getNode("CONF_TEXT");
				confText.setProperty("text", "Not Available");
				hideAttributes(x1, "LINK_TEXT");
			}
		}

		if(isANSI)
		{
			// For ANSI this runs after the call above and overrides DCN_NA_TEXT visibility with
			// isPhysicalIf.
			changeAttributesVisibility(x1, isPhysicalIf, "DCN_NA_TEXT");
		}

		try
		{
			// x1 is not protected if ncpProtectionInterface is null or x1 is not the ncpProtectionInterface
			boolean unreliable = (ncpProtectionInterface == null) || !ncpProtectionInterface.getObjectId().equals(x1.getObjectId());
			//x1 is routed if the cross connection differs from 0
			boolean isRouted = getCrossConnection(x1) != 0;
			//squelch can be configured only if it is possible, available, and x1 is neither routed nor unreliable
			boolean squelchPossible = isSquelchPossible(x1);
			
			
			// Defaults to true, so a failed read of SquelchAvailable does not by itself disable
			// SquelchConfig.
			boolean squelchAvailable = true;
			try
			{
				squelchAvailable = (Boolean) MgtUtil.getInstance().getAttribute(x1, "SquelchAvailable");
			}
			catch(Exception e)
			{
				Logger.getLogger().error(e);
			}
			// Any one of the four conditions disables SquelchConfig; this method never re-enables
			// it.
			if (isRouted || unreliable || !squelchPossible || !squelchAvailable)
			{
				disableAttributes(x1, "SquelchConfig");
			}	

		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}
		

		// SQUELCH_GROUP and RELATEDTASKS get one shared visibility, false only when isML6651_1 is
		// set.
		changeAttributesVisibility(x1, !isML6651_1, ID_FORM_GROUP_SQUELCH_GROUP, ID_FORM_GROUP_RELATEDTASKS);
		
		return null;
	}

	private boolean isANSI(MOID moid)
	{
		boolean result = false;
		AxxEnum sysType = null;

		try
		{
			sysType = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "SystemType");
		}
		catch(Exception e)
		{

		}

		// True only when SystemType could be read and its value is 2; a read failure is ignored
		// and gives false.
		if((sysType != null) && (sysType.value() == 2))
		{
			result = true;
		}

		return result;
	}

	private boolean isPhysicalIf(MOID moid)
	{
		AxxEnum result = new AxxEnum();
		try
		{
			result = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "ConnectorPresent");
		}
		catch(Exception e)
		{
			return false;
		}

		// Compares the ConnectorPresent value with PHYSICAL_INTERFACE (1); a failed read or a null
		// value gives false.
		return (result.getValue() != null) ? result.getValue().equals(PHYSICAL_INTERFACE) : false;
	}

	private boolean isDCNAvailable(MOID moid)
	{
		boolean result = false;
		try
		{
			// SncpReliable is parsed from its string form, so a value that is not numeric ends in
			// the catch and gives false.
			Long prot = Long.parseLong(MgtUtil.getInstance().getAttribute(moid, "SncpReliable").toString());

			Integer crossConnection = getCrossConnection(moid); //get cross connection

			// Unavailable only when SncpReliable is 0 and the cross connection is 0 or -1; for
			// example reliable 0 with cross connection 5 gives true.
			if((prot.longValue() == 0) && (crossConnection.equals(0) || crossConnection.equals(-1)))
			{
				result = false;
			}
			else
			{
				result = true;
			}

			return result;

		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean isDCNOverTrafficSupported(MOID moid)
	{
		boolean result = false;
		// The DCN object is addressed on the same resource as the interface, so the flag is read
		// for that node.
		MOID dcnMoid = new MOID("com.ericsson.mlne.im.fa.dcn.DCN", "DCN", moid.getResourceId());
		try
		{
			result = (Boolean) MgtUtil.getInstance().getAttribute(dcnMoid, "IsOverTrafficSupported");
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}

		return result;
	}

	private boolean isNotificationEnable(MOID moid,AttributeList list)
	{
		boolean result =false;
		
		if(list.getAttribute("Notifications")!=null)
		{
			
			AxxEnum notif = (AxxEnum)list.getAttribute("Notifications").getValue();
			
			// True only when the Notifications enum value is 1; a missing attribute gives false.
			if (notif.getValue().equals(1))
			{
				result = true;
			}
		}
		
		
		return result;
		
		
	}
	
	private boolean isIfSncpProtected(MOID moid)
	{
		boolean result = false;
		
		try
		{
			result = (Boolean) MgtUtil.getInstance().getAttribute(moid, "IfSncpProtected");
			return result;
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
	
	private boolean isE1SyncNominated(MOID moid)
	{
		boolean result = false;

		try
		{
			result = (Boolean) MgtUtil.getInstance().getAttribute(moid, "X1_Usage.SynchSource");
			return result;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean getAlarmAvailable(MOID moid, String val)
	{
		boolean result = false;
		try
		{
			result = (Boolean) MgtUtil.getInstance().getAttribute(moid, val);
			return result;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean isDCNPossible(MOID moid, AttributeList list)
	{

		boolean result = true;

		AxxEnum chassiType = new AxxEnum();

		try
		{
			chassiType = Util.getChassisType();
		}
		catch(Exception e)
		{
			logger.error(e);

		}

		boolean isANSI = isANSI(moid);

		// DCN is ruled out for ANSI, for chassis types 5, 17, 24 or 6 to 14, or when isML66xx is
		// true; otherwise the initial true is kept.
		if(isANSI || (chassiType.value() == 5) || (chassiType.value() == 17) || (chassiType.value() == 24) || ((chassiType.value() >= 6) && (chassiType.value() <= 14)) || MLNEUtil.isML66xx())
		{

			result = false;
		}

		return result;
	}

	private boolean isDCNEnable(MOID moid, AttributeList list, boolean isDCNOverTrafficSupported)
	{
		boolean result = false;

		if(!isDCNOverTrafficSupported)
		{
			try
			{
				// Without DCN over traffic, enablement is the DCNEnable enum compared with 1.
				result = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "DCNEnable")).getValue().equals(1);
			}
			catch(Exception e)
			{
				
				Logger.getLogger().error(e);
			}
		}
		else
		{
			SnmpAdapter snmpAdapter = getAdapter(moid.getResourceId());
			// With DCN over traffic, enablement is found in the SNMP DCN table instead of a
			// management attribute.
			SnmpTable xfDcnE1Table = snmpAdapter.getTable("xfDcnE1Entry", new String[] { "xfDcnE1IfIndexOrZero" }, -1, null);

			for(int i = 0; i < xfDcnE1Table.getRowCount(); i++)
			{
				Integer idx = Integer.valueOf((String) xfDcnE1Table.getIndexTable().getValueAt(i, 0));
				// Only table rows whose index is 1 or 2 are checked; for example, a row with index
				// 2 and column value 7 matches an interface whose MOID index part is 7.
				if((idx >= 1) && (idx <= 2))
				{
					Integer e1InDcn = (Integer) xfDcnE1Table.getValueAt(i, "xfDcnE1IfIndexOrZero");
					if(e1InDcn.equals(Integer.valueOf(MOIDUtil.getIndexPart(moid))))
					{
						result = true;
						// Returns on the first matching row, since one match is enough to count
						// the interface as DCN-enabled.
						return result;
					}
				}
			}
		}

		return result;

	}

	private SnmpAdapter getAdapter(RID resourceId)
	{
		ServiceLocator locator = ServiceLocator.getInstance();
		MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
		SnmpAdapter adapter = null;

		try
		{
			// adapter stays null when the resource is not an SnmpResource or when the lookup
			// throws.
			ManagedResource res = cont.getMResource(resourceId);
			if(res instanceof SnmpResource)
			{
				SnmpResource snmpRes = (SnmpResource) res;
				adapter = snmpRes.getAdapter();
			}
		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}

		return adapter;
	}

	private boolean hasUnusedE1(MOID moid)
	{

		boolean result = false;
		try
		{
			// Inverts UsedInService, so an interface used in a service gives false; a failed read
			// also gives false.
			result = !(Boolean) MgtUtil.getInstance().getAttribute(moid, "X1_Usage.UsedInService");
			
		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}

		return result;

	}

	private boolean isSquelchPossible(MOID moid)
	{
		boolean result = false;
		try
		{
			result = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SquelchCapability");
		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}
		return result;
	}

	private int getCrossConnection(MOID moid)
	{
		// 0 is both the default and the "not routed" value used by the squelch check, so a failed
		// read counts as not routed.
		Integer crossConnection = 0;
		try
		{
			crossConnection = (Integer) MgtUtil.getInstance().getAttribute(moid, "X1_Usage.CrossConnectId");
		}
		catch(OperationException e)
		{
			// A "Value NA" response returns 0 without logging; any other failure is logged and
			// also yields 0.
			if(e.getMsg().toString().equals("Value NA"))
			{
				return crossConnection;
			}
			else
			{
				Logger.getLogger().error(e);
			}
		}
		catch(Exception e)
		{
			Logger.getLogger().error(e);
		}
		return crossConnection;
	}

	//---------Filter rule part---------------

	@Override
	public String getDestinationAttributeName()
	{
		// Both names point at AdminStatus, the attribute this filter rule is attached to.
		return "AdminStatus";
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { "AdminStatus" };
	}

	@Override
	public Boolean evaluate(String attName, MOID moid, Map<String, Object> vars)
	{
		// Only DCNEnable is handled; any other attribute name throws
		// UnsupportedOperationException.
		if("DCNEnable".equals(attName))
		{
			boolean isDCNOverTrafficSupported = isDCNOverTrafficSupported(moid);
			boolean isDCNPossible = isDCNPossible(moid, null);

			// Uses the same condition as the DCN_GROUP visibility in the form evaluate.
			return isDCNPossible && !isDCNOverTrafficSupported;
		}
		else
		{
			throw new UnsupportedOperationException(attName + "can't be handled by this rule!");
		}
	}

}
