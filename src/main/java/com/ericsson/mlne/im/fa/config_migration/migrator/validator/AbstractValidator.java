package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Base implementation of validator. which will help find related list item removal
 * 
 */
public abstract class AbstractValidator implements IValidator {

  private String name;

  /**
   * Prefix put in front of every warning or error message; setMessageTitle keeps it non-null by
   * turning a null or empty title into "".
   */
  private String line = ""; // new line for the warning or error message, will be added in front of the real
                            // message.

  private String tag;

  /**
   * Optional table the validator only reads; it stays null unless setTable is called, and
   * subclasses must cope with that.
   */
  private AxxMBTableMBean table; // for validation, if there is table expected to be readonly, by default, it's
                                 // null. this table can be read only


  /**
   * Constructor initial validator name
   */
  public AbstractValidator(String name) {
    this.name = name;
  }


  public final void setTable(AxxMBTableMBean table) {
    this.table = table;
  }


  public AxxMBTableMBean getTable() {
    return this.table;
  }


  public final void setTag(String tag) {
    this.tag = tag;
  }


  public final String getTag() {
    return this.tag;
  }


  public void setMessageTitle(String line) {
    if (StringUtils.isEmpty(line)) {
      this.line = "";
    } else {
      this.line = line;
    }
  }


  public String getMessageTitle() {
    return line;
  }


  public final String getName() {
    return name;
  }


  /**
   * Execute the validator
   */
  @SuppressWarnings("unused")
  public void validate(List<AbstractMigrator.MigrationData> entities, no.dravivio.common.Env context,
      ResolveContext resolver, ApplicationContext appContext, Logger logger,
      MigratorManager.RemainAndFiltered holder) throws Exception {

    // Per-run state is cleared before the first entity, so results cached by a subclass never
    // carry over between calls.
    this.reset();

    Iterator<AbstractMigrator.MigrationData> iter = entities.iterator();
    while (iter.hasNext()) {
      AbstractMigrator.MigrationData data = iter.next();

      // The result is stored on the entity first, because handle reads it through data.getResult()
      // to decide what to log or discard.
      data.setResult(validate(data.getOrig(), data.getData(), context, resolver, appContext));

      // handle runs before the entity is removed, so even rejected entities get their messages
      // logged and may return a discard set.
      Set<MOID> discard = this.handle(data, context, resolver, appContext, logger);

      // NOK drops only this entity from the list; nothing is added to a deny list.
      if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
        iter.remove();
      }

      // CASCADEFAIL also drops the entity, and in addition puts its MOID on the global deny list,
      // but only when both the data and its MOID are non-null.
      if (data.getResult() == AbstractMigrator.ValidationResult.CASCADEFAIL) {

        if (data.getData() != null && data.getData().getMOID() != null) {
          holder.addGlobalDenyList(data.getData().getMOID());
        }
        iter.remove();
      }


      // we regard those entries have owner chain to the discard moids also should be discarded
      if (discard != null && !discard.isEmpty()) {
        holder.addSessionDenyList(discard);
      }


    }
  }


  protected abstract AbstractMigrator.ValidationResult validate(no.dravivio.common.Env orig,
      MoAttributeList value, no.dravivio.common.Env context, ResolveContext resolver,
      ApplicationContext appContext) throws Exception;


  /**
   * Add itself as a validator to migrator
   */
  public void registerTo(IMigrator m) {
    m.addValidator(this);
  }


  /**
   * Convert boolean to validation result: true to OK, false to NOK
   */
  protected AbstractMigrator.ValidationResult boolToResult(boolean result) {
    return result ? AbstractMigrator.ValidationResult.OK : AbstractMigrator.ValidationResult.NOK;
  }


  /**
   * Check the entity which need to be discarded and get the DENY list by processing those entities
   */
  public Set<MOID> postValidation(MigratorManager.RemainAndFiltered holder,
      List<AbstractMigrator.MigrationData> entities, Env env, ResolveContext context,
      ApplicationContext appContext, Logger logger) throws Exception {
    // Default has no post-validation work; a null return means nothing more is denied.
    return null;
  }
}
