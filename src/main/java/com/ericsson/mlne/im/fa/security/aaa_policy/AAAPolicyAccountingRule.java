/*
 * Sets the visibility and state of the session and command accounting attributes from the
 * capability flags that the owning network element reports. evaluate reads both flags once and
 * passes each to its own rule method. Each rule method shows or hides its pair of attributes and
 * then reads the current form values. The session rule copies SessionStart into SessionStop, and
 * the command rule shows CommandAccountingFormat only when CommandAccounting is set.
 */
package com.ericsson.mlne.im.fa.security.aaa_policy;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AAAPolicyAccountingRule extends EnhancedAbstractDefaultRule {


    private static final String COMMAND_ACCOUNTING_FORMAT = "CommandAccountingFormat";

    private static final String COMMAND_ACCOUNTING = "CommandAccounting";

    private static final String IS_COMMAND_ACCOUNT_SUPPORTED = "IsCommandAccountSupported";

    private static final String IS_SESSION_ACCOUNT_SUPPORTED = "IsSessionAccountSupported";

    private static final String SESSION_STOP = "SessionStop";

    private static final String SESSION_START = "SessionStart";

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // The capabilities are read from the network element that owns the edited object, not from
        // the object itself.
        Map<String, Object> aaaCapabilities = getAaaCapabilities((MOID) sourceContext);
        if (aaaCapabilities != null) {
            aaaSeesionRule(sourceContext, (Boolean) aaaCapabilities.get(IS_SESSION_ACCOUNT_SUPPORTED), list);
            aaaCommandRule(sourceContext, (Boolean) aaaCapabilities.get(IS_COMMAND_ACCOUNT_SUPPORTED), list);
        }
        // Changes are made through the base-class helpers rather than through the returned list,
        // so null is returned in every case.
        return null;
    }

    private Map<String, Object> getAaaCapabilities(MOID anyMoid) {
        // Any MOID below the network element resolves to the same capability source.
        MOID neMOID = MgtUtil.getInstance().getNe(anyMoid);
        Filter includedAttributes = new Filter(0, new String[] { IS_SESSION_ACCOUNT_SUPPORTED,
                IS_COMMAND_ACCOUNT_SUPPORTED });
        Map<String, Object> aaaCapabilities = null;
        try {
            // Any exception leaves the map null, so evaluate skips both rules and changes no
            // visibility.
            aaaCapabilities = MgtUtil.getInstance().getAttributes(neMOID, includedAttributes);
        } catch (Exception e) {
        }
        return aaaCapabilities;
    }

    private void aaaSeesionRule(Object sourceContext, boolean isSupported, final AttributeList list) {
        // Visibility is applied before the support check, so unsupported elements get both session
        // attributes hidden.
        changeAttributesVisibility(sourceContext, isSupported, SESSION_START, SESSION_STOP);

        if (isSupported) {
            AxxEnum sessionStart = (AxxEnum) list.getAttribute(SESSION_START).getValue();

            // A nonzero SessionStart is mirrored into SessionStop with the same ordinal under the
            // SESSION_ACCOUNTING_TYPE enum. For example, a SessionStart value of 2 sets
            // SessionStop to 2, while 0 leaves SessionStop unchanged.
            if (sessionStart.value() != 0) {
                AxxEnum newSessionStop = new AxxEnum(sessionStart.value(), "SESSION_ACCOUNTING_TYPE");
                setAttributeValue(sourceContext, SESSION_STOP, null, newSessionStop);
            }
            // The state flag passed for SessionStop is true only when SessionStart is 0.
            changeAttributesState(sourceContext, sessionStart.value() == 0, SESSION_STOP);
        }
    }

    private void aaaCommandRule(Object sourceContext, boolean isSupported, final AttributeList list) {
        changeAttributesVisibility(sourceContext, isSupported, COMMAND_ACCOUNTING, COMMAND_ACCOUNTING_FORMAT);
        if (isSupported) {
            AxxEnum commandAccouting = (AxxEnum) list.getAttribute(COMMAND_ACCOUNTING).getValue();
            // The format field is shown only when CommandAccounting is nonzero, even if the
            // element supports command accounting.
            changeAttributesVisibility(sourceContext, commandAccouting.value() != 0, COMMAND_ACCOUNTING_FORMAT);

        }
    }

    @Override
    public String getDestinationAttributeName() {
        return SESSION_STOP;
    }


    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { SESSION_START };
    }


}
