/*
 * Checks whether DCN over traffic E1 settings from an imported configuration can be restored on
 * the current node, then acts on what it found. validate compares the node's DCNOverTraffic E1Mode
 * with the imported one. For each entity it records either a blocking error or, when E1s are
 * already assigned, a yes/no question. handle turns those records into a dialog, a log entry, a
 * result stored on the entity and a set of denied MOIDs. The node's table rows, assigned E1 labels
 * and resolved import MOIDs are cached in fields, so reset must run before a new group is
 * validated.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

/**
 * Validate the DCNOverTraffic object E1 settings.
 */
public class DCNValidator extends AbstractValidator {

    /**
     * Questions gathered by validate; as a set, the same question raised by several entities
     * appears only once in the joined dialog text.
     */
    private Set<String> pendings = new HashSet<String>();

    private Set<String> errors = new HashSet<String>();

    /**
     * Accumulates across handle calls until reset, and the same instance is returned to the caller
     * each time.
     */
    private Set<MOID> deny = new HashSet<MOID>();

    /**
     * Stays null after reset unless handle assigns it, and handle stores it on the entity as it
     * is.
     */
    private AbstractMigrator.ValidationResult result;

    private MOID[] rows;

    private Set<String> exists;

    private Set<MOID> imports;

    public DCNValidator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
            ApplicationContext appContext, Logger logger) throws Exception {
        // An answer of 0 is taken as yes (overwrite). Any other answer rejects the entity and
        // denies every E1 MOID named in the imported dcn list.
        if (!pendings.isEmpty()) {
            int res = appContext.showWarningDialog(StringUtils.join(pendings.iterator(), ""), ApplicationContext.TYPE_YES_NO);
            if (res != 0) {
                // need to check if it is "present vs import target" problem.
                result = AbstractMigrator.ValidationResult.NOK;
                imports = getImports(context, resolver);
                if (imports != null) {
                    deny.addAll(imports);
                }
            }
            else {
                // user decide to overwrite existing settings.
                result = AbstractMigrator.ValidationResult.OK;
            }
        }
        if (!errors.isEmpty()) {
            // block the action
            logger.error(StringUtils.join(errors.iterator(), ""));
            // The wildcard instance covers the DCNOverTraffic object on the entity's resource.
            deny.add(MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCNOverTraffic,*,"
                                     + data.getData().getMOID().getResourceId().toString() + "]"));
            result = AbstractMigrator.ValidationResult.NOK;
        }
        data.setResult(result);
        return deny;
    }

    @Override
    public void reset() {
        pendings.clear();
        errors.clear();
        deny.clear();
        rows = null;
        exists = null;
        imports = null;
        result = null;

    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) throws Exception {
        // get current DCNE1 mode(targeted NE),
        // mode 2 needs no E1 check, skip directly.
        AxxEnum mode = getDcnE1Mode();
        if (mode.value() == 2) {
            return AbstractMigrator.ValidationResult.OK;
        }
        // get ripple DCN E1 mode(default module FA),
        String desiredMode = orig.getString("E1Mode");
        // Table rows are read once and reused for later entities until reset.
        if (null == rows) {
            AxxMBTableMBean table = getTable();
            rows = table.getRows();
        }

        if (!isSameMode(desiredMode, mode)) {
            if (null == rows || 0 == rows.length) {
                // nothing to restore, mode mismatch does not matter.
                return AbstractMigrator.ValidationResult.OK;
            }
            else {
                // Only reached on a mode mismatch with rows present, so desiredMode must parse as
                // an integer; e.g. "1" becomes DCN_E1_MODE value 1, whose label goes into the
                // message.
                AxxEnum label = new AxxEnum(Integer.valueOf(desiredMode).intValue(), "DCN_E1_MODE");
                // "DCN Over Traffic can not be restored due to DCN E1 Mode. *** is expected".
                errors.add("DCN Over Traffic can not be restored due to DCN E1 Mode. " + label.getLabel()
                           + " is expected.");
                return AbstractMigrator.ValidationResult.NOK;
            }
        }
        else {
            // check current E1 assign status.
            exists = getExists();
            if (!exists.isEmpty()) {
                // Pending message, which make target E1 in assigned status.
                pendings.add("There are E1 assigned to DCN.\nDo you want to overwrite the setting?");
            }
        }
        return AbstractMigrator.ValidationResult.OK;
    }

    /**
     * @param dataset source of the "dcn" entries to resolve
     */
    private Set<MOID> getImports(Env dataset, ResolveContext resolver) throws Exception {
        // Resolved only once. A dcn entry whose E1 name the resolver cannot map yields null and is
        // skipped.
        if (imports != null)
            return imports;
        imports = new HashSet<MOID>();
        ArrayList<?> dcn = dataset.getList("dcn");
        for (Object entry : dcn) {
            Env dcnEnv = (Env) entry;
            String e1Name = dcnEnv.getString("E1");
            MOID moid = resolveMOID(resolver, e1Name);
            if (moid != null)
                imports.add(moid);
        }
        return imports;
    }

    private MOID resolveMOID(ResolveContext resolver, String name) throws Exception {
        return resolver.resolveInterfaceMoid(name);
    }

    private Set<String> getExists() {
        if (exists != null)
            return exists;
        exists = new HashSet<String>();
        MgtUtil util = MgtUtil.getInstance();
        AxxEnum e1;
        // A row whose E1 attribute cannot be read is logged as a warning and left out rather than
        // failing validation.
        for (MOID row : rows) {
            try {
                e1 = (AxxEnum) util.getAttribute(row, "E1");
                exists.add(e1.getLabel());
            }
            catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return exists;
    }

    private boolean isSameMode(String desiredMode, AxxEnum mode) {
        // Compares the enum's integer as decimal text, e.g. value 1 matches "1"; a null
        // desiredMode never matches.
        return String.valueOf(mode.value()).equals(desiredMode);
    }

    private AxxEnum getDcnE1Mode() throws Exception {
        // Reads E1Mode from the wildcard DCNOverTraffic instance on the equipment whose MOID is
        // held in the global Env.
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID dcn = new MOID("com.ericsson.mlne.im.fa.dcn.DCNOverTraffic", "*", neRID);
        return (AxxEnum) MgtUtil.getInstance().getAttribute(dcn, "E1Mode");
    }
}
