package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for RLIme Configuration.
 * Shows the RLIme_NO_TRAFFIC attributes on the WAN interface form for CNX10 nodes
 * and hides them otherwise.
 */
public class CN210RLImeOnWanFormRule extends EnhancedAbstractDefaultRule {

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList changedAtt, IContextProvider contextProvider, Object userData) {
		// Only the first context whose class is WanInterface is used; any others are ignored.
		MOID moid = null;
		for (int i = 0; i < contextProvider.getContexts().length; i++) {
			MOID context = (MOID)contextProvider.getContexts()[i];
			if (context.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface")) {
				moid = context;
				break;
			}
		}
		// With no WanInterface among the contexts the form is left unchanged.
		if (moid != null) {
			MOID ne = MgtUtil.getInstance().getNe(moid);
			// Visibility depends only on the node type, not on the value of Variant that triggers
			// this rule.
			if (MMUUtil.isCNX10(ne)) {
				showAttributes(moid, "RLIme_NO_TRAFFIC");
			} else {
				hideAttributes(moid, "RLIme_NO_TRAFFIC");
			}
		}

		// Changes are made only through show and hide calls, so nothing is returned.
		return null;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "Variant" };
	}

}
