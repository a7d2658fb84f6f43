/*
 * Builds an enum constraint listing the switch ports that can be chosen for the MA shown in the
 * active form viewer. createConstraint reads the MA's VLAN ID and VLAN type and the bridge mode,
 * then picks candidate port numbers. For type 2, or type 1 on bridge mode 2, it takes the VLAN's
 * member-port bits; for type 1 on bridge mode 3, it takes the C-VID registration rows for that
 * VLAN; for type 0, it takes all switch ports. Each candidate is passed to getLabel, and only
 * ports that get a label are added through PortUtil, with LAG ports added under the port number
 * plus 100.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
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
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class MIPSConstraintFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants
{
	/**
	 * Replaced on each createConstraint call by the active viewer's model, which supplies the MA
	 * MOID.
	 */
	private AxxFormModel formModel = null;
	/**
	 * PortRole value for which getLabel returns null, so that port is left out of the constraint.
	 */
	private final static Integer MIRRORVALUE = 3;
	private final static String ETHERNET_SWITCH = "EthernetSwitch";
	
	@Override
	public AxxEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {

		AxxEnumConstraint con  = new AxxEnumConstraint(getConstraintId());
		SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
		MLCraftFormViewer viewer = 	(MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		formModel = viewer.getModel();
		MOID maMoid = formModel.getMOID();
		Object vlanId = resource.getAttribute(maMoid, "MaVlanId");
		Integer vlanType = (Integer)resource.getAttribute(maMoid, "MaVlanType");

		MOID bridgeConfigAndStatus = new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "BridgeConfigAndStatus." + ETHERNET_SWITCH, resource.getRID());
		Integer  bridgeMode = (Integer)resource.getAttribute(bridgeConfigAndStatus, "BridgeMode");
		
		// A VLAN type other than 0, 1 or 2, or type 1 with a bridge mode other than 2 or 3,
		// returns the constraint with no entries added.
		switch ( vlanType ) {
		case 1 : //C-Vlan
			switch( bridgeMode ) {
				case 2: // customerbridge
					MOID selectVlan = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs","*:"+ vlanId.toString(), resource.getRID());
					AxxBitInteger mp = (AxxBitInteger)resource.getAttribute(selectVlan, "ListOfMemberPorts" );
					// Each set bit position from ListOfMemberPorts, from 0 to 31, is used directly
					// as a port number.
					for(int port : bitMaskToPortMembers(mp)){
						String label = getLabel(port, resource, repository);
						if(label!=null){
							// A label containing "LAG" is added under the port number plus 100, so
							// port 2 with label "LAG 2 - X" is added as 102.
							if(label.contains("LAG")){
								con = PortUtil.getConstraint(con, port+100, label, null);
							} else{
								con = PortUtil.getConstraint(con, port, label, null);
							}
						}
					}
					break;
					
				case 3: // provider edge bridge
					SnmpTable CVlanTable = adapter.getIndexTable("xfPbCvidRegistrationEntry", adapter);
					for(int i=0;i<CVlanTable.getRowCount(); i++){
						// Each row index is split on '.', with the port first and the VLAN second;
						// for example, row "5.100" gives port 5 when the MA's VLAN ID is 100.
						String cVlan[] =  CVlanTable.getValueAt(i, 0).toString().split("\\.");
						Integer existVlanId = Integer.parseInt(cVlan[1]);
						// The VLAN ID is parsed from its text, and comparing an int with the
						// Integer unboxes it, so values are compared.
						if(Integer.parseInt(vlanId.toString()) == existVlanId){
							Integer port = Integer.parseInt(cVlan[0]);
							String label = getLabel(port, resource, repository );
							
							if (label!=null){
								if(label.contains("LAG")){
									con = PortUtil.getConstraint(con, port+100, label, null);
								} else {
									con = PortUtil.getConstraint(con, port, label, null);
								}
							}
						}
					}
					break;
				} 
			break;
			
		case 2 : //S-VLan
			MOID selectVlan = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs","*:"+ vlanId.toString(), resource.getRID());
			AxxBitInteger mp = (AxxBitInteger)resource.getAttribute(selectVlan, "ListOfMemberPorts" );
			for(int port : bitMaskToPortMembers(mp)){
				String label = getLabel(port, resource, repository);
				if(label!=null){
					if(label.contains("LAG")){
						con = PortUtil.getConstraint(con, port+100, label, null);
					} else{
						con = PortUtil.getConstraint(con, port, label, null);
					}
				}
			}
			break;
		case 0 : // S-Tag
			MOID switchMOID = new MOID( "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH, resource.getRID());
			// Port numbers are taken from the text after the colon in each child switch port's
			// object ID.
			MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
			Iterator<?> iter = switchPorts.iterator();	 
			while(iter.hasNext()){
				MOID switchPort = (MOID)iter.next();
				String[] portArray = switchPort.getObjectId().toString().split(":");
				Integer  port = Integer.parseInt(portArray[1]);
				String label = getLabel(port, resource, repository );

				if(label!=null){
					if(label.contains("LAG")){
						con = PortUtil.getConstraint(con, (port+100), label, null);
					} else{
						con = PortUtil.getConstraint(con, port, label, null);
					}
				}
			}
			break;
		}
		return con;
	}
	
	/**
	 * Searches the switch's ports for the one whose number equals port, and returns "Switch Port
	 * <index> - <interface>" or "LAG <index> - <interface>". It returns null when the port is
	 * excluded, when no port matches, or when reading the port's attributes fails.
	 */
	private String getLabel(Integer port, ManagedResource resource, ConstraintRepository repository){
		
		MOID switchMOID = new MOID( "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH, resource.getRID());
		
        //Creating a list of all switch ports
        MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
        Iterator<?> iter = switchPorts.iterator();
 
      //loop over all switch ports
		while(iter.hasNext()){
			
			MOID switchPort = (MOID)iter.next();
			String[] portArray = switchPort.getObjectId().toString().split(":");
			// The int on the left makes Java unbox port, so this compares values rather than
			// references.
			if( Integer.parseInt(portArray[1]) == port ){
				
				MOID switchPortConfig = (MOID)resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus"); //Get SwitchPortConfigAndStatus MOID 
			
				String portName = "Switch Port ";
				try {
					AxxEnum portRole = (AxxEnum)MgtUtil.getInstance().getAttribute(switchPortConfig, "PortRole"); //retrieve portrole
					if(portRole != null && MIRRORVALUE.equals(portRole.getValue())){
						return null;
					}
					
					String connectedInterfaceName = (String)MgtUtil.getInstance().getAttribute(switchPortConfig, "ConnectedInterfaceName"); //retrieve connectedinterfacename
					AxxEnum lagUsage = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(switchPortConfig, "LagUsage"); //retrieve lagusage
					String disConnected = TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");
					// LagUsage 2 changes the prefix to "LAG ", which createConstraint detects to
					// add 100.
					if (lagUsage.value() == 2) {
						portName = "LAG ";
					}
					// LagUsage 3, or an interface name equal to the translated disconnected text,
					// excludes the port.
					if (lagUsage.value() == 3 || disConnected.equals(connectedInterfaceName)){
						return null;
					}	
					// For example, config index "4" and interface name "WAN1" give "Switch Port 4
					// - WAN1".
					String index = MOIDUtil.getIndexPart(switchPortConfig) ;
					return portName + index + " - " + connectedInterfaceName;
					
				} catch (MBeanException e) {
					String msg = "Could not create VLAN member ports constraints.";
					Logger.getLogger().error(msg, new ApplicationException(msg, e));
				} 
				catch (OperationException e) {
					Logger.getLogger().error(e);
				}catch (Exception e) {
					Logger.getLogger().error(e);
				}
			}
		}
		return null;
	}
	
	/**
	 * Only bit positions 0 to 31 are checked, so bits 1 and 3 set give the list [1, 3].
	 */
	private static List<Integer> bitMaskToPortMembers(AxxBitInteger bitMembers) {
		List<Integer> portNumbers = new LinkedList<Integer>();
		for (int i = 0; i < 32; i++) {
			if (bitMembers.isBitposSet(i)) {
				portNumbers.add(Integer.valueOf(i));
			}
		}
		return portNumbers;
	}
}
