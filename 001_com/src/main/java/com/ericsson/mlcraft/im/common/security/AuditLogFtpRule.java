/*
 * Hides the AuditFtpLog attribute group when the network element that holds the context object
 * cannot supply its AuditLogActiveFTP attribute. evaluate finds that element through MgtUtil,
 * reads the attribute and fires a visibility event only when the read fails. It always returns
 * null, so it changes only visibility and never attribute values.
 */
package com.ericsson.mlcraft.im.common.security;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AuditLogFtpRule extends AbstractDefaultRule {
    private static final String AUDIT_LOG_FTP_GROUP = "AuditFtpLog";

    public AuditLogFtpRule() {
        super();
    }

    @Override
    public String getDestinationAttributeName() {
        return "";
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider contextProvider, Object userData) {
        // Contexts other than a MOID get no action.
        if (!(sourceContext instanceof MOID)) {
            return null;
        }
        MOID moid = (MOID) sourceContext;
        MOID neMOID = MgtUtil.getInstance().getNe(moid);
        Object nePmActiveFTP = null;
        try {
            nePmActiveFTP = MgtUtil.getInstance().getMgtService().getAttribute(neMOID, "AuditLogActiveFTP");
        } catch (Exception e) {
        }

        // A failed read shows up as a returned AttributesOperationException value, not as a thrown
        // one. A thrown exception leaves the value null, so the group's visibility stays as it
        // was.
        if (nePmActiveFTP instanceof AttributesOperationException) {
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, AUDIT_LOG_FTP_GROUP, null, Boolean.FALSE);
            event.setUserData(null);
            firePropertyChange(event);
        }

        return null;
    }

    public String[] getSourceAttributeNames() {
        return new String[0];
    }
}
