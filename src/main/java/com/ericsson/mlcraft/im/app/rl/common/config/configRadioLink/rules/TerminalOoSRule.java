/*
 * Greys out radio link attributes of a terminal when its RAU or MMU slots are out of service or
 * administratively disabled, and shows or hides a switch-over notification field. evaluate treats
 * the source context as the terminal MOID, picks a ConfigRadioLink MOID out of the callback
 * contexts and derives nearEnd from the terminal id. It then runs the RAU, MMU and switch-over
 * handlers in turn. Each handler reads ProtectionMode and slot statuses from the attribute list
 * and calls the inherited disable, hide and show methods. The two fields are written at the top of
 * evaluate because the switch-over handler reads them afterwards.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disables radio link attributes when the RAU or MMU units of a terminal
 * are out of service or administratively disabled.
 */
 public class TerminalOoSRule extends RLAbstractRule
{
	/**
	 * Recomputed from the terminal id on every evaluate; the true default only holds before the
	 * first call.
	 */
	private boolean nearEnd = true;
	/**
	 * Holds the last matching context seen; it is not cleared at the start of evaluate, so a call
	 * with no ConfigRadioLink context keeps the MOID from an earlier call.
	 */
	private MOID ConfigRadioMoid;

public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider callback, Object userData)
   {
	// Get terminal MOID
	MOID moid = (MOID)sourceContext;
	  
	  // A null context array skips the loop entirely, and getContexts() is fetched again on each
	  // pass.
	  for(int i = 0; callback.getContexts()!=null && (i < callback.getContexts().length); i++ )
     {
	    MOID crl =  (MOID )callback.getContexts()[i];
	    // Exact class-name match; if several contexts match, the last one wins.
	    if( crl.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0)
		    this.ConfigRadioMoid = crl;
	 }

	// Any id containing ":nearEnd" is near end; every other id, including one with neither marker,
	// is treated as far end.
	nearEnd = ((MOID)sourceContext).getObjectId().getId().indexOf(":nearEnd")>=0;
	
	    // No step in this class re-enables anything, so each handler can only add to what the ones
	    // before it disabled.
	    handleRAUs( moid, attributeList );
		handleMMUs( moid, attributeList );
		handleSwitchOverNotificationGroup( moid, attributeList );
    if ( !nearEnd ) {
      //Keep blocking some attribute for far End
      Attribute pt2020fe = attributeList.getAttribute("IsFarEndPT2020");
      // The PT2020 extras are applied only on the far end and only when IsFarEndPT2020 is present
      // and true.
      if(pt2020fe != null){
        Boolean isFarendPT2020 = (Boolean)pt2020fe.getValue();
        if(isFarendPT2020){
          disablePTFarEndAttributes(moid);
        }
      }    
    }
    
   	// No attribute list is returned; the rule's whole effect is the disable, hide and show calls
   	// made above.
   	return null;
   }



@Override
public String getDestinationAttributeName()
	{
	return "NearEndID";
	}

@Override
public String[] getSourceAttributeNames()
{
// Only the two RAU oper statuses are declared as sources, although the handlers also read
// ProtectionMode, admin statuses and MMU statuses.
return new String [] { "LowSlotRAUOperStatus", "HighSlotRAUOperStatus" };
}



