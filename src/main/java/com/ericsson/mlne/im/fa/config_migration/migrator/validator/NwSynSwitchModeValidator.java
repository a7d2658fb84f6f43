/*
 * Rejects sync switch entries whose SyncSwitchMode holds one of two sentinel values and logs why
 * in handle. validate writes the reason into a single field that handle reads, so handle reports
 * the reason left by earlier validate calls.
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
 * validate NwSyn's SyncSwitch Property.
 */
public class NwSynSwitchModeValidator extends AbstractValidator {
    /**
     * Overwritten only when an entry fails and cleared by reset, so it holds the latest failure
     * reason since the last reset.
     */
    private String message = null;

    public NwSynSwitchModeValidator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env nodeData, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log) throws Exception {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            log.error(message);
        }
        return null;
    }

    @Override
    public void reset() {
        message = null;
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) throws Exception {
        // is the interfaceName of the sync source mapped?
        boolean exists = 
                !orig.getObject("SyncSwitchMode").equals(Integer.MIN_VALUE);
        // do we want to apply sync source in master/slave module.
        boolean allowed = 
                !orig.getObject("SyncSwitchMode").equals(Integer.MAX_VALUE);
        // Integer.MIN_VALUE marks an interface that could not be mapped and Integer.MAX_VALUE one
        // the user chose to skip; any other value passes.
        if (!exists) {
            message = orig.getString("Interface")
                    + " can't be mapped to the node.";
        }
        else {
            if (!allowed) {
                message = orig.getString("Interface")
                        + " is ignored due to your choice.";
            }
        }
        return boolToResult(exists && allowed);
    }
}
