/*
 * Reuses the Layer 2 wizard's CE UNI port selection page unchanged.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class SelectCEUNIPortsPage extends com.ericsson.client.appl.ETHLayer2Wizard.pages.SelectCEUNIPortsPage {
}
