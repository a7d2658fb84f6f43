/*
 * Controls visibility of LaserMode and the manual restart label in two stages, always returning
 * null. The first stage checks LineOperStatus and whether the SFP sits under an MMU3_B. The second
 * stage checks the LaserMode value. Each visibility event carries the caller's userData.
 */
package com.ericsson.mlne.im.app.rl.sdh.rule;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LaserModeRule extends AbstractDefaultRule implements AC, IMC {
		
    private static final String ATTR_MANUAL_RESTART_LABEL = "ManualRestartLabel";
    
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		Attribute lineOperStatus = list.getAttribute("LineOperStatus");		
		int val =((AxxEnum) lineOperStatus.getValue()).value();
		boolean isMMU3B = isSFPParentMMU3B((MOID)sourceContext);
		
		// Example: LineOperStatus 3 outside an MMU3_B shows LaserMode and goes on to the LaserMode
		// check. Status 3 under an MMU3_B, or status 4 anywhere, hides LaserMode and the label and
		// also calls the inherited propertyVisibilityChange with false.
		if(!isMMU3B && (val==3 || val==5)){
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "LaserMode", null, new Boolean(true));
	    	event.setUserData(userData);
	    	firePropertyChange(event);
		}else{
			this.propertyVisibilityChange(sourceContext,false,null);
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "LaserMode", null, new Boolean(false));
	    	event.setUserData(userData);
	    	firePropertyChange(event);
	    	event = new AttributeVisibilityChangeEvent(sourceContext, ATTR_MANUAL_RESTART_LABEL, null, new Boolean(false));
	    	event.setUserData(userData);
	    	firePropertyChange(event);
	    	
	    	return null;
		}
		
		Attribute laserMode = list.getAttribute("LaserMode");
		val =((AxxEnum) laserMode.getValue()).value();
		
		// LaserMode 2 or 3 hides the restart label, 4 shows it, and any other value fires nothing
		// further.
		if(val==3 || val==2){
			this.propertyVisibilityChange(sourceContext,false,null);
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ATTR_MANUAL_RESTART_LABEL, null, new Boolean(false));
	    	event.setUserData(userData);
	    	firePropertyChange(event);
		}else if(val==4){
			this.propertyVisibilityChange(sourceContext,true,null);
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ATTR_MANUAL_RESTART_LABEL, null, new Boolean(true));
	    	event.setUserData(userData);
	    	firePropertyChange(event);
		}
		return null;
	}

	public String getDestinationAttributeName() {
		return "ManualRestart";
	}

	public String[] getSourceAttributeNames() {
		return new String[] { "LaserMode" };
	}
	
	/**
	 * True when RelationSearchUtil finds an MMU3_B ancestor with search argument 4; a null result
	 * means none.
	 */
	private Boolean isSFPParentMMU3B(MOID moid){
		return RelationSearchUtil.getParent(moid,"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B",4)!=null;
	}
}
