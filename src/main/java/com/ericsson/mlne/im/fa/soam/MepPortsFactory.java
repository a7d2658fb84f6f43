/*
 * Builds the port choices for a new MEP from the MA that the form's MEP table is built from. The
 * resource argument is replaced by the resource looked up for that MA's resource id. MaVlanType
 * picks one of three sources. Type 2 takes the member-port bitmask of the current VLAN with the
 * MA's VLAN id. Type 1 takes ports registered for that VLAN id in the C-VLAN registration table.
 * Type 0 with VLAN id 0 takes every switch port. Each candidate becomes a choice only if getLabel
 * returns a label; any other type/id combination yields an empty constraint.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class MepPortsFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants
{

	private  static final String ETHERNET_SWITCH = "EthernetSwitch";
	/**
	 * Reassigned on every createConstraint call from the current viewer.
	 */
	private  AxxFormModel	formModel					= null;
	private  AxxFormContainer			formContainer				= null;

	@Override
	public AxxEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository)
	{
		AxxEnumConstraint con = new AxxEnumConstraint(getConstraintId());

		// Taken from the resource passed in, before that variable is reassigned further down, so
		// the type-1 table read uses the caller's adapter.
		SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

		MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		formContainer = viewer.getFormContainer();
		formModel = viewer.getModel();

		Table mepTable = (Table) formContainer.getComponent(formModel.getNode("Dot1AgCfmMepTable"));
		MOID moid = mepTable.getMoidToBuildTableFrom();
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
				.lookup("MBeanContainer", false);
		resource = mc.getMResource(moid.getResourceId());
		// The part after ":" is the MA index. Example: "x:3.2" gives a Dot1AgCfmMa MOID with
		// object id "*:3.2".
		String[] oid = moid.getObjectId().toString().split(":");

		MOID vlanMoid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa", "*:" + oid[1], moid.getResourceId());
		Object vlanType = resource.getAttribute(vlanMoid, "MaVlanType");
		if (vlanType instanceof Integer)
		{
			Object vlanId = resource.getAttribute(vlanMoid, "MaVlanId");
			if (((Integer) vlanType).intValue() == 2)
			{
				MOID selectVlan = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", "*:"
						+ vlanId.toString(), moid.getResourceId());

				AxxBitInteger mp = (AxxBitInteger) resource.getAttribute(selectVlan, "ListOfMemberPorts");
				
				for (Integer integer : bitMaskToPortMembers(mp))
				{
					int pn = integer;

					String label = getLabel(pn, resource, repository);
					if (label != null)
						con.addValue(pn, label,null);
				}
			} else if (((Integer) vlanType).intValue() == 1)
			{
				// Each index string is "port.vlan". Example: "5.100" adds port 5 when the MA's
				// VLAN id is 100.
				SnmpTable CVlanTable = adapter.getIndexTable("xfPbCvidRegistrationEntry", adapter);
				for (int i = 0; i < CVlanTable.getRowCount(); i++)
				{
					String[] cVlan = CVlanTable.getValueAt(i, 0).toString().split("\\.");
					Integer existVlanId = Integer.parseInt(cVlan[1]);
					if (Integer.parseInt(vlanId.toString()) == existVlanId)
					{
						Integer port = Integer.parseInt(cVlan[0]);
						String label = getLabel(port, resource, repository);
						if (label != null)
							con.addValue(port, label,null);
					}
				}
			} else if (((Integer) vlanType).intValue() == 0 && Integer.parseInt(vlanId.toString()) == 0)
			{
			    // Reached only for VLAN type 0 with VLAN id 0; every switch child under the switch
			    // object is offered, subject to getLabel.
			    MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
			            ETHERNET_SWITCH, resource.getRID());
			    MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
			            "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
			    Iterator<?> iter = switchPorts.iterator();
			    while (iter.hasNext())
			    {
			        MOID switchPort = (MOID) iter.next();
			        String[] portArray = switchPort.getObjectId().toString().split(":");

			        Integer port = Integer.parseInt(portArray[1]);
			        String label = getLabel(port, resource, repository);
			        if (label != null)
			            con.addValue(port, label, null);
			    }
			}
		}
		return con;
	}

	/**
	 * Checks bit positions 0 to 31 and returns the set positions in ascending order as port
	 * numbers. Example: bits 1 and 3 set give [1, 3].
	 */
	private static List<Integer> bitMaskToPortMembers(AxxBitInteger bitMembers)
	{

		List<Integer> portNumbers = new LinkedList<Integer>();
		for (int i = 0; i < 32; i++)
		{
			if (bitMembers.isBitposSet(i))
			{
				portNumbers.add(Integer.valueOf(i));
			}
		}
		
		return portNumbers;

	}

	/**
	 * Fetches the switch's port children again on each call and finds the one whose object-id
	 * index equals port. It builds "Switch Port <index> - <connected interface>", or " - LAG
	 * <index> - ..." when LagUsage is 2. It returns null when LagUsage is 3, when the interface
	 * name equals the translated "disconnected" text, when no port matches, or when a read throws.
	 */
	public  String getLabel(Integer port, ManagedResource resource, ConstraintRepository repository)
	{
		MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH,
				resource.getRID());
		MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
		Iterator<?> iter = switchPorts.iterator();

		while (iter.hasNext())
		{
			MOID switchPort = (MOID) iter.next();

			String[] portArray = switchPort.getObjectId().toString().split(":");
			if (Integer.parseInt(portArray[1]) == port)
			{
				// The label index comes from this config object's index part, not from the port
				// number itself.
				MOID switchPortConfig = (MOID) resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
				String portName = "Switch Port ";

				try
				{
					String connectedInterfaceName = 
					        (String) MgtUtil.getInstance().getAttribute(switchPortConfig, "ConnectedInterfaceName");
					AxxEnum lagUsage = (AxxEnum) MgtUtil.getInstance().getMgtService()
							.getAttribute(switchPortConfig, "LagUsage");
					String disConnected = TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");

					if (lagUsage.value() == 2)
						portName = " - LAG ";
					if (lagUsage.value() == 3 || (disConnected.equals(connectedInterfaceName)))
						return null;
					String index = MOIDUtil.getIndexPart(switchPortConfig);
					return portName + index + " - " + connectedInterfaceName;
				} catch (MBeanException e)
				{
					String msg = "Could not create VLAN member ports constraints.";
					Logger.getLogger().error(msg, new ApplicationException(msg, e));

				} catch (OperationException e)
				{
					Logger.getLogger().error(e);
				} catch (Exception e)
				{
					Logger.getLogger().error(e);
				}
			}

		}

		return null;
	}

}
