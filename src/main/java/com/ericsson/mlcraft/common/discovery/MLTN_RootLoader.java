/*
 * Supplies the children of the root equipment object in a relation tree; the root itself has no
 * parent. Children are gathered in a fixed order. First comes the chassis found by a static
 * chassis index. Then, depending on the FtpVersion and installation mode attributes, the Ethernet,
 * radio link hops and attached units objects. Last come the cross-connect and protection factory
 * objects. Each child goes through the base class's addParentChild, and all results are collected
 * into one list. The mocToClass map filled at construction links chassis type names to chassis
 * class names.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class MLTN_RootLoader extends MLNE_RelationLoader
{

	public MLTN_RootLoader()
	{
		init();
	}

	private void init()
	{
		registerPattern( "com.ericsson.mltn.im.MLTN", null );
		
        // register chassis name-to-class mappings
        mocToClass.put( "AMM 20p", "com.ericsson.mlne.im.barebone.chassis.AMM_20p" );
        mocToClass.put( "AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B" );
        mocToClass.put( "AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p" );
        mocToClass.put( "AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B" );
        mocToClass.put( "MINI-LINK 6691", "com.ericsson.mlne.im.barebone.chassis.AMM_6691" );
        mocToClass.put( "AMM 6692", "com.ericsson.mlne.im.barebone.chassis.AMM_6692" );
        mocToClass.put( "AMM 6p", "com.ericsson.mlne.im.barebone.chassis.AMM_6p" );
        mocToClass.put( "AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B" );
        mocToClass.put( "AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C" );
        mocToClass.put( "AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D" );
        // The name "AMM p" maps to the AMM_1p class, so map keys and class suffixes do not always
        // match.
        mocToClass.put( "AMM p", "com.ericsson.mlne.im.barebone.chassis.AMM_1p" );

        // All nine ATU variant names below map to the one ATU chassis class.
        mocToClass.put( "ATU 4", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU B 4", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU B 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU B 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU B 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU" );
        mocToClass.put( "ATU", "com.ericsson.mlne.im.barebone.chassis.ATU" );
	}

	protected MOID getParent( MOID node )
	{
		// The root sits at the top of the tree, so no parent is ever reported.
		return null;
	}

	protected MOIDList getChildren( MOID parent )
	{
		MOIDList m = new MOIDList();

		RID rid = parent.getResourceId();
		// A MOID without a resource id falls back to this loader's resource, so the chassis query
		// still has a resource to search.
		if ( rid == null )
			rid = resource.getRID();

		
		long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
		// The object id is "*:" followed by the index, e.g. "*:1" for index 1. Only the first
		// returned chassis is linked, and none is linked when the query finds nothing.
		MOIDList chassis = getManagementServer().queryMBeans( new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"+chassisIdx , rid) );
		MOID chassisMoid = null;
        if(chassis.size()>0){
        	chassisMoid = chassis.get(0);
           m.addAll( addParentChild( parent, chassisMoid ) );
        }
        try{
              
			MOID neMoid = IMUtil.getInstance().getMOID("com.ericsson.mlne.im.MLNE");

			Object ftpVersion = getAttribute( neMoid,"FtpVersion" );
			AttRef alarmStatus = (AttRef)getAttribute( neMoid,"NEAlarmStatus" );
							
			AxxEnum installationModeType = (AxxEnum)getAttribute( alarmStatus.getMoid(),"InstallationModeType" );
							
			// The Ethernet, radio link hops and attached units children are added only when
			// FtpVersion has value 1 or the installation mode value is not 4. Otherwise, only the
			// chassis and the two factories are returned.
			if ((((AxxEnum)ftpVersion).value() == 1)|| (installationModeType.value() != 4)){
				MOID ethernetMoid = new MOID( "com.ericsson.mlne.im.fa.ethernet.Ethernet",chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet",'.'), resource.getRID() );
				MOIDList ethernetMoidList = getManagementServer().queryMBeans(ethernetMoid);
				
				// Ethernet is linked only when exactly one instance exists; zero or several
				// instances are skipped.
				if(ethernetMoidList.size()==1){
					m.addAll( addParentChild( parent, ethernetMoidList.get(0) ) );
				}
				
				MOID rlHopsMoid = new MOID( "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",'.'), resource.getRID() );
				// Unlike Ethernet, radio link hops are linked without first querying for an
				// existing instance.
				m.addAll( (addParentChild( parent, rlHopsMoid ) ));
				final String CN_MLNE_ATTACHED_UNITS = "com.ericsson.mlne.im.app.attached.logic.AttachedUnits";
				MOID attUnitsMoid = new MOID( CN_MLNE_ATTACHED_UNITS,chopString(CN_MLNE_ATTACHED_UNITS,'.'), resource.getRID() );
				    
				RelationSearchUtil.getChildren( attUnitsMoid );
				m.addAll( (addParentChild( parent, attUnitsMoid ) ));
			}					
               
         }catch( ClassNotFoundException e){
        	 // A missing class is only printed, so the factories below are still added.
        	 e.printStackTrace();
         }catch( OperationException e ){
        	 // Failing to read an attribute aborts the whole child lookup as an unchecked
        	 // exception.
        	 throw new RuntimeException( e );
         }	

        // manually add XC factory
        MOID xcFactory = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory",chopString("com.ericsson.mlne.im.barebone.misc.XC_Factory",'.') + ':'+ 1, resource.getRID());
        // The cross-connect factory id is the chopped class name with ":1" appended. It is linked
        // no matter which branch above ran.
        m.addAll( addParentChild( parent, xcFactory ) );
	
        // The protection factory uses a fixed object id rather than one derived from its class
        // name.
        MOID protectionFactory = new MOID("com.ericsson.mlne.im.common.misc.Protection_Factory","Protection_Factory",resource.getRID());
        m.addAll( addParentChild( parent, protectionFactory ) );
        
		return m;
	}

}
