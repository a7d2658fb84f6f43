package no.dravivio.mgt.rule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Base for business rules: holds the BusinessRuleDefinition (sources, destination, destination
 * context) and a listener list to which every change event is sent with the destination attribute
 * name.
 */
public abstract class AbstractDefaultRule implements IBusinessRule {
	private static final Logger log = Logger.getLogger();
	/**
	 * The {@link PropertyChangeListener} that are notified of any changes in
	 * the evaluated <code>Rule</code>.
	 */
	private List<PropertyChangeListener> eventListenerList = new ArrayList<PropertyChangeListener>();

	private boolean returnsSynchronousResult = true;
	private BusinessRuleDefinition ruleDefinition = null;

	public AbstractDefaultRule() {
		// The definition starts out named after the concrete subclass, with no sources, so every
		// rule has one before setRuleDefinition is called.
		ruleDefinition = new BusinessRuleDefinition(this.getClass().getName());
		ruleDefinition.setSources(new String[0]);
	}

	public AbstractDefaultRule(String[] sourceAttNames, String destAttName) {
		this();
		this.setSourceAttNames(sourceAttNames);
		this.setDestAttName(destAttName);
	}

	public String getDestinationAttributeName() {
		return ruleDefinition.getDestination();
	}

	public String getDestinationContext() {
		return ruleDefinition.getDestinationContext();
	}

	public String[] getSourceAttributeNames() {
		return ruleDefinition.getSources();
	}

