/*
 * Locks the address fields of a routing table row, working on one row's attribute list at a time.
 * evaluate reads RouteProto and builds a value-3 ROUTE_PROTO enum to compare it with. It returns
 * without change when the Id attribute or its value is missing. Otherwise it disables the fields
 * named by getSourceAttributeNames when the protocols differ. Any exception is swallowed, so a
 * failure leaves the row as it was.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class IproutingtableEditRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String ROUTEPROTO = "RouteProto";
    private static final String DESTINATION = "Destination";
    private static final String GATEWAY = "Gateway";
    private static final String ROUTEMASK = "RouteMask";

    private static final int NETMGMT = 3;

    public IproutingtableEditRule() {

    }

    /*
     * DESCRIPTION: Disables the 'Destination', 'Route Mask' and 'Gateway'
     * fields of an existing route from editing unless the Route Protocol is
     * 'Network Management'
     */

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        try {
            AxxEnum routeProto = (AxxEnum) list.getAttribute(ROUTEPROTO).getValue();
            AxxEnum netmgmt = new AxxEnum(NETMGMT, "ROUTE_PROTO");

            Attribute idAttr = list.getAttribute("Id");

            // A row without an Id attribute or Id value is left editable, and only rows that carry
            // an Id can be locked.
            if (idAttr == null)
                return null;

            if (idAttr.getValue() == null)
                return null;

            if (!routeProto.equals(netmgmt)) {
                // disable the fields
                if (sourceContext != null)
                    disableAttributes(sourceContext, getSourceAttributeNames());
            }
        }
        catch (Exception e) {
            // do nothing
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { ROUTEMASK, DESTINATION, GATEWAY };
    }
}
