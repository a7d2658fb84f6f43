/*
 * Gives the children of an extended radio-link hop. Each hop's parent is the same Radio_Link_Hops
 * container that HopLoader uses, while a different hop class is registered here. getChildren looks
 * up the hop's radio-link terminal from the first token of the hop id and always adds a WAN
 * interface. Its index comes from the entity alias mapping of the terminal's RLWAN relation. The
 * terminal mode read over SNMP then decides whether a bonding object or an RLP interface is also
 * added.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class HopLoaderEx extends MLNE_RelationLoader {

	// ---------------------------------------
	// FIELDS
	// ---------------------------------------
	
	private final String WAN =  "com.ericsson.mlne.im.fa.ethernet.WanInterface";


	// ---------------------------------------
	//	CONSTRUCTORS
	// ---------------------------------------

	public HopLoaderEx () {
		super();		
		
		//
		// Initialize the loader
		// 
		init();
		// Caching is switched off after the hop pattern is registered in init.
		setUseCache(false);
	}	


	// ---------------------------------------
	//	METHODS
	// ---------------------------------------

	private void init() {
		registerPattern(getHopMoidClassName(), null);
	} // init()



	/////////////////////////////////////////////////////////////////////////////////
	//
	// Overwritten method.
	//
	/////////////////////////////////////////////////////////////////////////////////
  @Override
  protected MOID getParent (MOID node) {
  	MOID parent = new MOID(getHopsMoidClassName(), chopString(getHopsMoidClassName (), '.'),node.getResourceId() );
  	return parent;
  } // end of method getParent(MOID)


	/////////////////////////////////////////////////////////////////////////////////
	//
	// Overwritten method.
	//
	/////////////////////////////////////////////////////////////////////////////////
	@Override
	protected MOIDList getChildren (MOID parent) {

	    MOIDList children = new MOIDList();

	    RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();	    
	    // The first '.'-separated token of the object id must be the numeric terminal number;
	    // otherwise Integer.valueOf throws NumberFormatException.
	    String[] tokens = parent.getObjectId().toString().split("\\.");
	    IRadioLinkTermNode rlt = rlms.getRLT(Integer.valueOf(tokens[0]));
	    // An unknown RLT throws further down, as it is not checked; a null mode gives only the WAN child.
	    Integer mode = (Integer)snmpAdapter.getAttribute("xfRLTMode." + tokens[0], null);
      int rlwanIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);
      // The ENTITY-MIB entAliasMappingIdentifier is read for the RLWAN relation index with
      // logical-entity suffix 0.
      String wanIndex = (String)snmpAdapter.getAttribute("entAliasMappingIdentifier." + rlwanIndex + ".0",null);
      if (wanIndex != null){
      	// Only the text after the last '.' is kept as the WAN index, e.g. "a.b.42" gives "42".
      	wanIndex = wanIndex.substring(wanIndex.lastIndexOf('.') + 1);
      }	    
      // When no mapping was returned, the id becomes "WAN:null", and the WAN child is still added.
      MOID wanMOID = new MOID(WAN, "WAN:"+wanIndex, parent.getResourceId());
			children.addAll(addParentChild(parent, wanMOID));
			
			// Mode 1, a null mode and any mode outside {2,3,4,5,6,8} give the WAN child only.
			if (mode != null && mode.intValue()!=1) {
				
				if (mode.intValue() == 2 || mode.intValue()== 4 || mode.intValue() == 6 || mode.intValue() ==8){

	        // The bonding object's id is the bare INTERFACE relation index with no prefix, unlike
	        // the "RLP IF:" id below.
	        MOID bondingMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.bonding.RadioLinkBonding", String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)), parent.getResourceId());
	  			children.addAll(addParentChild(parent, bondingMOID));
					
				}

				// The two mode sets are disjoint, so at most one extra child is added besides the
				// WAN.
				if (mode.intValue() == 3 || mode.intValue()== 5){
	        MOID rlpMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF", "RLP IF:"+String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)), parent.getResourceId());
	  			children.addAll(addParentChild(parent, rlpMOID));					
				}
				
				

			}
	    
		return children;
	} // end of method getChildren(MOID) 



	  protected String getHopsMoidClassName() {
	  	return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops";
	  }


    /**
     * This is the hop class registered in init, and it differs from HopLoader's Radio_Link_Hop.
     */
    protected String getHopMoidClassName() {
    	return "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex";
    }



} // end of class HopLoaderEx
