/*
 * Models an MMU that carries two radio link terminals and derives its behavior from their state.
 * From that state it decides whether the unit counts as protected, whether near and far end
 * terminals can be restored, and which loops map type to show. Terminal MOIDs are built from the
 * Rlt strings by taking the instance before the first dot. The restore checks read OperStatus of
 * one or two RAU objects through the management server and treat a failed read as not operational.
 * The loops type getters pick a LOOPS_MODULE_TYPE value from authorization, operational status,
 * TDM support and either the equipment state or the hop mode.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public abstract class DualCarrierMMU extends CarrierMMU implements AC, IMC, IAttributeGroupProvider
{
    
    /**
     * Values of viewUserFeature: control when isAuthorized is true, view-only otherwise.
     */
    protected static final int VIEW_USER_FEATURE_VIEW    = 1;
    protected static final int VIEW_USER_FEATURE_CONTROL = 0;

    private static final long serialVersionUID = -2145496208765121766L;

    /**
     * Separates the "ConfigRadioLink" prefix from the terminal instance in built object ids.
     */
    protected static final char MOID_IDX_SEPERATOR = ':';

    public DualCarrierMMU(MBeanInfo info) { super(info); }

    /**
     * The second associated RLT with the MMU
     */
    public String getRlt2() { return getRlt("2"); }

    /**
     * The Type of interface connected to the second RLT
     */
    public AxxEnum getIF2Type() { return getIFType(2); }
    
    /**
     * The unit counts as protected if any of its two RLTs is in RLT mode 3
     */
    @Override
    protected Boolean isUnitProtected(){
        
    	// Both terminals are checked, and one terminal in mode 3 is enough; a missing terminal
    	// reads as mode -1.
    	Boolean isProtected = false;
        
    	try{
            
    		for (int i = 0; i < 2; ++i) {
    			MOID m =  getRLTMoid(i);
                // An exception, such as a non-Integer RltMode, ends the loop early and returns
                // what was found so far.
                int rltMode = m == null ? -1 : ((Integer)resource.getAttribute(m,
                        "RltMode")).intValue();
                switch (rltMode) {
                case 3:
                	isProtected = true;
                	break;
                default:                    
                }
            }
            
		} catch (Exception e) { /*ignore this*/ }
        
        return isProtected;
    }
    
    @Override
    public boolean getIsNearEndTermCanRestore() {
    	
    	// When protected, both RAUs of the near-end terminal must report OperStatus 1, and the
    	// third argument to getRAUMoid tells the two apart.
    	if(this.isProtected()) {
    		
    		boolean rau1OperStatus = false;
    		boolean rau2OperStatus = false;
    		
            MOID rau1 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(), false, false);
            MOID rau2 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(), false, true);

    		try {
    			AxxEnum rau1Status = (AxxEnum) context.getManagementServer().getAttribute(rau1, "OperStatus");
				rau1OperStatus = rau1Status.value()==1;	
			} catch (Exception e) {
				// Any exception during the read counts as not operational.
				rau1OperStatus =  false;
			}   		
    		
    		try {
    			AxxEnum rau2Status = (AxxEnum) context.getManagementServer().getAttribute(rau2, "OperStatus");
				rau2OperStatus = rau2Status.value()==1;	
			} catch (Exception e) {
				rau2OperStatus =  false;
			}   	
    		
    		return (rau1OperStatus && rau2OperStatus);
    		
    	} else {
    		
    		boolean rauOperStatus = false;
    		
            // Unprotected, only the RAU matching this unit's slot is checked, with the third
            // argument false when isLowMmu is true.
            MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(), false, isLowMmu() ? false : true);
    		
    		try {
    			AxxEnum rauStatus = (AxxEnum) context.getManagementServer().getAttribute(rau, "OperStatus");
				rauOperStatus = rauStatus.value()==1;				
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}   
			
			return rauOperStatus;
    		
    	}

    }

    @Override
    public boolean getIsFarEndTermCanRestore() {
    	
    	boolean isProtected = false;
        
        // Used when the Protection read fails, which makes the terminal count as unprotected.
        AxxEnum protection = new AxxEnum(0,"BOOLEAN");   
		
		try {
			protection = (AxxEnum) context.getManagementServer().getAttribute(getRadio_Link_Terminal_Far_End().getMoid(), "Protection");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		   
		// Protection values 3, 4 and 6 count as protected, and every other value uses the
		// single-RAU check below.
		if(protection.value()==3 || protection.value()==4 || protection.value()==6) {
			isProtected = Boolean.TRUE;
		} else {
			isProtected = Boolean.FALSE;
		}
    	
    	if(isProtected) {
    		
    		boolean rau1OperStatus = false;
    		boolean rau2OperStatus = false;
    		
            // Same two-RAU rule as the near end, but with the second argument set to true.
            MOID rau1 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(), true, false);
            MOID rau2 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(), true, true);

    		try {
    			AxxEnum rau1Status = (AxxEnum) context.getManagementServer().getAttribute(rau1, "OperStatus");
				rau1OperStatus = rau1Status.value()==1;	
			} catch (Exception e) {
				rau1OperStatus =  false;
			}   		
    		
    		try {
    			AxxEnum rau2Status = (AxxEnum) context.getManagementServer().getAttribute(rau2, "OperStatus");
				rau2OperStatus = rau2Status.value()==1;	
			} catch (Exception e) {
				rau2OperStatus =  false;
			}   	
    		
    		return (rau1OperStatus && rau2OperStatus);
    		
    	} else {
    		
    		boolean rauOperStatus = false;
    		
            // Like the protected branch, this lookup passes true for the far end flag.
            MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(), true, isLowMmu() ? false : true);
    		
    		try {
    			AxxEnum rauStatus = (AxxEnum) context.getManagementServer().getAttribute(rau, "OperStatus");
				rauOperStatus = rauStatus.value()==1;				
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}   
			
			return rauOperStatus;
    		
    	}
    	
    }
    
	/**
	 * Queues the Desktop context's Reconnect action on the Swing event thread.
	 */
	private void reconnect(){
		SwingUtilities.invokeLater(new Runnable(){
            
            @Override
            public void run() {
                ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
                appContext.getAction("Reconnect").execute(null);                
            }
        });
    }

    private MOID getRLTMoid(int index){
        // Index 0 selects getRlt1, and any other index selects getRlt2.
        String rlt = index == 0 ? getRlt1() : getRlt2();
        
        String rltInstance = null;
        MOID rltMoid = null;
        
        try{
            // A null Rlt string or one without a dot throws here, the exception is swallowed, and
            // null is returned. For example "2.1" gives the object id "ConfigRadioLink:2".
            rltInstance = rlt.substring(0,rlt.indexOf("."));
            rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", "ConfigRadioLink"+MOID_IDX_SEPERATOR+rltInstance, getId().getResourceId());
        }catch(Exception e){ /*silent*/ }
        
        return rltMoid;
    }
    
    /**
     * Only for low slot eqp map
     */
    public AxxEnum getLoopsLowSlotMmuTypeEqp(){
        
        return getEqpLoopsMmuType(false);
        
    }
    
    /**
     * Only for high slot eqp map
     */
    public AxxEnum getLoopsHighSlotMmuTypeEqp(){
        
        return getEqpLoopsMmuType(true);
        
    }
    
    /**
     * The choice rests on whether getEqpMMUState contains "active" and whether it lacks "4 plus 0
     * eqp", which selects the single-MMU set of values; within each branch the active state picks
     * the first value.
     */
    public AxxEnum getEqpLoopsMmuType(boolean isEqpHighSlotMmu){
        AxxEnum ret = null;
        
        String eqpMMUState = getEqpMMUState();
        boolean mmuEqpActive = eqpMMUState.contains("active");
        boolean shouldSingleMmuMapBeShown = !eqpMMUState.contains("4 plus 0 eqp");
        
        int viewUserFeature = isAuthorized() ? VIEW_USER_FEATURE_CONTROL : VIEW_USER_FEATURE_VIEW;

        // Fake far-end MMUs, recognized by their object id prefix, return 29 for view-only users
        // and 28 otherwise, before OperStatus is read.
        if(moid.getObjectId().toString().startsWith("MMU Fake Far End:")){
            return viewUserFeature == VIEW_USER_FEATURE_VIEW?new AxxEnum(29, "LOOPS_MODULE_TYPE"):new AxxEnum(28, "LOOPS_MODULE_TYPE");
        }

        AxxEnum oper = (AxxEnum)getAttribute("OperStatus");
        // Loops count as enabled only when OperStatus has value 1.
        boolean loopsEnabled = oper.value() == 1;
        
        if(shouldSingleMmuMapBeShown){
        
        	// Example: an authorized user, OperStatus 1, TDM supported, and a state containing
        	// "active" but not "4 plus 0 eqp" reaches the control branch and returns 32.
        	if(viewUserFeature==VIEW_USER_FEATURE_VIEW){
        		
        		if(mmuEqpActive){
        			
        			ret = new AxxEnum(34,"LOOPS_MODULE_TYPE"); 
        			
        		} else {
        			
        			ret = new AxxEnum(45,"LOOPS_MODULE_TYPE");
        			
        		}
        		
        	} else {
        		
                if(loopsEnabled) {

                    // TDM values apply only when the node is not of the type tested by
                    // MLNEUtil.isType and TdmConfigUtil reports TDM support for this MOID.
                    if(!MLNEUtil.isType(MLNE.NodeType.ML6651_1) && TdmConfigUtil.getInstance().isTdmSupport(moid)){
                    	
                        if(mmuEqpActive){
                        	ret = new AxxEnum(32, "LOOPS_MODULE_TYPE");
                        } else {
                        	ret = new AxxEnum(42, "LOOPS_MODULE_TYPE");	
                        }

                    } else {
                    	
                        if(mmuEqpActive){
                        	ret = new AxxEnum(35, "LOOPS_MODULE_TYPE");
                        } else {
                        	ret = new AxxEnum(44, "LOOPS_MODULE_TYPE");	
                        }
                        
                    }

                } else {
                    if(mmuEqpActive){
                    	ret = new AxxEnum(33, "LOOPS_MODULE_TYPE");
                    } else {
                    	ret = new AxxEnum(43, "LOOPS_MODULE_TYPE");	
                    }
                }
        		
        	}
            
        } else {
        
        	// The same decision tree picks from the second set: 27/56 view-only, 25/53 TDM, 30/55
        	// no TDM, 26/54 loops disabled, with the active value first.
        	if(viewUserFeature==VIEW_USER_FEATURE_VIEW){
        		
        		if(mmuEqpActive){
        			
        			ret = new AxxEnum(27,"LOOPS_MODULE_TYPE"); 
        			
        		} else {
        			
        			ret = new AxxEnum(56,"LOOPS_MODULE_TYPE");
        			
        		}
        		
        	} else {
        		
        		if(loopsEnabled) {
                	
                	if(!MLNEUtil.isType(MLNE.NodeType.ML6651_1) && TdmConfigUtil.getInstance().isTdmSupport(moid)){
                		
                        if(mmuEqpActive){
                        	ret = new AxxEnum(25, "LOOPS_MODULE_TYPE");
                        } else {
                        	ret = new AxxEnum(53, "LOOPS_MODULE_TYPE");	
                        }
                        
                    } else {
                    	
                        if(mmuEqpActive){
                        	ret = new AxxEnum(30, "LOOPS_MODULE_TYPE");
                        } else {
                        	ret = new AxxEnum(55, "LOOPS_MODULE_TYPE");	
                        }
                        
                    }

                } else {
                    if(mmuEqpActive){
                    	ret = new AxxEnum(26, "LOOPS_MODULE_TYPE");
                    } else {
                    	ret = new AxxEnum(54, "LOOPS_MODULE_TYPE");	
                    }
                }
        		
        	}
        	      	
        }
        	
        return ret;
    	        
    }
    
    @Override
    public AxxEnum getLoopsMmuType() {

    	AxxEnum ret = null;    

        // getMode supplies the RLT mode that isSingleHop classifies.
        boolean isSingleHop = isSingleHop(getMode());

        int viewUserFeature = isAuthorized() ? VIEW_USER_FEATURE_CONTROL : VIEW_USER_FEATURE_VIEW;

        if(moid.getObjectId().toString().startsWith("MMU Fake Far End:")){
            return viewUserFeature == VIEW_USER_FEATURE_VIEW?new AxxEnum(29, "LOOPS_MODULE_TYPE"):new AxxEnum(28, "LOOPS_MODULE_TYPE");
        }

        AxxEnum oper = (AxxEnum)getAttribute("OperStatus");
        boolean loopsEnabled = oper.value() == 1;
        
    	if(viewUserFeature==VIEW_USER_FEATURE_VIEW){
    		if(isSingleHop){
    			ret = new AxxEnum(34,"LOOPS_MODULE_TYPE"); 
    		} else {
    			ret = new AxxEnum(27,"LOOPS_MODULE_TYPE");
    		}
    	} else {
    		if(loopsEnabled) {
            	if(!MLNEUtil.isType(MLNE.NodeType.ML6651_1) && TdmConfigUtil.getInstance().isTdmSupport(moid)){
            		if(isSingleHop){
                		ret = new AxxEnum(32, "LOOPS_MODULE_TYPE");
            		} else {
                    	ret = new AxxEnum(25, "LOOPS_MODULE_TYPE");
                    }
                } else {
                	// Without TDM support the type is 35 for single hop and 30 otherwise.
                	ret = new AxxEnum(isSingleHop ? 35 : 30, "LOOPS_MODULE_TYPE");
                }
            } else {
                if(isSingleHop){
                	ret = new AxxEnum(33, "LOOPS_MODULE_TYPE");
                } else {
                	ret = new AxxEnum(26, "LOOPS_MODULE_TYPE");
                }
            }
    	}
    	        
    	return ret;
    	
    }
    
    /**
     * Any other mode, including negative ones, gives false, and the result is boxed to Boolean on
     * return.
     */
    private Boolean isSingleHop(int rltMode) {
    	// RLT modes 1, 2, 5 and 6 are single hop
        boolean ret = false;
        switch (rltMode) {
		case 1:
		case 2:
		case 5:
		case 6:
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
        return ret;
    }

}