/*****************************************************************************
 * handling RAUs 
 *****************************************************************************/

	private void handleRAUs( MOID moid, AttributeList attributeList)
	{
        // Without a protection mode the RAU checks are skipped entirely.
        Attribute attr = attributeList.getAttribute("ProtectionMode");
		if ( attr == null )
		{
			return;
		}
		int protMode = ((AxxEnum) attr.getValue()).value();
		

  	    attr = attributeList.getAttribute( "LowSlotRAUOperStatus" );
		int lowSlotOperStatus = ((AxxEnum) attr.getValue()).value();

		// Stays at 2, which the inline comment calls disabled, when the admin attribute is
		// missing, null-valued or not an AxxEnum, because the ClassCastException below is
		// swallowed.
		int lowSlotAdminStatus = 2; // disabled
		try
		{
	       attr = attributeList.getAttribute( "LowSlotRAUAdminStatus" );
	       if ( attr != null && attr.getValue() != null )
	       {
		       lowSlotAdminStatus = ((AxxEnum) attr.getValue()).value();
	       }
		}
		catch (java.lang.ClassCastException e) {}
		
		// Oper status 2 or 3 both count as out of service.
		boolean lowSlotRAUOutOfService = (lowSlotOperStatus == 3 || lowSlotOperStatus == 2);
		// Protection mode 2 looks only at the low slot: either out of service or admin-disabled
		// greys out most fields, and Notifications is disabled only in the admin case.
		if ( protMode == 2 && (lowSlotRAUOutOfService || lowSlotAdminStatus == 2) )
		{
			disableMostAttributes( moid );
			if (lowSlotAdminStatus == 2) {
				disableAttribute( moid, "Notifications") ;
			}
		}
		// Modes 3 to 6 weigh both slots. Example: mode 3, low oper 3, high oper 1, both admin 1
		// gives lowOut true and highOut false, so the check below fails and only
		// disableSomeAttributes runs, leaving HighSlotTxFrequency editable.
		if ( protMode == 3 || protMode == 4 || protMode == 5 || protMode == 6 )
		{
			attr = attributeList.getAttribute( "HighSlotRAUOperStatus" );
			int highSlotOperStatus = ((AxxEnum) attr.getValue()).value();
			
			attr = attributeList.getAttribute( "HighSlotRAUAdminStatus" );
			// A missing high-slot admin attribute defaults to 1, so only the low slot's admin
			// state can then matter.
			int highSlotAdminStatus = 1;
			if (attr!=null) {
			   highSlotAdminStatus = ((AxxEnum) attr.getValue()).value();
			}
			boolean highSlotRAUOutOfService = (highSlotOperStatus == 3 || highSlotOperStatus == 2);
			// && binds tighter than ||: both slots out of service, or both admin-disabled.
			if (lowSlotRAUOutOfService && highSlotRAUOutOfService || lowSlotAdminStatus==2 && highSlotAdminStatus==2) 
			{
				disableMostAttributes(moid);
				if ( lowSlotAdminStatus == 2 && highSlotAdminStatus == 2 ) {
					 disableAttribute( moid, "Notifications") ;
				}  
			}
			if ( lowSlotRAUOutOfService || highSlotRAUOutOfService ) 
			{
                if ( highSlotRAUOutOfService ) {
				    disableAttribute( moid, "HighSlotTxFrequency");
                }
				disableSomeAttributes( moid );
			}
		}
	}