	/**
	 * @see IBusinessRule#isValidAttribute(java.lang.String)
	 */
	public boolean isValidAttribute(String attributeName) {

		// Check if a valid destination attribute is requested
		if (attributeName.equals(getDestinationAttributeName()))
			return true;

		// Check if a valid source attribute is requested
		for (int i = 0; i < getSourceAttributeNames().length; i++) {
			// getSourceAttributeNames is called on each pass; a null attributeName throws
			// NullPointerException.
			if (attributeName.equals(getSourceAttributeNames()[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when every source attribute is present in the list; a rule with no sources always
	 * passes.
	 */
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
		String[] attributes = getSourceAttributeNames();
		for (int i = 0; i < attributes.length; i++) {
			if (list.getAttribute(attributes[i]) == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see IBusinessRule#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		eventListenerList.add(listener);
	}

	/**
	 * @see IBusinessRule#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		eventListenerList.remove(listener);
	}

	public PropertyChangeListener[] getPropertyChangeListeners() {
		// Returns a copy, so a listener may add or remove listeners while an event is being fired.
		return eventListenerList.toArray(new PropertyChangeListener[eventListenerList.size()]);
	}

	/**
	 * Callback to the specified listener to notify any changes.
	 * 
	 * @param event
	 *            the event to fire. This would include the Old Value, New Value,
	 *            and context information
	 */
	public void firePropertyChange(PropertyChangeEvent event) {
		// Iterates over the copy rather than the live list, so listeners changed during delivery
		// do not disturb this loop.
		PropertyChangeListener[] list = getPropertyChangeListeners();
		for (int i = 0; i < list.length; i++) {
			list[i].propertyChange(event);
		}
	}

	/**
	 * Send a <code>AttributeValueChangeEvent</code> to the listeners.
	 * 
	 * @param contextId
	 *            The context that value is related to
	 * @param newValue
	 *            The new value
	 * @param oldValue
	 *            The old value
	 * @param userData
	 *            information to pass on as userData in the
	 *            <code>AttributeValueChangeEvent</code>
	 */
	public void propertyValueChange(Object contextId, Object newValue, Object oldValue, Object userData) {
		if (log.isDebugEnabled()) {
			logFiredEvent("propertyValueChange");
		}
		AttributeValueChangeEvent event = new AttributeValueChangeEvent(contextId, this.getDestinationAttributeName(),
				oldValue, newValue);
		event.setUserData(userData);
		this.firePropertyChange(event);
	}

	/**
	 * Send a <code>AttributeVisibilityChangeEvent</code> to the listeners.
	 * 
	 * @param contextId
	 *            The context that value is related to
	 * @param visible
	 *            The new visibility state. <code>true</code> if visible or
	 *            <code>false</code> if not.
	 * @param userData
	 *            information to pass on as userData in the
	 *            <code>AttributeValueChangeEvent</code>
	 */
	public void propertyVisibilityChange(Object contextId, boolean visible, Object userData) {
		if (log.isDebugEnabled()) {
			logFiredEvent("propertyVisibilityChange");
		}
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(contextId, this
				.getDestinationAttributeName(), null, new Boolean(visible));
		event.setUserData(userData);
		this.firePropertyChange(event);
	}

	public void propertyAccessibilityStateChange(Object contextId, Object newValue, Object oldValue, Object userData) {
		if (log.isDebugEnabled()) {
			logFiredEvent("propertyAccessibilityStateChange");
		}
		AccessibilityStateChangeEvent event = new AccessibilityStateChangeEvent(contextId, this
				.getDestinationAttributeName(), oldValue, newValue);
		event.setUserData(userData);
		this.firePropertyChange(event);
	}
	public void propertyStateChange(Object contextId, boolean enabled, Object userData) {
		if (log.isDebugEnabled()) {
			logFiredEvent("propertyStateChange");
		}
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(contextId, this
				.getDestinationAttributeName(), null, new Boolean(enabled));
		event.setUserData(userData);
		this.firePropertyChange(event);
	}

	private void logFiredEvent(String event) {
		// Logged as "mbean:destination" when the definition names an MBean, otherwise as the rule
		// class name.
		String rule = this.getRuleDefinition().getMBean();
		if (rule != null) {
			rule = rule + ":" + this.getRuleDefinition().getDestination();
		} else {
			rule = this.getRuleDefinition().getRuleClassName();
		}
		log.debug("fire " + event + "(" + rule + ")");
	}
	
	/**
	 * Send a <code>AttributeEditedStateChangeEvent</code> to the listeners.
	 * 
	 * @param contextId
	 *            the context that value is related to
	 * @param newValue
	 *            the new value
	 * @param oldValue
	 *            the old value
	 * @param userData
	 *            information to pass on as userData in the
	 *            <code>AttributeEditedStateChangeEvent</code>
	 */
	public void propertyEditStateChange(Object contextId, Object newValue, Object oldValue, Object userData) {
		// Unlike the other fire methods, this one writes no debug log.
		AttributeEditedStateChangeEvent event = new AttributeEditedStateChangeEvent(contextId,
				this.getDestinationAttributeName(), oldValue, newValue);
		event.setUserData(userData);
		this.firePropertyChange(event);
	}

	/**
	 * @see IBusinessRule#evaluate(Object, AttributeList, IContextProvider, Object)
	 */
	public abstract AttributeList evaluate(Object sourceContext, AttributeList attribute, IContextProvider callback,
			Object id);

	public boolean returnsSynchronousResult() {
		return this.returnsSynchronousResult;
	}

	/**
	 * This method can be used to indicate that the method
	 * {@link #evaluate(Object, AttributeList, IContextProvider, Object)} will
	 * throw the returned values to the {@link IContextProvider} callback
	 * evenafter is has returned.
	 * 
	 * @param synchronousResult
	 *            should be false (since the default is true) if the
	 *            implementation of {@link #evaluate(Object, AttributeList, IContextProvider, Object)}
	 *            will throw the results after it has returned
	 */
	public void setReturnSynchronousResult(boolean synchronousResult) {
		this.returnsSynchronousResult = synchronousResult;
	}

	/**
	 * Returns <code>null</code> if the existing <code>newId</code> id equals the
	 * same as the existing contraint id or a new 'equal' <code>AxxEnum</code>
	 * with the new constraint id.
	 * 
	 * @param existingValue
	 * @param newId
	 * 
	 * @return <code>null</code> if the existing <code>newId</code> id equals the
	 *         same as the existing contraint id or a new 'equal'
	 *         <code>AxxEnum</code> with the new constraint id.
	 */
	protected AxxEnum changeEnumId(AxxEnum existingValue, String newId) {
		AxxEnum result = null;
		// Returns null when the id is unchanged. Otherwise the value carries over only if the new
		// constraint allows it; for example, value "b" stays only if the new enum lists "b", else
		// the new enum keeps its default.
		if (!newId.equals(existingValue.getConstraintId())) {
			result = new AxxEnum(newId, existingValue.getContainerId());
			AxxEnumConstraint enumConstr = (AxxEnumConstraint) result.getConstraint();
			if (enumConstr.containsValue(existingValue.value())) {
				result.setValue(existingValue.value());
			}
		}
		return result;
	}

	/**
	 * @see IBusinessRule#handleAttributesHook(AttributeList)
	 */
	public void handleAttributesHook(AttributeList list) {
		// do nothing
	}

	/**
	 * @see IBusinessRule#setRuleDefinition(BusinessRuleDefinition)
	 */
	public void setRuleDefinition(BusinessRuleDefinition ruleDefintion) {

		// Make sure that source names, etc. is set
		BusinessRuleDefinition existingDef = this.ruleDefinition;
		// Fields missing in the incoming definition are filled from the current one, so names set
		// through the constructor survive a later definition that omits them. The incoming object
		// itself is changed.
		if (ruleDefintion.getSources() == null && existingDef.getSources() != null)
			ruleDefintion.setSources(existingDef.getSources());

		if (ruleDefintion.getDestination() == null && existingDef.getDestination() != null)
			ruleDefintion.setDestination(existingDef.getDestination());

		if (ruleDefintion.getDestinationContext() == null && existingDef.getDestinationContext() != null)
			ruleDefintion.setDestinationContext(existingDef.getDestinationContext());

		// Then the real deal
		this.ruleDefinition = ruleDefintion;
	}

	/**
	 * Return a list of context moids.
	 * 
	 * @param contextProvider
	 *            the {@link IContextProvider} to use
	 * @return a <code>List</code> of <code>MOID</code>. An empty list is
	 *         returned if no contexts exist.
	 */
	protected List<MOID> getContextMoids(IContextProvider contextProvider) {
		// Entries line up by index with getContexts(); getContextIdForMoid depends on this order.
		List<MOID> result = new ArrayList<MOID>();
		Object[] contexts = contextProvider.getContexts();
		if (contexts != null) {
			for (int i = 0; i < contexts.length; i++) {
				Object contextId = contexts[i];
				MOID contextMoid = contextProvider.getMOID(contextId);
				result.add(contextMoid);
			}
		}
		return result;
	}

	/**
	 * Return the context id for the specified context moid. If the id could not
	 * be found, the specified contextMoid is returned if the contect provider
	 * does not provide context ids.
	 * 
	 * @param contextMoid
	 *            the context moid
	 * @param contextProvider
	 *            the {@link IContextProvider} to use
	 * 
	 * @return the id, contextMoid if the contects ids does not exist or
	 *         <code>null</code> if the contextMoid is not found among the contexts.
	 */
	protected Object getContextIdForMoid(MOID contextMoid, IContextProvider contextProvider) {
		Object contextId = null;
		List<MOID> contextMoids = getContextMoids(contextProvider);
		int idx = contextMoids.indexOf(contextMoid);
		// A match returns the context id at the same index. With no contexts at all, the moid
		// itself stands as the id; with contexts but no match, the result is null.
		if (idx != -1) {
			contextId = contextProvider.getContexts()[idx];
		} else if (contextProvider.getContexts() == null) {
			contextId = contextMoid;
		}
		return contextId;
	}

	/**
	 * Set source attribute names
	 * 
	 * @param sourceAttNames
	 *            source attribute names
	 */
	protected void setSourceAttNames(String[] sourceAttNames) {
		this.ruleDefinition.setSources(sourceAttNames);
	}

	/**
	 * Set destination attribute name
	 * 
	 * @param destAttName
	 *            destination attribute name
	 */
	protected void setDestAttName(String destAttName) {
		this.ruleDefinition.setDestination(destAttName);
	}

	public BusinessRuleDefinition getRuleDefinition() {
		return ruleDefinition;
	}
}
