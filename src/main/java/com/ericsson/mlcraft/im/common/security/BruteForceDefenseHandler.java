/*
 * Toggles the Brute Force Defense form between a banned-user table and a non-admin notice, based
 * on the user's write access to SecurityFeature, once at install.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * Handler for the Brute Force Defense Form
 */
public class BruteForceDefenseHandler implements IFormHandler
{
  /**
   * Set at install; null before installHandler runs.
   */
  private AxxFormModel model;
  
  /**
   * 
   * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
   */
  @Override
  public void installHandler(ApplicationContext theAppContext, AxxFormContainer theForm)
  {
    this.model = theForm.getModel();
    
    boolean hasAdminRight = UserRoleUtil.hasWriteAccess(model.getMOID(), "SecurityFeature");
    // Complementary flags: exactly one of table and notice is visible.
    model.getNode("BruteForceDefense.BannedUserTable").setProperty("visible", hasAdminRight);
    model.getNode("BruteForceDefense.NonAdminNotice").setProperty("visible", !hasAdminRight);
  }

  /**
   * Leaves the install-time visibility untouched.
   */
  public void uninstallHandler(ApplicationContext theAppContext, AxxFormContainer theForm)
  {
    
  }

}
