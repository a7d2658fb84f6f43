/*
 * Decides which parts of a radio performance view are shown, hidden or disabled. evaluate starts
 * from the MOID passed as user data. Unless that MOID is a near-end RAU or switch interface, it
 * replaces it with MOIDs found by class name among the callback contexts (the view form, the
 * terminal and the configure-performance form) and reads the MLE far-end flag. It then sets
 * far-end messages from the FarEndInContact attribute, and the 15-minute values from a flag read
 * from the terminal, with an RF attribute as fallback. isPmDataAvailable and isXPICEnabled add
 * checks through SNMP and the management service, and evaluate returns null on every path, acting
 * only through show, hide and disable calls.
 */
package com.ericsson.mlcraft.im.app.rl.mc.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.app.rl.mc.PerformanceTerminal;
import com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance;
import com.ericsson.mlcraft.im.common.performance.rl.mc.ConfigureRadioPerformance;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC;
import com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ViewPerformanceRule extends EnhancedAbstractDefaultRule 
																	implements AC {

    private static final String MLE_FAR_END = "FarEndTerm.MLEFarEndTerminal";
    
    private static final String CONFIG_RADIO_PERFORMANCE = "ConfigureRadioPerformance.ViewPerformance";
    
    private static final String RF_CONFIG_PERFORMANCE = "RFPerformanceConfig.ViewPerformance";
    
    private static final String ID_FAR_END_NO_CONTACT = "FarEndNoContactText";
    private static final String ID_FAR_END_NO_PERFORMANCE = "FarEndNoPerformance";
    private static final String ID_PERFORMANCE_VIEW_DISABLED = "PerformanceViewDisabledText";
    private static final String ID_FAR_END_VALUES = "FarEndValues";
    private static final String ID_15_MIN_PERFORMANCE_VALUES = "PerformanceValues";
    private static final String ID_CLEAR_FAR_END = "ClearFarEnd";
    private static final String ID_PERFORMANCENOTETEXT = "PerformanceNoteText";

	public ViewPerformanceRule() {
		super();
		super.setReturnSynchronousResult( false );
	}
	
	public AttributeList evaluate( Object userData, AttributeList attributes,
			IContextProvider callback, Object context ) {
		
		MOID formBeanMoid = (MOID) userData;
		MOID terminalMoid = formBeanMoid;
		MOID configRadioPerformance = null;
        boolean mleFarEnd = false;
        
        if(formBeanMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap"))
        {
        	if (formBeanMoid.getObjectId().toString().contains("Far End") || formBeanMoid.getClassname().contains("Far_End"))
        	return null; //Traffic Monitoring is not shown for FarEnd objects in the FetEndWrap
        }
        
        // Near-end RAU and switch interfaces skip the context scan. formBeanMoid and terminalMoid
        // stay the user-data MOID, configRadioPerformance stays null and mleFarEnd stays false.
        if( !formBeanMoid.getClassname().equals( RAU_IF_Near_End_MC.class.getName() ) &&
            !formBeanMoid.getClassname().equals( Switch_Near_End_MC.class.getName() )) {
			final Object [] cxt = callback.getContexts();
			if ( cxt != null && cxt.length > 0 ) {
				// A later context of the same class overwrites an earlier match, so the last one
				// wins. Contexts of any other class are ignored.
				for ( int i = 0; i < cxt.length; ++i ) {
					MOID moid = (MOID) callback.getContexts()[i];
					if ( moid.getClassname().equals(getViewPerformanceClass()) ) {
						formBeanMoid = moid;
					} else if ( moid.getClassname().equals(PerformanceTerminal.class.getName()) ) {
						terminalMoid = moid;
					} else if ( moid.getClassname().equals(getConfigPerformanceClass()) ) {
					    configRadioPerformance = moid;
					}
				}
			}
			
			// Read failures are swallowed, leaving mleFarEnd false, so the ordinary far-end values
			// are shown.
			try {
				mleFarEnd = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute( formBeanMoid, 
						MLE_FAR_END);
			} catch (MBeanException e) {
			} catch (OperationException e) {
			}
        }
        
		if ( formBeanMoid != null ) {
			final Attribute farEndInContact = attributes.getAttribute( "FarEndInContact" );
			
			// If FarEndInContact is absent or its value is null, far-end visibility is left as it
			// was.
			if ( farEndInContact != null ) {
				final Boolean b = (Boolean) farEndInContact.getValue();
				if ( b != null ) {
					// In contact with an MLE far end, only the no-performance text shows. In
					// contact otherwise, the values and the clear button show. Out of contact,
					// only the no-contact text shows.
					if ( b ) {
					    if(mleFarEnd){
	                        showAttributes( formBeanMoid, new String[] { ID_FAR_END_NO_PERFORMANCE } );  
	                        hideAttributes( formBeanMoid, new String [] { ID_FAR_END_VALUES } );
					    }
					    else{
	                        showAttributes( formBeanMoid, new String[] { ID_FAR_END_VALUES, ID_CLEAR_FAR_END } );
	                        hideAttributes( formBeanMoid, new String [] { ID_FAR_END_NO_PERFORMANCE, ID_FAR_END_NO_CONTACT} );
					    }
					} else {
						showAttributes( formBeanMoid, new String[] { ID_FAR_END_NO_CONTACT } );
						hideAttributes( formBeanMoid, new String [] { ID_FAR_END_NO_PERFORMANCE, ID_FAR_END_VALUES, ID_CLEAR_FAR_END } );
					}
				}
			}
		
			Boolean b = null;
            try {
                // The configure-radio flag is tried first. If that read or the PM check throws,
                // the RF performance flag is read instead.
                b = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute( terminalMoid, 
                                                                          CONFIG_RADIO_PERFORMANCE);
                // The PM check runs only after the primary flag was read without error.
                if (!isPmDataAvailable(terminalMoid)) {
                    disableAttributes(configRadioPerformance, new String[] { "ViewPerformance" });
                }
            } catch ( Exception e ) {
                // fall back to the RF performance configuration attribute
                try {
                    b = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute( terminalMoid, 
                                                                         RF_CONFIG_PERFORMANCE );
                } catch (MBeanException e1) {
                } catch (OperationException e1) {
                }
            }

			// A null b means neither flag could be read, so the view panels and the XPIC indicator
			// are left untouched.
			if ( b != null ) {
				if ( ! b ) {
					showAttributes( formBeanMoid, new String[] { ID_PERFORMANCE_VIEW_DISABLED } );
					hideAttributes( formBeanMoid, new String[] { ID_15_MIN_PERFORMANCE_VALUES } );
                    hideAttributes( formBeanMoid, new String[] { ID_PERFORMANCENOTETEXT } );
				} else {
					showAttributes( formBeanMoid, new String[] { ID_15_MIN_PERFORMANCE_VALUES } );
					hideAttributes( formBeanMoid, new String[] { ID_PERFORMANCE_VIEW_DISABLED } );
					
					showAttributes( formBeanMoid, new String[] { ID_PERFORMANCENOTETEXT } );
				}
				// This rule only ever shows the XPIC indicator and never hides it.
				if (isXPICEnabled(formBeanMoid)) {
				    showAttributes( formBeanMoid, new String[] { "XpicEnabled" } );
				}
			}
		}
    
		return null;
		
	}
	
	/**
	 * Only RLP_IF and BondingIF terminals are checked; any other class counts as available. For
	 * those two, the SNMP variable xfPMView is read with the MOID's index part appended, and a
	 * null result means no PM data. For example, index "3" reads "xfPMView.3".
	 */
	public boolean isPmDataAvailable(MOID terminalMoid) {
        String terminalSWGClassName = terminalMoid.getClassname();
        boolean isAvailable = true;
        if ((terminalSWGClassName.equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF")) || 
                (terminalSWGClassName.equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF"))) {
            String index = MOIDUtil.getIndexPart(terminalMoid);
            SnmpResource sr = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpAdapter snmpAdapter = sr.getAdapter();
            String pmViewOid = "xfPMView." + index;
            Object pmView = snmpAdapter.getAttribute(pmViewOid, null);

            if (pmView == null) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }
	
	/**
	 * Queries RF_Near_End MBeans that share this MOID's object id and resource id, then takes the
	 * first match. From it, the code walks to the parent MMU, then to that MMU's terminal, and
	 * asks the capability manager for XPIC support. A null MOID, no match or no terminal all yield
	 * false.
	 */
	protected boolean isXPICEnabled (MOID terminalMoid) {
	    boolean isSupported = false;
	    MOID tmpTerminalMoid = terminalMoid;
	    if (tmpTerminalMoid != null) {
	        MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End",
	                                tmpTerminalMoid.getObjectId().getId(), tmpTerminalMoid.getResourceId());
	        MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
	        if(0 != ml.size()) {
	        	MOID mmu = RelationSearchUtil.getParent( ml.get(0), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" );
	        	MOID teminalMoid = RelationSearchUtil.getTerminal(mmu);
	        	isSupported = teminalMoid !=null ? TerminalCapabilityManager.getTerminalCapabilityManager().getXPIC(teminalMoid) 
	                : false ;
	        }
	    }
	    return isSupported;   
		}
	
    /**
     * Both the source and the destination attribute are named ViewPerformance.
     */
    @Override
    public String [] getSourceAttributeNames() {
        return new String [] { "ViewPerformance" };
    }
    
    @Override
    public boolean isMandatoryAttributesAvailable( final AttributeList attributes ) {
        return true;
    }
    
	/**
	 * This method is public and non-final, so a subclass can make the context scan match a
	 * different view class.
	 */
	public String getViewPerformanceClass() {
		return ViewRadioPerformance.class.getName();
	}
	
	private String getConfigPerformanceClass() {
        return ConfigureRadioPerformance.class.getName();
    }

	@Override
	public String getDestinationAttributeName() {
		return "ViewPerformance";
	}	
	
}
