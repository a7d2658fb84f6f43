package no.dravivio.mgt.rule.inf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

/**
 * A business rule: from the values of its source attributes it works out the value, state,
 * visibility or access of its destination attribute, and tells its listeners of the changes
 * by property change events (see no.dravivio.mgt.rule.event).
 */
public interface IBusinessRule {

    /**
     * Evaluates the rule.
     *
     * @param sourceContext the context whose attributes changed
     * @param attribute the attributes with their values
     * @param callback gives the contexts and attribute values
     * @param id an identifier of the evaluation, may be null
     * @return the attributes given new values, may be null
     */
    public AttributeList evaluate(Object sourceContext, AttributeList attribute,
            IContextProvider callback, Object id);

    /**
     * Tells whether all source attributes of the rule are in the list.
     */
    public boolean isMandatoryAttributesAvailable(AttributeList list);

    /**
     * Tells whether the attribute is a source or the destination of the rule.
     */
    public boolean isValidAttribute(String attributeName);

    public String getDestinationAttributeName();

    public String[] getSourceAttributeNames();

    public BusinessRuleDefinition getRuleDefinition();

    /**
     * BusinessRuleDefinition.createBusinessRule calls this right after instantiating the rule and
     * before returning it.
     */
    public void setRuleDefinition(BusinessRuleDefinition ruleDefinition);

    /**
     * Listeners get the events of no.dravivio.mgt.rule.event. Their source is the context id of
     * the attribute, not this rule, so a listener must not cast the source to IBusinessRule.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * @return the listeners added to the rule, as a copy
     */
    public PropertyChangeListener[] getPropertyChangeListeners();

    /**
     * Sends the event to the listeners.
     */
    public void firePropertyChange(PropertyChangeEvent event);
}
