package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal;

import no.dravivio.mgt.MOID;

public class RadioTerminalLicenseBuilderFactory {
    /**
     * Get the RadioTerminalLicenseBuilder for a terminal
     *
     * @param terminal The RadioTerminal Object
     * @param lowMMU The MMU where the RadioTerminal belong to
     * @return RadioTerminalLicenseBuilder
     */
    public static RadioTerminalLicenseBuilder getRadioTerminalLicenseBuidler(RadioTerminal terminal, MOID lowMMU){
        // The factory always returns the legacy builder, whatever the terminal or MMU.
        return new RadioTerminalLegacyLicenseBuilderImp(terminal, lowMMU);
    }
}
