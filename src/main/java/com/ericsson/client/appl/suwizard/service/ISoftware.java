/*
 * Declares the software operations of a node: reading the current modules, the current SBL and the
 * module revisions it contains, starting SBL or module upgrades, activating, confirming or
 * cancelling them, and reading or replacing the upgrade settings.
 */
package com.ericsson.client.appl.suwizard.service;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;

import java.util.List;

public interface ISoftware {
    public List<ModuleRevision> getCurrentModules();

    public SblRevision getCurrentSbl();

    public List<ModuleRevision> getRevisionsOfCurrentSbl();

    public void upgradeSbl(SblRevision sblVersion);

    public void upgradeModules(ModuleRevision... modules);

    public void activateUpgrade();

    public void confirmUpgrade();

    public void cancelSBLUpgrade();

    public void cancelModuleUpgrade(ModuleRevision... modules);

    public SoftwareSettings getUpgradeSettings();

    public void setUpgradeSettings(SoftwareSettings settings);

}
