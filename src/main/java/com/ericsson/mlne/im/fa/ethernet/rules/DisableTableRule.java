package com.ericsson.mlne.im.fa.ethernet.rules;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * A rule whose evaluation is a no-op; its effect comes only from being bound to the given source
 * and destination attributes.
 */
public class DisableTableRule extends AbstractDefaultRule {

	/**
	 * Default constructor 
	 */
	public DisableTableRule() {
		super();
	}

	/**
	 * Constructor
	 */
	public DisableTableRule(String[] attNames, String destAttName) {
		super(attNames, destAttName);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList changedAtt, IContextProvider contextProvider, Object userData) {
		// Does nothing, as we just want to disable the table
		return null;
	}

}
