/*
 * Uses the ETHLayer2Wizard CVLAN-to-SVLAN page unchanged in this package.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class CvlanToSvlanPage extends
        com.ericsson.client.appl.ETHLayer2Wizard.pages.CvlanToSvlanPage {
	
}
