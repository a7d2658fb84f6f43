/*
 * Hides routes with protocol value 3 from the IP routing table on a form. evaluate treats the
 * callback as an AxxFormModel, fetches the IPRoutingTable node, and returns at once when the form
 * has no such node. Otherwise it removes each row whose RouteProto enum value equals 3 from the
 * table model. It returns null and declares a single empty source attribute name.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class IPRouteFilterRule extends AbstractDefaultRule implements IMC {

    /**
     * This is the same protocol number that IproutingtableEditRule treats as network management.
     */
    private final int ROUTE_PROTO_NET_MGMT = 3;
    
    public IPRouteFilterRule() {
        super();
    }
  
    @Override
    public String[] getSourceAttributeNames() {
        return new String[]{""};
    }
    
    public AttributeList evaluate(Object sourceContext,
            AttributeList list, IContextProvider callback, Object userData) {        

        AxxFormModel model = (AxxFormModel) callback;

        AxxFormNode node = model.getNode("IPRoutingTable");
        if (node == null)
            return null;
        AxxMBTableModel nodeModel = (AxxMBTableModel) node.getValue();
        // do not show net management routes
        for (Map<?,?> m : nodeModel.getRows()) {
            // equals on the boxed Integer compares by value, so any enum whose value is 3 matches.
            if (((AxxEnum)m.get("RouteProto")).getValue().equals(new Integer(ROUTE_PROTO_NET_MGMT)))
                nodeModel.removeRow(m);
        }
        return null;
    }    
}
