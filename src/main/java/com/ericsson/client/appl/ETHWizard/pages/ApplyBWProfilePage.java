/*
 * Uses the ETHLayer2Wizard bandwidth-profile page unchanged in this package.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class ApplyBWProfilePage extends
        com.ericsson.client.appl.ETHLayer2Wizard.pages.ApplyBWProfilePage {
	
}
