/*
 * Reuses the Layer 1 wizard's PDH task selection page unchanged here.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class PdhTaskSelectionPage extends com.ericsson.client.appl.ETHLayer1Wizard.pages.PdhTaskSelectionPage {
}
