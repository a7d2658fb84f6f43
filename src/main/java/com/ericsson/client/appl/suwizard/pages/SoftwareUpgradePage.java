package com.ericsson.client.appl.suwizard.pages;

import com.ericsson.client.appl.suwizard.service.ISoftware;
import com.ericsson.client.appl.suwizard.service.ISoftwareRepository;
import com.ericsson.client.appl.suwizard.service.NeFtpSoftwareRepository;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.mlcraft.common.util.ICommonLang;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.wfwizard.EnhancedWorkflowPage;
import no.dravivio.common.lang.TranslationManager;

/**
 * @brief This class provides superclass parameters for the SoftwareUpgrade pages
 *
 */
public abstract class SoftwareUpgradePage extends EnhancedWorkflowPage implements ICommonLang {

  /**
   * The interface for the software repository, default to NE ftp repository
   */
  protected static ISoftwareRepository softwareRepository = new NeFtpSoftwareRepository();

  /**
   * The interface for the software upgrade, default to NE
   */
  protected static ISoftware softwareUpgrade = new NeSoftwareUpgrade();

  /**
   * The help topic for the page
   */
  protected String helpId;

  /**
   * The TranslationManager is a singleton
   */
  protected static TranslationManager tm = TranslationManager.getInstance();
  

  /**
   * Constructor SoftwareUpgradePage
   *
   * @param icon
   * The page icon
   * @param smallIcon
   * The page small icon
   */
  protected SoftwareUpgradePage(final String icon, final String smallIcon) {
    // Every page of this wizard passes the same third argument, so all pages share one workflow id
    // regardless of which icons they use.
    super(icon, smallIcon, "SoftwareUpgrade");
  }

  /**
   * Constructor SoftwareUpgradePage
   *
   * @param icon
   * The page big icon
   * @param smallIcon
   * The page small icon
   * @param helpTopic
   * The context sensitive help topic
   */
  protected SoftwareUpgradePage(final String icon, final String smallIcon, final String helpTopic) {
    // The icons go through the two-argument constructor first; helpId stays null when that
    // constructor is used directly.
    this(icon, smallIcon);
    helpId = helpTopic;
  }

  /**
   * Runs each time the page is shown, so the help topic follows the active page. A null helpId is
   * passed on unchanged.
   */
  public void pageIsVisible(final ApplicationContext ac) {
    ac.setContextSensitiveHelp(null, helpId, null, "MLCraftFormViewer");
  }

}