/*****************************************************************************
 * handling MMUs
 *****************************************************************************/

	private void handleMMUs( MOID moid, AttributeList attributeList)
	{
        Attribute attr = attributeList.getAttribute("ProtectionMode");
		if ( attr == null )
		{
			return;
		}
		int protMode = ((AxxEnum) attr.getValue()).value();
		

  	    // Same decision logic as handleRAUs, but here a missing low-slot oper status defaults to 1
  	    // (enabled) instead of being read unchecked.
  	    attr = attributeList.getAttribute( "LowSlotMMUOperStatus" );
  	    
		int lowSlotOperStatus = 1; // ENABLED
		if (attr != null) {
		   lowSlotOperStatus = ((AxxEnum) attr.getValue()).value();
		}
		
		int lowSlotAdminStatus = 2; // disabled
		try
		{
			// the value may not be an AxxEnum
	       attr = attributeList.getAttribute( "LowSlotMMUAdminStatus" );
	       if (attr!=null && attr.getValue() != null) {
		       lowSlotAdminStatus = ((AxxEnum) attr.getValue()).value();
	       }
		}
		catch (java.lang.ClassCastException e) {}
		
		boolean lowSlotMMUOutOfService = (lowSlotOperStatus == 3 || lowSlotOperStatus == 2);
		if ( protMode == 2 && (lowSlotMMUOutOfService || lowSlotAdminStatus == 2) )
		{
			disableMostAttributes( moid );
			if (lowSlotAdminStatus == 2) {
				disableAttribute( moid, "Notifications") ;
			}
		}
		if ( protMode == 3 || protMode == 4 || protMode == 5 || protMode == 6 )
		{
			attr = attributeList.getAttribute( "HighSlotMMUOperStatus" );
			// Missing high-slot oper and admin statuses both default to 1, which counts as in
			// service.
			int highSlotOperStatus = 1; // enable
			if (attr != null) {
				highSlotOperStatus = ((AxxEnum) attr.getValue()).value();
			}
			attr = attributeList.getAttribute( "HighSlotMMUAdminStatus" );
			int highSlotAdminStatus = 1; // enable
			if (attr != null) {
				highSlotAdminStatus = ((AxxEnum) attr.getValue()).value();
			}
			
			boolean highSlotMMUOutOfService = (highSlotOperStatus == 3 || highSlotOperStatus == 2);
			if (lowSlotMMUOutOfService && highSlotMMUOutOfService || lowSlotAdminStatus==2 && highSlotAdminStatus==2) 
			{
				disableMostAttributes(moid);
				if ( lowSlotAdminStatus == 2 && highSlotAdminStatus == 2 ) {
					 disableAttribute( moid, "Notifications") ;
				}  
			}
			if ( lowSlotMMUOutOfService ||  highSlotMMUOutOfService) 
			{
                if ( highSlotMMUOutOfService ) {
				    disableAttribute( moid, "HighSlotTxFrequency");
                }
				disableSomeAttributes( moid );
			}
		}
	}

	
	/**
	* Disables and hides attributes of a PT2020 far end
    * @param moid The terminal moid
	*/
	private void disablePTFarEndAttributes( MOID moid )
	{
		// Starts from the full disableMostAttributes set, then hides the capacity licence and
		// protection mode and disables the low-slot radio settings and Notifications.
		disableMostAttributes(moid);
		hideAttribute( moid, "CapLicenseFar");
		hideAttribute( moid, "ProtectionMode");
		disableAttribute( moid, "LowSlotPowerMode");
		disableAttribute( moid, "LowSlotAtpcSelectedInputPowerFar");
		disableAttribute( moid, "Notifications");
		disableAttribute( moid, "LowSlotInputAlarmThreshold");
		disableAttribute( moid, "LowSlotTxFrequency");
		disableAttribute( moid, "LowSlotRxFrequency");
		disableAttribute( moid, "LowSlotTransmitterStatus");
        
	}

    /** Decides whether we are working with a near end radio link or a far end radio link
     * @param moid The driving moid
     * @return true if near end radio link should be used
     */
     
  	protected boolean isNearEnd(MOID moid) 
  	{
  		// Uses the same substring test as the nearEnd assignment in evaluate.
  		return ( moid.getObjectId().getId().indexOf(":nearEnd")>=0);
  	}
  
    /** Obtains the MOID of the corresponding near end object
     * @param moid the far end moid
     * @return the moid with "farEnd" replaced by "nearEnd" in its id
     */
    	
  	protected final MOID getMoid4NE(MOID moid) 
  	{
  		// String.replace rewrites every occurrence of "farEnd". An id without it comes back
  		// unchanged, and the class name and resource id are carried over as they are.
  		String id = moid.getObjectId().getId().replace("farEnd", "nearEnd");
  		MOID neMoid = new MOID(moid.getClassname(), id , moid.getResourceId());
  		return neMoid;
  	}

  	/**
  	 * Every attribute disabled by disableSomeAttributes is also in this set. It adds the end IDs,
  	 * ProtectionMode, BERThreshold, FadingRates, RadioIdCheck, LowSlotTxAttenuator and
  	 * RLTxRemoteTxSwitchOver.
  	 */
  	private void disableMostAttributes(MOID moid)
  	{
  		disableAttribute( moid, "NearEndID");
  		disableAttribute( moid, "FarEndID");
  		disableAttribute( moid, "ProtectionMode");
  		disableAttribute( moid, "LineProtectionMode");
  		disableAttribute( moid, "TrafficCapMod");
  		disableAttribute( moid, "Modulation");
  		disableAttribute( moid, "TrafficCapacity");
  		disableAttribute( moid, "DCN_Only");
  		disableAttribute( moid, "BERThreshold");
  		disableAttribute( moid, "FadingRates");
  		disableAttribute( moid, "FadeNotificationTimer");
  		disableAttribute( moid, "RadioIdCheck");
  		disableAttribute( moid, "DCNLine");
  		disableAttribute( moid, "DCNRadio");
  		disableAttribute( moid, "LowSlotTxAttenuator");
  		disableAttribute( moid, "Xpic");
  		disableAttribute( moid, "Adaptive");
  		disableAttribute( moid, "ChannelSpacing");
  		disableAttribute( moid, "SpectrumEfficiencyClass");
  		disableAttribute( moid, "MaxCapacityModulation");
  		disableAttribute( moid, "BitPipeCapacityModulation");
  		disableAttribute( moid, "NumberOfE1");;
  		disableAttribute( moid, "MinBitPipeCapacityModulation");
  		disableAttribute( moid, "ListOfE1s");
  			disableAttribute(moid, "RLTxRemoteTxSwitchOver");
  	
  	 
  	}
  	private void disableSomeAttributes(MOID moid)
  	{
  		// remove capacity stuff field
  		disableAttribute( moid, "LineProtectionMode");
  		disableAttribute( moid, "TrafficCapMod");
  		disableAttribute( moid, "Modulation");
  		disableAttribute( moid, "TrafficCapacity");
  		disableAttribute( moid, "DCN_Only");
  		disableAttribute( moid, "FadeNotificationTimer");
  		disableAttribute( moid, "DCNLine");
  		disableAttribute( moid, "DCNRadio");
  		disableAttribute( moid, "Xpic");
  		disableAttribute( moid, "Adaptive");
  		disableAttribute( moid, "ChannelSpacing");
  		disableAttribute( moid, "SpectrumEfficiencyClass");
  		disableAttribute( moid, "MaxCapacityModulation");
  		disableAttribute( moid, "BitPipeCapacityModulation");
  		disableAttribute( moid, "NumberOfE1");;
  		disableAttribute( moid, "MinBitPipeCapacityModulation");
  		disableAttribute( moid, "ListOfE1s");
  		
  		
  	}
  /** Shows or hides the switch-over notification attribute of the config radio link
   * for this end, depending on the protection mode.
   */
	private void handleSwitchOverNotificationGroup( MOID moid, AttributeList attributeList)
	{
		Attribute attr = attributeList.getAttribute("ProtectionMode");
		// Needs the ConfigRadioLink MOID found in evaluate, because the field is changed on that
		// object, not on the terminal.
		if ( attr == null || this.ConfigRadioMoid == null)
		{
			return;
		}
		int protMode = ((AxxEnum) attr.getValue()).value();
		
		// Only protection mode 3 shows the field; every other value hides it. nearEnd chooses
		// between the near-end and far-end variant.
		if(protMode == 3)
		{
			if(nearEnd){
			
				showAttribute(this.ConfigRadioMoid, "SwitchOverNotification");
			}
			else{
			
				showAttribute(this.ConfigRadioMoid, "FarEndSwitchOverNotification");
			}
		}
		else
		{
			if(nearEnd){
			
				hideAttribute(this.ConfigRadioMoid, "SwitchOverNotification");
			}
			else{
			
				hideAttribute(this.ConfigRadioMoid, "FarEndSwitchOverNotification");
			}
			
		}
	}
}
