package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disables the untagged PEP and CEP columns of a CVlanID RegistrationTable row
 */
public class CVLanIdRegTabColumnsEditableRule extends EnhancedAbstractDefaultRule implements IMC {

	// list of attributes that should be disabled
	private static final String [] COLUMNS_TO_DISABLE = new String[] {"UntaggedPEP","UntaggedCEP"};

	/**
	 * Disables the untagged PEP and CEP columns on any given row, whatever its values; a null row
	 * does nothing.
	 */
	public AttributeList evaluate(final Object object, final AttributeList inAtts,
			final IContextProvider contextProvider, final Object userData) {

		// disable the columns on the given row
		if( object != null ){
			disableAttributes(object,COLUMNS_TO_DISABLE);
		}

		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {

		return new String[] { getDestinationAttributeName() };
	}

	@Override
	public String getDestinationAttributeName() {

		return "UntaggedPEP";
	}

}
