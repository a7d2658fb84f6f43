/*
 * Decides which performance-view attributes are shown or hidden for a radio link, based on the
 * context objects passed to the rule. evaluate first runs the base rule, then picks the
 * view-performance object and the 15-minute and 24-hour threshold objects out of the callback
 * contexts. Through the Radio_Link_Hop matching the view object, it asks the terminal capability
 * manager whether the near-end terminal supports adaptive modulation. If it does not, it hides the
 * tab and the threshold attributes tied to it. High-slot power groups and XpicEnabled are shown
 * only under their own conditions.
 */
package com.ericsson.mlcraft.im.app.rl.mc.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.mc.MLCN_ViewRadioPerformance;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCN_ViewPerformanceRule extends ViewPerformanceRule implements AC {
    /**
     * The tab id is hidden by handleAdaptiveModulationTab and also returned by
     * getDestinationAttributeName.
     */
    private final String ADAPTIVE_MODULATION_TAB_ID="adaptiveModulationTab";
    private final String AMS15SET_ID="AMS15Set";
    private final String AMSRESET_ID="AMSReset";
    private final String AMS24SET_ID="AMS24Set";
    private final String HS_OUT="HSOutputPowerGroup";
    private final String HS_IN="HSInputPowerGroup";

    

    @Override
    public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {
        // The base rule runs first and its return value is ignored; this method itself returns
        // null.
        super.evaluate(userData, attributes, callback, object);


        // userData is the fallback target for visibility changes and is replaced when a
        // view-performance context is found.
        MOID formBeanMoid = (MOID)userData;
        MOID viewRadioPerformanceMoid = null;
        MOID threshold15MinMoid = null;
        MOID threshold24hMoid = null; 
        Boolean showAdaptiveModulationTab = false;
        Boolean isProtected=false;
        
        // Each context is matched against three class names; if a class appears twice, the later
        // context wins.
        for( int i = 0; i < callback.getContexts().length; i++ ) {
            MOID moid = (MOID)callback.getContexts()[i];
            String clsName = moid.getClassname();
            Boolean checkProtection = false;
            
            if( clsName.equals( this.getViewPerformanceClass() ) ) {
                viewRadioPerformanceMoid = moid;
                formBeanMoid = moid;
            }
            
            if( clsName.equals( "com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold15Min") ) {
                threshold15MinMoid = moid;
                checkProtection = true;
            }
            
            if( clsName.equals( "com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold24h") ) {
                threshold24hMoid = moid;
                checkProtection = true;
            }
            
            // isProtected is overwritten by every threshold context, so the last one decides: a
            // 15-minute MOID containing "SWITCH" followed by a 24-hour MOID without it gives
            // false.
            if (checkProtection) {
                isProtected = moid.toString().contains("SWITCH");
            }
        }
        
            // Without a view-performance context the flag stays false, so the adaptive modulation
            // tab is hidden.
            if( viewRadioPerformanceMoid != null ) {
                // resolve performance moid
                showAdaptiveModulationTab = resolvePerformanceMoid(viewRadioPerformanceMoid, showAdaptiveModulationTab);
            }

        if( !showAdaptiveModulationTab ) {
            handleAdaptiveModulationTab(formBeanMoid, threshold15MinMoid, threshold24hMoid);
        }
        
        
        // High-slot groups are only considered for protected links, as found in the context loop.
        if(isProtected){
            handleHighslot(formBeanMoid);
        }
        
        if( formBeanMoid != null ) {
            // The XPIC check is made on the 15-minute threshold object, which may be null if no
            // such context was passed.
            if( isXPICEnabled(threshold15MinMoid)) {
                showAttributes(formBeanMoid, new String[] {
                    "XpicEnabled"
                } );
            }
        }
        

        // Visibility is changed through the show and hide calls above, not through a returned
        // attribute list.
        return  null;    
    }

    /** Handle HighSlot attributes visibility **/
    private void handleHighslot(MOID targetMOID) {
        
        // An "eqroot" MOID with no class name, built from the target's resource id, is used to
        // look up the owning network element.
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null,"eqroot",targetMOID.getResourceId()));

        // Both power groups are shown only when the network element passes MMUUtil.isCN810_R2.
        if(MMUUtil.isCN810_R2(neMoid)){
            showAttributes(targetMOID, new String[] {HS_OUT});
            showAttributes(targetMOID, new String[] {HS_IN});
        }
            
            
    }

    /** Handle Adaptive modulation tab, phrases and checkbox visibility **/
    private void handleAdaptiveModulationTab(MOID formBeanMoid,
            MOID threshold15MinMoid, MOID threshold24hMoid) {
        // hide tab
        hideAttributes(formBeanMoid, new String[] {
            ADAPTIVE_MODULATION_TAB_ID
        } );

        // Threshold objects may be missing from the context, so only those found have their
        // attributes hidden.
        if (threshold15MinMoid != null) {
            // Hide Adaptive Modulation Source Attributes

            hideAttributes(threshold15MinMoid, new String[] {
                AMS15SET_ID
            } );
            hideAttributes(threshold15MinMoid, new String[] {
                AMSRESET_ID
            } );
        }

        if (threshold24hMoid != null) {
            hideAttributes(threshold24hMoid, new String[] {
                AMS24SET_ID
            } );
        }
    }

    /** Return show adaptive modulation flag **/
    private Boolean resolvePerformanceMoid(MOID viewRadioPerformanceMoid,
            Boolean showAdaptiveModulationTab) {
        // get hop from selected moid
        MOID rlHopQuery = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", viewRadioPerformanceMoid.getObjectId().getId(),viewRadioPerformanceMoid.getResourceId());
        // The hop is queried with the view object's object id and resource id, so it must share
        // both with the view.
        MOIDList rlHopMoids = MgtUtil.getInstance().getMgtService().queryMBeans(rlHopQuery);

        if( rlHopMoids != null && rlHopMoids.size() > 0 ) {
            // Every hop with a near-end terminal overwrites the flag, so the last such hop
            // decides; hops with no terminal leave the earlier value.
            for (MOID rlHopMoid : rlHopMoids) {
                MOIDList rlxfMLNETerminalMoids = RelationSearchUtil.getChildren( rlHopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
                if( rlxfMLNETerminalMoids != null && rlxfMLNETerminalMoids.size() > 0 ) {
                    // Only the first near-end terminal of a hop is asked.
                    MOID rlxfMLNEMoid = rlxfMLNETerminalMoids.get( 0 );
                    // ask the near end terminal for its adaptive modulation capability
                    showAdaptiveModulationTab = getAdaptive(rlxfMLNEMoid);
                }
            }
        }
        // If no hop is found, the value passed in is returned unchanged.
        return showAdaptiveModulationTab;
    }

    /**
     * @param moid near end terminal
     * @return whether the terminal supports adaptive modulation
     */
    public Boolean getAdaptive(MOID moid) {
        Boolean result = new Boolean(false);
        
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        // The starting false is always replaced by whatever the capability manager returns.
        result=capabilityManager.getAdaptive(moid);
        
        return result;
    }


    /**
     * evaluate compares context class names with this to find the view-performance object.
     */
    public String getViewPerformanceClass() {
        return MLCN_ViewRadioPerformance.class.getName();
    }

    public String getDestinationAttributeName() {
        return ADAPTIVE_MODULATION_TAB_ID;
    }

}
