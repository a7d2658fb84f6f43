/*
 * Base for validation handlers: it records which activity ids a handler accepts and gives
 * subclasses read access to the attributes of a workflow model, which must be set with setModel
 * before any attribute lookup.
 */
package no.dravivio.im.common.wfm.oldimpl;

import java.util.HashSet;
import java.util.Set;

import no.dravivio.im.common.wfm.impl.ModelAttribute;

public abstract class AbstractValidateHandler implements ValidateHandler {
    /**
     * Activity ids registered through add; accept answers by membership, so adding the same id
     * twice has no extra effect.
     */
    private Set actSet = new HashSet();
    private WFModel model = null;
    
    public void add(String actId) {
        actSet.add(actId);
    }
    public boolean accept(String actId) {
        return actSet.contains(actId);
    }
    public void setModel(WFModel model) {
        this.model = model;
    }
    public WFModel getModel() {
        return model;
    }
    public ModelAttribute getAttribute(String attId) {
        ModelAttribute att = model.getAttribute(attId);
        return att;
    }
    public boolean isAttributeSet(String attId) {
        return model.isAttributeSet(attId);
    }
    public Object getValue(String attId) {
        ModelAttribute att = model.getAttribute(attId);
        return att.getValue();
    }
}
