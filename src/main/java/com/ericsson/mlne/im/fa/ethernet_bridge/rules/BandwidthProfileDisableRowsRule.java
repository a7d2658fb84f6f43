package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disables the editable bandwidth profile columns when the profile is read-only or has current
 * users.
 */
public class BandwidthProfileDisableRowsRule extends EnhancedAbstractDefaultRule implements IMC {

	/**
	 * Default Constructor
	 */
	public BandwidthProfileDisableRowsRule() {
		setReturnSynchronousResult(false);
	}

	/*StorageType
	The type of storage used to store this row in the BandwidthProfileTable

	permanent(4) - the row does not allow modification of any columns except Counts columns and CurrentUsers
	readOnly(5) - The row does not allow modification of any column.
	*/
	private static int STORAGE_TYPE_READONLY  = 5;
	private static String[] COLUMNS_TO_DISABLE = new String[]{"CommittedBurstSize", "CommittedInformationRate", "ExcessBurstSize", "ExcessInformationRate", "Name"};

	public AttributeList evaluate(final Object context,
			final AttributeList inAtts, final IContextProvider contextProvider,
			final Object userData) {
		// A null userData skips the rule entirely.
		if (userData != null) {
			final Attribute storageType = inAtts.getAttribute(getSourceAttributeNames()[0]);
			final Attribute currentUsers = inAtts.getAttribute(getSourceAttributeNames()[1]);
			// a read-only profile or a profile in use gets all its
			// editable columns disabled
			final Object storageObject = storageType.getValue();
			// An empty StorageType value means the row has no storage type yet, so it is left
			// editable.
			if (!storageObject.equals("")) {
				if (storageType.getIntValue() == STORAGE_TYPE_READONLY || currentUsers.getIntValue() > 0) {
					disableAttributes(context, COLUMNS_TO_DISABLE);
				}
			}
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "Name";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "StorageType", "CurrentUsers"};
	}

}
