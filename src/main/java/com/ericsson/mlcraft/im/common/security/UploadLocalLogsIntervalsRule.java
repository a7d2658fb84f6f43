/*
 * Rule bound to EnableUploadToFtp that controls the UploadLocalLogsInterval attribute. On each
 * evaluation it checks the PLogUploadSupport capability. If the capability is absent, it fires an
 * event that hides the interval. Otherwise it fires a state event that enables the interval
 * exactly when EnableUploadToFtp is true. It always returns null.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UploadLocalLogsIntervalsRule extends AbstractDefaultRule
{
    public AttributeList evaluate( Object sourceContext, AttributeList changedSourceAttributes, IContextProvider callback, Object userData ) {
        Boolean isAutoUploadIntervalSupportted = getAutoUploadIntervalSupportted();
        // The capability is read again on every evaluation rather than cached.
        if ( !isAutoUploadIntervalSupportted ) {

            // Configuration of auto upload intervals is not supported
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent( sourceContext, "UploadLocalLogsInterval", null, isAutoUploadIntervalSupportted );
            event.setUserData( null );
            firePropertyChange( event );

        } else {

            // Configuration of auto upload intervals is supported
            Boolean isUploadToRemoteEnabled = changedSourceAttributes.getAttribute("EnableUploadToFtp").getBooleanValue();
            AttributeStateChangeEvent event = new AttributeStateChangeEvent( sourceContext, "UploadLocalLogsInterval", null, isUploadToRemoteEnabled );
            event.setUserData( null );
            firePropertyChange( event );
        }
        return null;
    }


    private Boolean getAutoUploadIntervalSupportted() {

    	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        // A capability value above zero means supported; zero or a negative value hides the
        // interval.
        int capabilityRet = MLNEUtil.getCapability("PLogUploadSupport", resource);

        return capabilityRet > 0;
    }


    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "EnableUploadToFtp" };
    }


    @Override
    public String getDestinationAttributeName() {
        return "UploadLocalLogsInterval";
    }
}
