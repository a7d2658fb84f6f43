/*
 * Accepts a sync source entry only when its interface, after name resolution, is one of the labels
 * allowed by the Interface constraint of the target object; handle logs an error for rejected
 * entries. The allowed labels are read once per group into faces and reused until reset clears
 * them.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Check the sync source candidate interface.
 */
public class NwSyncSourceValidator extends AbstractValidator {

    /**
     * Filled from the first entity's constraints, so every entity in a group is checked against
     * the same labels.
     */
    private Set<String> faces = new HashSet<String>();

    public NwSyncSourceValidator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env nodeData, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log) throws Exception {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            // "it is not a synchronization source candidate."
            log.error(data.getOrig().getString("InterfaceNAME")
                    + " is ignored due to not be a Sync Source candidate.");
        }
        return null;
    }

    @Override
    public void reset() {
        faces.clear();
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) throws Exception {
        // collect the candidate interface labels once per group
        if (faces.isEmpty()) {
            // Expects the target object to have an Interface constraint that is an enum
            // constraint; its value labels become the allowed names.
            Map<String, PropertyConstraint> constraints = MgtUtil.getInstance().getConstraints(value.getMOID());
            PropertyConstraint con = constraints.get("Interface");
            AxxEnumConstraint ec = (AxxEnumConstraint) con.getConstraint();
            for (AxxEnum e : ec.getAxxValueSet()) {
                faces.add(e.getLabel());
            }
        }
        String inter = orig.getString("InterfaceNAME");
        // Imported names are translated to this node's names before the lookup, so a source name
        // that the resolver maps to a label present in faces passes.
        inter = resolver.resolveInterfaceName(inter);
        return boolToResult(faces.contains(inter));
    }
}
