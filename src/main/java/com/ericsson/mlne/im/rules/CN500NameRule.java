/*
 * Rewrites how the MocMoi field in the CN500 status header group is displayed. In the value read
 * from management, each "/2" is replaced with "/M" and each "/3" with "/S". Only the field info in
 * the form model it is given is changed, and evaluate returns null.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.client.gui.forms.nodes.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CN500NameRule extends AbstractDefaultRule {

    private final String SOURCE_ATTRIBUTE = "MocMoi";

    @Override
    public String[] getSourceAttributeNames() {
        // The source is the header group itself, not a managed attribute.
        return new String[] { "CN500_STATUS_HEADER" };
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        // The context provider must be the form model; any other provider type fails this cast.
        AxxFormModel model = (AxxFormModel) callback;
        AttributeGroup node = (AttributeGroup) model.getNode("CN500_STATUS_HEADER");

        for (FieldInfo fi : node.getFields()) {

            if (fi.getAttribute().equals(SOURCE_ATTRIBUTE)) {
                Object values = new Object();
                try {
                    // A null value or a failed read moves on to the next MocMoi field. The first
                    // non-null value is rewritten and ends the loop; for example, 1/2 becomes 1/M.
                    values = MgtUtil.getInstance().getAttribute(fi.getMoid(), "MocMoi");
                    if (values == null) {
                        continue;
                    } else {
                        fi.setAttribute("attribute", values.toString().replace("/2", "/M").replace("/3", "/S"));
                        break;
                    }
                }

                catch (Exception e) {
                    Logger.getLogger().warn(e);
                }

            }
        }
        return null;
    }
}
