/*
 * Acts only when the callback is a form model and the source context's object id contains
 * ":farEnd"; for near end terminals it does nothing. It finds the AlarmsAndStatus MOID among the
 * callback's contexts and hides the far end craft link when the command line carries a "secure"
 * key. For TermType values 2 or 3 it fires visibility events that hide the craft link, show the
 * MSM or the MLEA link depending on IsRemoteMode, and hide the FarEndName label on the terminal.
 * Every path returns null, so all of its effect comes through visibility changes and fired events.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import java.util.Properties;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * FarEndRule sets the visibility of the open far end buttons depending on the termType and launch mode
 */
public class FarEndRule extends EnhancedAbstractDefaultRule implements AC {
    /**
     * Serves both as the destination attribute and as the label hidden on the source terminal for
     * TermType 2 or 3.
     */
    private static final String ATTR_FAR_END_NAME = "FarEndName";
    private static final String LAUNCH_MSM_LINK = "OpenFarEndMSMLink";
    private static final String LAUNCH_MLEA_LINK = "OpenFarEndMLEALink";
    private static final String LAUNCH_MLCRAFT_LINK = "OpenFarEndLink";
    private static final String ATTR_IS_REMOTE_MODE = "IsRemoteMode";
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object obj) {
        // Any other provider, including null, fails the instanceof test and leaves the form
        // untouched.
        if (!(callback instanceof AxxFormModel)) {
            return null;
        }
        
        if (((MOID) sourceContext).getObjectId().toString().indexOf(":farEnd") != -1) {
            MOID aasMoid = null;
            // Get contexts associated with IContextProvider callback.
            if (callback.getContexts() != null) {
                // The first context whose class name equals AlarmsAndStatus wins; if none matches,
                // aasMoid stays null and only the label event below can fire.
                for (int i = 0; i < callback.getContexts().length; i++) {
                    MOID moid = (MOID) callback.getContexts()[i];
                    if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                        aasMoid = moid;
                        break;
                    }
                }
            }
            
            
            // Hide the far end craft link on a secure launch
            Properties cl = ApplicationRunner.getCommandLineProperties();
            // Only the presence of the key matters, not its value.
            boolean secureLaunch = cl.containsKey("secure");
            if (secureLaunch && aasMoid!=null) {
                changeAttributesVisibility(aasMoid, false, LAUNCH_MLCRAFT_LINK);
            }
            
            // Handle visibility of far end link buttons
            Attribute termTypeAtt = attributes.getAttribute("TermType");
            // A missing or null TermType skips both link and label handling.
            if ((termTypeAtt != null) && termTypeAtt.getValue() != null) {
                AxxEnum termType = (AxxEnum) termTypeAtt.getValue();
            
                if (termType.value() == 2 || termType.value() == 3) {
                    if (aasMoid != null) {
                        AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLCRAFT_LINK, null,
                                new Boolean(false));
                        firePropertyChange(event);
                        
                        // Exactly one far end link is shown: MSM when IsRemoteMode is false, MLEA
                        // when it is true.
                        Boolean isRemoteMode = (Boolean) attributes.getAttribute(ATTR_IS_REMOTE_MODE).getValue();
                        if (!isRemoteMode) {
                            event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MSM_LINK, null, new Boolean(true));
                            firePropertyChange(event);
                        } else {
                            event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLEA_LINK, null, new Boolean(true));
                            firePropertyChange(event);
                        }
                        
                    }
                } 
                
                // Handle visibility of label
                if (termType.value() == 2 || termType.value() == 3) {
                    // Targets the terminal source context rather than aasMoid, so the label is
                    // hidden even when no AlarmsAndStatus context was found.
                    AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ATTR_FAR_END_NAME, null,
                            new Boolean(false));
                    firePropertyChange(event);
                }
            }
            
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // An empty array: this rule declares no source attributes.
        return new String[] {};
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_FAR_END_NAME;
    }
}
