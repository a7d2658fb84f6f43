package no.dravivio.mgt.rule;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Groups simple rules keyed by "destinationContext:destinationAttribute" in insertion order, so
 * rules are evaluated in the order they were added.
 */
public class DefaultCompositeRule extends AbstractDefaultRule {
	private static Logger log = Logger.getLogger();
	private Map<String, IBusinessRule> businessRules = new LinkedHashMap<String, IBusinessRule>();

	public AttributeList evaluate(Object sourceContext, AttributeList attribute,
			IContextProvider callback, Object id) {
		return evaluate(sourceContext, attribute, callback, id, false);
	}
	public AttributeList evaluate(Object sourceContext, AttributeList attribute,
			IContextProvider callback, Object id, boolean onlySynchronous) {
		AttributeList list = new AttributeList();
		Set<String> set = this.businessRules.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			try {
				String key = iter.next();
				IBusinessRule r = this.businessRules.get(key);
				// Skips a rule whose sources are missing, and in synchronous-only mode also skips
				// AbstractDefaultRule instances that deliver results asynchronously; rules of
				// other types always run.
				if (this.isMandatoryAttributesAvailable(attribute, r) && (!onlySynchronous || !(r instanceof AbstractDefaultRule) || ((AbstractDefaultRule)r).returnsSynchronousResult())) {
					//should eliminate businsess rules which have mandtory attributes not available
					AttributeList changedAtts = r.evaluate(sourceContext, attribute, callback, id);
					if (changedAtts != null && !changedAtts.isEmpty()) {
						// only add the changed rule destination attributes
						Attribute newAtt = changedAtts.getAttribute(r.getDestinationAttributeName());
						if (newAtt != null) {
							list.add(newAtt);
						}
					}
				}
			} catch (Throwable t) {
				// ignore this rule but evaluate the next
				String msg = "Exception in business rule";
				// Throwable is caught so one failing rule does not stop the rest from running.
				Logger.getLogger().warn(msg, new ApplicationException(msg, t));
			}
		}
		return list;
	}

	// Availability is checked per contained rule
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
	    // Always true, so callers never reject the composite as a whole; the check is made per
	    // rule inside evaluate.
	    return true;
	}
	
	public boolean isMandatoryAttributesAvailable(AttributeList list, IBusinessRule r) {
		return r.isMandatoryAttributesAvailable(list);
	}
	
	public Set<String> getMissingRequiredSourceAtts(Set<String> availableAtts) {
		Set<String> missingAtts = new HashSet<String>();
		Iterator<IBusinessRule> iter = this.businessRules.values().iterator();
		while (iter.hasNext()) {
			IBusinessRule rule = iter.next();
			String[] sourceAtts = rule.getSourceAttributeNames();
			for (int i = 0; i < sourceAtts.length; i++) {
				String name = sourceAtts[i];
				if (!availableAtts.contains(name)) {
					missingAtts.add(name);
				}
			}
		}
		return missingAtts;
	}
	
	/**
	 * @see AbstractDefaultRule#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		Set<String> set = this.businessRules.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			IBusinessRule r = this.businessRules.get(key);
			r.addPropertyChangeListener(listener);
		}
		// Existing rules get the listener now, and rules added later get it through addSimpleRule,
		// which copies the composite's own listeners.
		super.addPropertyChangeListener(listener);
	}

	public void addSimpleRule(IBusinessRule simpleRule) {
		addSimpleRule(simpleRule, false);
	}
/**
 * Add a simple (not composite) business rule to this <code>CompositeRule</code>.
 * 
 * @param simpleRule the rule to be added
 * @param replaceIfExists replace the existing entry if it exists
 */
