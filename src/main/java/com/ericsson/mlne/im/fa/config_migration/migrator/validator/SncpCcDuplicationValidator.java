/*
 * Rejects a migrated cross-connection or SNCP entry when the node already has one joining the same
 * two interface indexes, or when either interface is already used by a service. validate collects
 * warnings for duplicates and errors for occupied interfaces. handle logs them only for items
 * whose result is NOK and then clears both sets.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.LinkedHashSet;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

public class SncpCcDuplicationValidator extends AbstractValidator {

    /**
     * LinkedHashSet keeps messages in insertion order and drops repeats.
     */
    private Set<String> warns;

    private Set<String> errors;

    public SncpCcDuplicationValidator(String name) {
        super(name);
        warns = new LinkedHashSet<String>();
        errors = new LinkedHashSet<String>();
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver, ApplicationContext appContext, Logger logger) {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            if (!warns.isEmpty()) {
                logger.warn(StringUtils.join(warns.iterator(), "\n"));
            }
            if (!errors.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Errors follow the title, each indented by three spaces; chomp removes the
                // newline after the last one.
                sb.append(getMessageTitle());
                for (String s : errors) {
                    sb.append("   ");
                    sb.append(s);
                    sb.append("\n");
                }
                logger.error(StringUtils.chomp(sb.toString()));
            }
            // Clearing after logging keeps one item's messages from being logged again with the
            // next item.
            reset();
        }
        return null;
    }

    @Override
    public void reset() {
        warns.clear();
        errors.clear();
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext)
            throws Exception {
        AxxMBTableMBean table = resolver.getTable();
        MOID[] rows = table.getRows();
        String n1 = orig.getString("Interface1Name");
        String n2 = orig.getString("Interface2Name");
        // Interface usage is checked only when no duplicate was found.
        boolean result = checkDuplication(n1, n2, value, rows);
        if (result) {
            MOID i1 = (MOID) orig.getObject("Interface1");
            result = checkUsed(i1);
            MOID i2 = (MOID) orig.getObject("Interface2");
            // &= still calls checkUsed for the second interface, so both occupied interfaces are
            // reported.
            result &= checkUsed(i2);
        }
        return boolToResult(result);
    }

    /**
     * Compares the new entry's index pair with each existing row, both in order and swapped; the
     * first match records a warning and stops the loop. An empty table passes.
     */
    private boolean checkDuplication(String n1, String n2, MoAttributeList value, MOID[] rows) throws Exception {
        boolean result = true;
        MOID moid = value.getMOID();
        // The warning text joins the pair with "+" for SNCP table entries and "X" for any other
        // table, for example "[A + B]".
        String link = "+";
        if (!"com.ericsson.mlne.im.fa.traffic_routing.SNCPTable".equals(moid.getClassname())) {
            link = "X";
        }
        for (MOID sncp : rows) {
            Object i1 = value.getValue("Interface1Index");
            Object i2 = value.getValue("Interface2Index");
            Object existed_i1 = MgtUtil.getInstance().getAttribute(sncp, "Interface1Index");
            Object existed_i2 = MgtUtil.getInstance().getAttribute(sncp, "Interface2Index");
            if (i1.equals(existed_i1) && i2.equals(existed_i2)) {
                warns.add(String.format("Equivalent of [%s %s %s] already exists.", n1, link, n2));
                result = false;
                break;
            } else if (i1.equals(existed_i2) && i2.equals(existed_i1)) {
                warns.add(String.format("Equivalent of [%s %s %s] already exists. But the order of two interfaces changes.", n1, link, n2));
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean checkUsed(MOID moid) throws Exception {
        // An interface whose in-service usage flag is set adds an error naming it by its MocMoi.
        Boolean used = (Boolean) MgtUtil.getInstance().getAttribute(moid, "X1_Usage.UsedInService");
        if (used) {
            String name = (String) MgtUtil.getInstance().getAttribute(moid, "MocMoi");
            errors.add(name + " is occupied by another service.");
        }
        return !used;
    }
}
