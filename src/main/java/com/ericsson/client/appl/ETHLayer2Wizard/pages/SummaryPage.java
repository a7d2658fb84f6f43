/*
 * Extends the general Ethernet summary page by putting a bold line with the chosen bridge mode in
 * front of its description. isProviderMode reads BridgeMode from the wizard data and gives null
 * when it is unset, true for 3 and false otherwise. getDescription adds the line only when a mode
 * is set and the selected overview component is a Layer2Connection.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.wfm.IWizardLang;

public class SummaryPage extends com.ericsson.client.appl.ETHWizardSummary.pages.SummaryPage implements IWizardLang {

    protected static final String pm = "Provider Mode\n";

    protected static final String cm = "Customer Mode\n";

    protected static final String html = "<html><b>%s</b><br>";

    protected Boolean isProviderMode() {
        Integer bm = (Integer) get("BridgeMode");
        // bridge mode 3 is provider mode
        return bm == null ? null : bm == 3;
    }

    @Override
    public String getDescription() {
        Boolean isPm = isProviderMode();

        AbstractOverviewComponent c = (AbstractOverviewComponent) get("SelectedConnectionOverview");

        String desc;

        // The parent's leading <html> is removed because the format string opens its own; for
        // example, provider mode with '<html>VLAN 10' becomes '<html><b>Provider
        // Mode\n</b><br>VLAN 10'.
        if (isPm != null && (c instanceof Layer2Connection)) {
            desc = super.getDescription().startsWith("<html>") ? super.getDescription().replaceFirst("<html>", "")
                    : super.getDescription();
            desc = String.format(html, isPm ? pm : cm) + desc;
        } else {
            desc = super.getDescription();
        }

        return desc;
    }
}