public void addSimpleRule(IBusinessRule simpleRule, boolean replaceIfExists) {
		BusinessRuleDefinition ruleDef = simpleRule.getRuleDefinition();
		// The key includes the destination context, so the same attribute name in different
		// contexts does not collide; a null context gives the key "null:name".
		String key = ruleDef.getDestinationContext() + ":" + simpleRule.getDestinationAttributeName();
		boolean exists = this.businessRules.containsKey(key);
		if (exists && !replaceIfExists) {
			log.warn("MBean can not have multiple BusinessRules associated with the same destination attribute ("+key+"). Please Check Business Rule configuration.");
		} else {
			IBusinessRule existingRule = null;
			if (exists && replaceIfExists) {
				// The replaced rule is detached from the composite's listeners below, so it stops
				// sending events.
				existingRule = this.businessRules.remove(key);
			}
			PropertyChangeListener[] l = this.getPropertyChangeListeners();
			for (int i = 0; i < l.length; i++) {
				if (existingRule != null) {
					existingRule.removePropertyChangeListener(l[i]);
				}
				simpleRule.addPropertyChangeListener(l[i]);
			}
			this.businessRules.put(key, simpleRule);
			// adjust for valid sunchronous result
			if (simpleRule instanceof AbstractDefaultRule) {
				boolean thisSynch = ((AbstractDefaultRule)simpleRule).returnsSynchronousResult();
				// The first rule sets the flag; each later one ORs in, so the composite reports
				// synchronous if any AbstractDefaultRule member does.
				if (this.businessRules.size() == 1) {
					super.setReturnSynchronousResult(thisSynch);
				} else {
					super.setReturnSynchronousResult(super.returnsSynchronousResult() | thisSynch);
				}
			}
		}
	}

	/**
	 * @see IBusinessRule#isValidAttribute(java.lang.String)
	 */
	public boolean isValidAttribute(String attributeName) {
		Set<String> set = this.businessRules.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			IBusinessRule r = this.businessRules.get(key);
			if (r.isValidAttribute(attributeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return <code>null</code>
	 * @see IBusinessRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		return null;
	}

	/**
	 * Get the names of the destination attributes.
	 * 
	 * @return Names of the destination attributes
	 */
	public String[] getDestinationAttributeNames() {
		// Returns the map keys, which have the form "context:attribute" rather than bare attribute
		// names.
		String[] names = this.businessRules.keySet().toArray(new String[this.businessRules.size()]);
		return names;
	}

	/**
	 * Get the names of the source attributes.
	 * 
	 * @return Names of the source attributes
	 */
	public String[] getSourceAttributeNames() {
		// LinkedHashSet removes duplicate source names and keeps first-seen order.
		Set<String> list = new LinkedHashSet<String>();
		Iterator<IBusinessRule> iter = this.businessRules.values().iterator();
		while (iter.hasNext()) {
			IBusinessRule rule = iter.next();
			list.addAll(Arrays.asList(rule.getSourceAttributeNames()));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Get the names of the source attributes.
	 * @param r the submitted rule would get the sources associated with
	 * @return Names of the source attributes
	 */
	public String[] getSourceAttributeNames(IBusinessRule r) {
		Set<String> list = new LinkedHashSet<String>();
		Iterator<IBusinessRule> iter = this.businessRules.values().iterator();
		while (iter.hasNext()) {
			IBusinessRule rule = iter.next();
			if (rule.equals(r))
				list.addAll(Arrays.asList(rule.getSourceAttributeNames()));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Create a composite rule containing the rules in the specified collection of
	 * rule definitions.
	 * 
	 * @param inAttributeNames the destination attributes to create composite rule for (value <code>null</code> returns and empty composite)
	 * @param brds the definitions to create the rules from
	 *  
	 * @return a <code>CompositeRule</code> containing all the specified rules
	 */
	public static DefaultCompositeRule createCompositeRule(Collection<String> inAttributeNames, BusinessRuleDefinition[] brds) {
		if (inAttributeNames == null) {
			inAttributeNames = Collections.emptySet();
		}
		DefaultCompositeRule compRule = new DefaultCompositeRule();
		for (int i = 0; i < brds.length; i++) {
			BusinessRuleDefinition definition = brds[i];
			IBusinessRule rule = definition.createBusinessRule();
			// Only rules whose destination is in inAttributeNames are added; a null collection is
			// treated as empty, so the result has no rules.
			if (rule != null && inAttributeNames.contains(rule.getDestinationAttributeName())) {
				compRule.addSimpleRule(rule);
			}
		}
		return compRule;
	}
}
