/*
 * Manages the ProtectionMode attribute of near-end and far-end radio terminals, in addition to the
 * CN510 Xpic handling described on the class. evaluate validates the context, then narrows or
 * restores the near-end choices for a CN510. It then hides ProtectionMode and the far-end license
 * image when the far-end MMU has the MMU2_POD_1_0_Far_End class, and finally acts on
 * IsInNp1Protection. getSourceAttributeNames runs the same far-end class test from the active
 * form's "moid" parameter and stores the result in farEndisPT, which evaluate reads, so the two
 * agree only after getSourceAttributeNames has run.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * As the CN510/MMU2 POD supports a reduced value for protectiontype when
 * XpicMode is enabled, we remove the "unapplicable" protectiontype when
 * XpicMode is enabled and restore the protectiontype values when XpicMode
 * is disabled again.
 * The protectiontype is not changed if the installed terminal is not a CN510.
 */
public class ProtectionModeRule extends RLAbstractRule
{

	private static final String ATTR_LICENSE_IMAGE= "CapLicenseFar";
	private final Logger log = Logger.getLogger();
	 
	/**
	 * Set to true by getSourceAttributeNames when the far-end MMU has the POD class, and never
	 * reset afterwards. While it is true, evaluate skips the IsInNp1Protection step.
	 */
	boolean farEndisPT =false;
	
	public ProtectionModeRule()
	{
		super();
		// Changes are delivered only through fired events; evaluate always returns null.
		super.setReturnSynchronousResult(false);
	}
	

	public AttributeList evaluate(final Object sourceContext,
			final AttributeList list,
			final IContextProvider callback, final Object userData)
	{
		if(null == sourceContext || !(sourceContext instanceof MOID))
		{
			return null;
		}
		// Every later step searches callback.getContexts(), so a missing context array ends the
		// evaluation.
		if(null == callback || null == callback.getContexts())
		{
			return null;
		}

		final boolean isFarEnd = isFarEnd(sourceContext);

		final MOID neMoid = MgtUtil.getInstance().getNe((MOID) sourceContext);

		if (isFarEnd == false && MMUUtil.isCN510(neMoid))
		{
			controlCN510NearendProtectionModeByXpic(sourceContext, list, userData);
		}


		if (isFarEnd == true)
		{
			controlPT2010FarendProtectionMode(sourceContext, list, callback, userData);
		}

			          

		if (farEndisPT == false)
		{
			final MOID moid = (MOID) sourceContext;		
			final Attribute isInNp1Protection = list.getAttribute("IsInNp1Protection");
			
			// Reached only while the far end is not a POD, which is exactly when IsInNp1Protection
			// is a source attribute. The attribute is used without a null check.
			if (isInNp1Protection.getBooleanValue() == true)
			{
				propertyStateChange(moid, false, null);
			}
			
		}
	
		return null;
	}

	/**
	 * Assumes parameter 'sourceContext' is the near-end radio terminal
	 */
	public void controlCN510NearendProtectionModeByXpic(final Object sourceContext,
	                                                    final AttributeList list,
	                                                    final Object userData) {
		final MOID nearEndRadioTerminalMoid = (MOID) sourceContext;
		
		// If there is no Xpic attribute, ProtectionMode is left untouched.
		final Attribute xpicAttr = list.getAttribute("Xpic");
		
		if (null != xpicAttr) {
			if (true == xpicAttr.getBooleanValue()) {
				final Attribute protAttr = list.getAttribute("ProtectionMode"); 
				
				final AxxEnum protOld = (AxxEnum) protAttr.getValue();
				final AxxEnumConstraint protConstOld = (AxxEnumConstraint) protOld.getConstraint();
				
				// With Xpic on, the rebuilt constraint keeps only labels whose value is 2. For
				// example, labels valued 1, 2 and 3 leave only the one valued 2. The current value
				// is kept even if it is not 2.
				final AxxEnumConstraint protConstNew = new AxxEnumConstraint(protOld.getConstraintId());
				final String[] labels = protConstOld.getLabels();
				for (String label : labels){
					if(2 == protConstOld.getValue(label)){
						protConstNew.addValue(protConstOld.getValue(label), label, null);
					}
				}

				// Constraints are compared by their string form, so the event fires only when
				// narrowing actually removed choices, rather than on every evaluation.
				if(!protConstNew.toString().equals(protConstOld.toString())){					
					final AxxEnum protNew = new AxxEnum(protOld.value(), protConstNew);
					final AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(nearEndRadioTerminalMoid, "ProtectionMode", null, protNew);
					changeEvent.setUserData(userData);
					firePropertyChange(changeEvent);					
				}
			} else {
				final Attribute protAttr = list.getAttribute("ProtectionMode"); 				
				final AxxEnum protOld = (AxxEnum) protAttr.getValue();
				
				// With Xpic off, the full constraint is taken from ProtectionMode as read through
				// MMUUtil for the terminal. It is pushed only if its string form differs from the
				// list's, which restores choices removed earlier.
				final AxxEnum protNew = (AxxEnum)MMUUtil.getAttribute(nearEndRadioTerminalMoid,"ProtectionMode");
				if(!(protNew.getConstraint()).toString().equals((protOld.getConstraint()).toString())){					
					final AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(nearEndRadioTerminalMoid, "ProtectionMode", null, protNew);
					changeEvent.setUserData(userData);
					firePropertyChange(changeEvent);					
				}
			}
		}
	}
	
