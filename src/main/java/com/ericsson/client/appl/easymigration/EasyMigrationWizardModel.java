package com.ericsson.client.appl.easymigration;

import java.util.Hashtable;

import no.dravivio.common.Env;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.impl.AbstractResourceModel;
import no.dravivio.im.common.wfm.impl.ModelAttribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * The wizard model
 */
public class EasyMigrationWizardModel extends AbstractResourceModel
{

  /**
   * The contructor
   */
  public EasyMigrationWizardModel() {
    super();
  }

  /* (non-Javadoc)
   * @see no.dravivio.im.common.wfm.impl.AbstractResourceModel#initAttributes()
   */
  public void initAttributes() {
    // The chosen setup to migrate to for the selected ltu
    add(new ModelAttribute(EasyMigrationWizardEngine.ATTRIBUTE_LTU_SETUP, EasyMigrationWizardEngine.ACTIVITY_CHOOSE_SETUP, null, true));
    // The current validation errors from the setup page
    add(new ModelAttribute(EasyMigrationWizardEngine.ATTRIBUTE_PAGE_VALIDATION, EasyMigrationWizardEngine.ACTIVITY_CHOOSE_SETUP, new Hashtable<String, String>(), false));
    // If the wizard was initiated by a specific ltu
    add(new ModelAttribute(EasyMigrationWizardEngine.ATTRIBUTE_STARTED_FROM_LTU, EasyMigrationWizardEngine.ACTIVITY_CHOOSE_SETUP, null, false));
  }

  /* (non-Javadoc)
   * @see no.dravivio.im.common.wfm.impl.AbstractResourceModel#getRID()
   */
  public RID getRID() {
    // Reads the equipment MOID from the global environment; the cast fails if that entry is not a
    // MOID, and a missing entry fails with a NullPointerException.
    RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    return neRID;
  }

  /* (non-Javadoc)
   * @see no.dravivio.im.common.wfm.impl.AbstractResourceModel#commit(no.dravivio.im.common.feedback.IMultiStatusFeedback)
   */
  public void commit(IMultiStatusFeedback mfb) throws CommitFailedException {
    // Empty method
  }

  /* (non-Javadoc)
   * @see no.dravivio.im.common.wfm.impl.AbstractResourceModel#commit(no.dravivio.common.IStatusFeedback)
   */
  public void commit(IStatusFeedback fb) throws CommitFailedException {
    // Empty method
  }
}
