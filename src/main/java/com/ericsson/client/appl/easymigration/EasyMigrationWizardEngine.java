/*
 * Names the workflow activities and model attribute keys that the wizard and its model share, and
 * leaves all workflow behaviour to the generic engine built from the given workflow id and XPDL
 * location.
 */
package com.ericsson.client.appl.easymigration;

import no.dravivio.im.common.wfm.impl.GenericEngine;

/**
 * The wizard engine
 */
public class EasyMigrationWizardEngine extends GenericEngine
{

  public static final String ACTIVITY_WELCOME = "emWelcome";
  public static final String ACTIVITY_CHOOSE_SETUP = "emChooseSetup";
  public static final String ACTIVITY_MIGRATE = "emMigrate";

  public static final String ATTRIBUTE_LTU_SETUP = "LtuSetup";
  public static final String ATTRIBUTE_PAGE_VALIDATION = "PageValidationErrors";
  /**
   * Set by the wizard's setParams when it is opened with a moid parameter.
   */
  public static final String ATTRIBUTE_STARTED_FROM_LTU = "StartedFromLtu";

  /**
   * Contructor
   * @param wfId .
   * @param xpdlDir .
   * @param xpdlFile .
   */
  public EasyMigrationWizardEngine(String wfId, String xpdlDir, String xpdlFile)
  {
    super(wfId, xpdlDir, xpdlFile);
  }

}
