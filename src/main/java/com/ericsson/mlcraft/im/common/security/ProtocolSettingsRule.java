/*
 * Relabels the SSH choice of the CLI protocol enumeration according to the security variant taken
 * from CliProtocol. Variants above 2 replace the SSH entry with SSHv2 for variant 4 or SSHv1
 * otherwise, and lower variants leave the enumeration alone. evaluate returns the list it was
 * given, and the relabelled value is set through setAttributeValue.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ProtocolSettingsRule extends EnhancedAbstractDefaultRule {

	/**
	 * Constructor.
	 */
	public ProtocolSettingsRule() {
		setReturnSynchronousResult(true);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "CliProtocol","ProtocolSettingsCLIProtocol", "ProtocolSettingsDefaultFTP", "ProtocolSettingsSecureProtocols", "ProtocolSettingsSNMPv3Privacy" };
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "ProtocolSettingsSecureProtocols";
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object,
	 * no.dravivio.mgt.AttributeList,
	 * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	@Override
	public AttributeList evaluate(final Object sourceContext, final AttributeList attrList, final IContextProvider callback, final Object userData) {

		// CliProtocol must be present and hold an AxxEnum whose value is an Integer; that value
		// serves as the security variant.
		AxxEnum cliProt = (AxxEnum) attrList.getAttribute("CliProtocol").getValue();
		Integer securityVariant = (Integer) cliProt.getValue();

		// Only security variants above 2 get a versioned SSH label
		if (securityVariant.intValue() > 2) {
			updateSshVersion(sourceContext, attrList, securityVariant);
		}

		return attrList;
	}


	/**
	 * Replaces the "SSH" CLI protocol choice with the SSH version of the security variant.
	 *
	 * @param sourceContext
	 * 
	 * @param attrList
	 * @param securityVariant
	 */
	private void updateSshVersion(final Object sourceContext, final AttributeList attrList, final Integer securityVariant) {

		Attribute defaultFTP = attrList.getAttribute("ProtocolSettingsCLIProtocol");
		AxxEnum defaultFTPval = (AxxEnum) defaultFTP.getValue();
		AxxEnumConstraint cliProtConstraint = (AxxEnumConstraint) defaultFTPval.getConstraint();
		// Position of the SSH entry in the constraint; a result of 0 or less skips the change.
		int SshConPos = cliProtConstraint.getValue("SSH");
		if ((securityVariant.intValue() > 2) && (SshConPos > 0)) {
			// The constraint is edited in place: the SSH entry is removed and the versioned label
			// is inserted at the same position, so variant 4 gives SSHv2 and variant 3 gives
			// SSHv1.
			cliProtConstraint.removeValue(SshConPos);
			String sshVersion = (securityVariant.intValue() == 4) ? "SSHv2" : "SSHv1";
			cliProtConstraint.addValue(SshConPos, sshVersion, null, sshVersion);
			// The new value starts at 0 against the edited constraint and replaces the old value
			// of ProtocolSettingsCLIProtocol.
			AxxEnum newValue = new AxxEnum(0, cliProtConstraint);
			setAttributeValue(sourceContext, "ProtocolSettingsCLIProtocol", defaultFTPval, newValue);
		}

	}
}