	/**
	 * Finds the first far-end RadioTerminal among the contexts. If its MMU has the far-end POD
	 * class, hides CapLicenseFar on the ConfigRadioLink context (the last match wins) and
	 * ProtectionMode on the terminal.
	 */
	public void controlPT2010FarendProtectionMode(final Object sourceContext,
            final AttributeList list,
            final IContextProvider callback,
            final Object userData)
	{		
		MOID radioTerminalMoid = null;
		for (int i = 0; callback.getContexts() != null && i < callback.getContexts().length; i++)
		{
			final MOID tempMoid = (MOID) callback.getContexts()[i];
			if((tempMoid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0) && isFarEnd(tempMoid))
			{
				radioTerminalMoid = tempMoid;
				break;
			}
		}	
		
		if(!(radioTerminalMoid == null)) {				
			if(isPT(radioTerminalMoid, true)){
				MOID crlMoid = null;
				for (int i = 0; i < callback.getContexts().length; i++) {					
					final MOID moid = (MOID) callback.getContexts()[i];						
					if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0)
					{
						crlMoid = moid;
					}
				}	
				hideAttribute(crlMoid, ATTR_LICENSE_IMAGE);
				hideAttribute(radioTerminalMoid, "ProtectionMode");
			}						
		}
	}

	/**
	 * The MMU is looked up for the low slot only. The terminal counts as a POD only if that MOID's
	 * class equals the near-end or far-end MMU2_POD_1_0 class selected by farEnd. If no MMU MOID
	 * is found, the result is false.
	 */
	private boolean isPT(final MOID radioTerminalMoid, final boolean farEnd){
		String cls="com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0";
		if(farEnd){
			cls ="com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End";
		}									

		final MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd , false);
		if(mmuMoid != null)
		{
			if(mmuMoid.getClassname().equals(cls)){
				return true;
			}
		}
		return false;
	}
	
	private MOID getMMUMoid(final MOID radioTerminalMoid, final boolean farEnd, final boolean highSlot){
		return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid), farEnd, highSlot);
	}

	private MOID getRLXFMLTNTermMOID(final MOID radioTerminalMoid)
	{                            
		String index =radioTerminalMoid.getObjectId().getId();
		// Same cut as the hop lookup in the output power rule. For example, "x:3:farEnd" gives
		// ":3", making the hop id "Radio_Link_Hop:3". An id with no colon makes substring throw.
		index = index.substring(index.indexOf(":"));
		index = index.substring(0,index.lastIndexOf(":"));

	      	final MOID hopMOID = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop."+"Radio_Link_Hop", "Radio_Link_Hop"+index, radioTerminalMoid.getResourceId());
	      	String className ="";
	      	if (isFarEnd(radioTerminalMoid))
	      	{
	      		className = "com.ericsson.mlne.im.app.rl.common.logical.terminal."+"Radio_Link_Terminal_Far_End";
	      	}
	      	else
	      	{
	      		className = "com.ericsson.mlne.im.app.rl.common.logical.terminal."+"Radio_Link_Terminal";
	      	}

	      	// Returns the first terminal child found, or logs an error and returns null, in which
	      	// case the MMU lookup receives null.
	      	final no.dravivio.mgt.MOIDList list = com.ericsson.mlcraft.common.util.RelationSearchUtil.getChildren(hopMOID, className, 1);

	      	if(list.size() > 0)
	      	{
	      		return list.get(0);
	      	}
	      	else
	      	{  	
	      		log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
	      		return null;
	      	}
	}

	@Override
	public String getDestinationAttributeName()
	{
		return "ProtectionMode";
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		// Builds the far-end RadioTerminal MOID by appending ":farEnd" to the object id of the
		// active ProtectionMode form's "moid" parameter and keeping its resource id. For example,
		// object id "t:3" becomes "t:3:farEnd".
		MOID crlMoid = null;
		MOID terminalMoid = null;
		MLCraftFormViewer formViewer = UIUtils.getActiveFormViewer("ProtectionMode");
		@SuppressWarnings("rawtypes")
		HashMap m = (HashMap) formViewer.getAddress().getParameters();	
		if(m.containsKey("moid")){
			String crlMoidString= (String) m.get("moid");
			crlMoid = new MOID(crlMoidString);
		}
		if(crlMoid != null){
			String moidClazz = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal";
			String oidString = crlMoid.getObjectId().toString();
			RID rid = crlMoid.getResourceId();
			String terminalOidString = oidString+":farEnd";
			terminalMoid = new MOID(moidClazz,terminalOidString,rid);
		}
		// Returning only ProtectionMode here means changes to IsInNp1Protection no longer trigger
		// this rule.
		if(terminalMoid != null && isPT(terminalMoid,true)){
			farEndisPT = true;
			return new String[] {"ProtectionMode"};
		}			
		return new String[] {"ProtectionMode","IsInNp1Protection"}; 
	}
}
