/*
 * Rejects each migrated entity whose two named interfaces are both network sync sources. The base
 * validate loop calls validate and then handle for each entity, so validate stores the rejection
 * text in message and handle logs it. The sync source string is fetched once per run and kept
 * until reset clears it.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

public class BothNwSSourceValidator extends AbstractValidator {

  private String sources = null;
  private String message = null;

  public BothNwSSourceValidator(String name) {
    super(name);
  }

  @Override
  public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
      ApplicationContext appContext, Logger logger) throws Exception {

    if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
      logger.error(message);
    }
    return null;
  }

  @Override
  public void reset() {
    sources = null;
    message = null;
  }

  @Override
  protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
      ResolveContext resolver, ApplicationContext appContext) throws Exception {

    // Null means not yet fetched in this run; reset sets it back so each run reads the current
    // sync source once.
    if (null == sources) {
      sources = InterfaceUtil.getSynchSource();
    }

    String n1 = orig.getString("Interface1Name");
    String n2 = orig.getString("Interface2Name");

    MOID i1 = resolver.resolveInterfaceMoid(n1);
    MOID i2 = resolver.resolveInterfaceMoid(n2);

    // The pair is rejected only when both interface index parts occur within the sources string;
    // one alone passes, and an empty or null string rejects nothing.
    if (!StringUtils.isEmpty(sources) && sources.contains(MOIDUtil.getIndexPart(i1))
        && sources.contains(MOIDUtil.getIndexPart(i2))) {

      message =
          "[" + n1 + " + " + n2 + "] is ignored due to both of interfaces are Network Sync Source.";

      return boolToResult(false);
    }

    return boolToResult(true);

  }
}
