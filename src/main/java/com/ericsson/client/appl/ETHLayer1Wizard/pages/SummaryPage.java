package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.ETHLayer1Wizard.IWizardLang;

/**
 * 
 * Summary page for the Layer 1 wizard
 * 
 */
public class SummaryPage extends com.ericsson.client.appl.ETHWizardSummary.pages.SummaryPage implements IWizardLang  {
}
