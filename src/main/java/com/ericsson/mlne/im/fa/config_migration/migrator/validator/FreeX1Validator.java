/*
 * Rejects an entity whose target MOID is an X1 interface already marked as used in a service, and
 * lets every non-X1 target pass; handle then logs a warning naming the interface resolved from the
 * entity's MocMoi.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.common.interfaces.X1;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class FreeX1Validator extends AbstractValidator {

    public FreeX1Validator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
            ApplicationContext appContext, Logger logger) {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            // Only NOK entities are reported; the source MocMoi is translated to an interface name
            // for the message.
            String name = resolver.resolveInterfaceName(data.getOrig().getString("MocMoi"));
            logger.warn(name + " is occupied by another service.");
        }
        return null;
    }

    /**
     * Holds no state, so there is nothing to clear between groups.
     */
    @Override
    public void reset() {

    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) throws Exception {
        if (!MgtUtil.getInstance().getMgtService().isInstanceOf(value.getMOID(), X1.class.getName())) {
            return boolToResult(true);// non-X1 interfaces always pass
        }
        boolean result = false;
        // The X1_Usage.UsedInService flag is negated, so true (occupied) gives NOK.
        result = !((Boolean) MgtUtil.getInstance().getAttribute(value.getMOID(), "X1_Usage.UsedInService")).booleanValue();
        return boolToResult(result);
    }
}
