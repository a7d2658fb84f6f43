/*
 * Fails an entity whose attribute list is missing or has no MOID, meaning its source object could
 * not be mapped to this node. handle then logs an error naming the source MocMoi for each such
 * entity. The class keeps no state.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Check if a MOID can be resolved properly. <br>
 */
public class MoidResolvedValidator extends AbstractValidator {

    private String getMessage(Env orig, ResolveContext resolver) {
        return orig.getString("MocMoi") + " can't be mapped to this node.";
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
            ApplicationContext appContext, Logger logger) {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            logger.error(getMessage(data.getOrig(), resolver));
        }
        return null;
    }

    @Override
    public void reset() {

    }

    public MoidResolvedValidator(String name) {
        super(name);
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) {
        // A null list and a list without a MOID both count as unresolved and give NOK.
        boolean result = (value != null && value.getMOID() != null);

        return boolToResult(result);
    }
}
