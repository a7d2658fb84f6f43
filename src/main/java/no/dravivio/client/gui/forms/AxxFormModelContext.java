/*
 * Resolves a dotted context id against a form model: the part before the first dot names either
 * the model's address or a node, and the rest goes to that object's getContext.
 */
package no.dravivio.client.gui.forms;

import no.dravivio.common.IContextProvider;

public class AxxFormModelContext
        implements IContextProvider {
    private AxxFormModel model;

    public AxxFormModelContext(AxxFormModel model) {
        this.model = model;
    }

    public String getContext(String id) {
        int dot = id.indexOf('.');
        String item = dot > -1 ? id.substring(0, dot) : id;
        if (item.equals("address")) {
            return model.getAddress().getContext(id.substring(dot + 1));
        }
        AxxFormNode node = model.getNode(item);
        if (node != null) {
            // Without a dot, dot is -1, so the whole id is passed on; for example "city" asks node
            // "city" for getContext("city").
            return node.getContext(id.substring(dot + 1));
        }
        return null;
    }
}
