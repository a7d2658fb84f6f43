/*
 * Shows or hides the properties of the SetupCS object according to the InitialInstallationMode
 * value. The rule finds the SetupCS moid among the callback's contexts, reads the Boolean from the
 * incoming list, and passes it to propertyVisibilityChange. It returns null on every path.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.setup.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class InstallationModeRule extends AbstractDefaultRule {

	public AttributeList evaluate(final Object userData, final AttributeList attributes,
			final IContextProvider callback, final Object object) {
		MOID setupCSMoid = null;
		// The first SetupCS context is used; when there is none, nothing changes.
		for ( int i=0 ; i < callback.getContexts().length ; i++ ) {
			MOID moid = (MOID)callback.getContexts()[i];
			if ( moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.setup.SetupCS") == 0 ) {
				setupCSMoid = moid;
				break;
			}
		}
		if ( setupCSMoid == null ) {
			return null;
		}
		
		// When the source attribute is absent from the list, visibility is left as it was; its
		// value must be a Boolean.
		final Attribute installationModeAttribute = attributes.getAttribute(getSourceAttributeNames()[0]);
		if ( installationModeAttribute != null ) {
			final Boolean visible = (Boolean)installationModeAttribute.getValue();
			propertyVisibilityChange(setupCSMoid, visible, null);
		}
		
		return null;
	}

	public String[] getSourceAttributeNames() {
		return new String[] {"InitialInstallationMode"};
	}

	public String getDestinationAttributeName() {
		return "InitialInstallation";
	}

}
