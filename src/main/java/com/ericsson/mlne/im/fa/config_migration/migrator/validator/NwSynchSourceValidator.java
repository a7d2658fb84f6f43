/*
 * Checks whether the network sync sources in a migration dataset can be restored onto the node,
 * and decides once per run which of them to block. validate compares the dataset's switch mode
 * with the node's mode. A mismatch becomes an error when the node already has sync rows, or a
 * yes/no question when it has none. It also queues an overwrite question and warning when rows
 * exist. handle later turns the collected messages into one dialog and log output, stores the
 * outcome in a shared result field and returns the MOIDs to deny; reset must be called between
 * runs because every cache and flag lives in fields.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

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

public class NwSynchSourceValidator extends AbstractValidator {

    /**
     * Questions for the user, joined by handle into a single yes/no dialog.
     */
    private Set<String> pendings = new HashSet<String>();

    /**
     * Messages that block restoring network sync whatever the user answers.
     */
    private Set<String> errors = new HashSet<String>();

    private Set<String> warnings = new HashSet<String>();

    /**
     * Message naming the interface seen by the latest validate call; logged on every handle call
     * once the user has declined.
     */
    private String ignore = null;

    /**
     * Returned from handle; a declined dialog or any error adds a wildcard NetworkSync MOID for
     * the dataset's resource.
     */
    private Set<MOID> deny = new HashSet<MOID>();

    /**
     * Makes handle's dialog and logging run once; validate sets it back to false when it queues an
     * overwrite question, so the next handle call runs the block again.
     */
    private boolean showed = false;

    /**
     * Outcome shared by all items: set only inside the one-time block of handle and copied into
     * each item's data, so it stays null when that block finds nothing to report.
     */
    private AbstractMigrator.ValidationResult result;

    /**
     * Existing rows of the validator's table, read on the first validate call of a run.
     */
    private MOID[] rows;

    private Set<String> exists;

    private Set<String> imports;

    /**
     * Cleared when the user declines, so queued overwrite warnings are neither logged nor allowed
     * to clear the table.
     */
    private boolean showWarning = true;

    private boolean showIgnore = false;

    /**
     * Node's current switch mode, fetched by getSwitchMode and reused afterwards.
     */
    private AxxEnum mode = null;

    public NwSynchSourceValidator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver, ApplicationContext appContext, Logger logger) throws Exception {
        if (!showed) {
            showed = true;
            if (!pendings.isEmpty()) {
                // Pending questions are concatenated with no separator, so each one carries its
                // own line breaks.
                int res = appContext.showWarningDialog(StringUtils.join(pendings.iterator(), ""), JOptionPane.YES_NO_OPTION);
                if (res != JOptionPane.YES_OPTION) {
                    result = AbstractMigrator.ValidationResult.NOK;
                    // A refusal denies this item's interface MOID, when the dataset holds one, and
                    // every NetworkSync object on the target resource.
                    MOID x1 = (MOID) data.getOrig().getObject("InterfaceMOID");
                    if (x1 != null) {
                        deny.add(x1);
                    }
                    showIgnore = true;
                    deny.add(MOID.createMOID("MOID[com.ericsson.mltn.im.fa.network_sync.NetworkSync,*,"
                            + data.getData().getMOID().getResourceId().toString() + "]"));
                    logger.warn("Network Sync Switch Mode will be ignored due to your choice.");
                    showWarning = false;
                } else {
                    result = AbstractMigrator.ValidationResult.OK;
                }
            }
            // Errors override an OK given by the dialog.
            if (!errors.isEmpty()) {
                deny.add(MOID.createMOID("MOID[com.ericsson.mltn.im.fa.network_sync.NetworkSync,*,"
                        + data.getData().getMOID().getResourceId().toString() + "]"));
                logger.error(StringUtils.join(errors.iterator(), ""));
                result = AbstractMigrator.ValidationResult.NOK;
            }
            // Runs last, so when warnings exist and the dialog was not declined the final result
            // is OK even if errors were logged above; warnings are emptied so a rerun of this
            // block does not repeat them.
            if (showWarning && !warnings.isEmpty()) {
                getTable().clear();
                logger.warn(StringUtils.join(warnings.iterator(), ""));
                warnings.clear();
                result = AbstractMigrator.ValidationResult.OK;
            }
        }
        // Repeated on each call after a refusal.
        if (showIgnore)
            logger.warn(ignore);
        // Every handled item gets the same shared result and the same accumulated deny set.
        data.setResult(result);
        return deny;
    }

    @Override
    public void reset() {
        pendings.clear();
        errors.clear();
        warnings.clear();
        deny.clear();
        rows = null;
        exists = null;
        imports = null;
        showed = false;
        result = null;
        showWarning = true;
        mode = null;
        showIgnore = false;
        ignore = null;
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext) throws Exception {
        // Either a numeric enum value or a name that isSameMode compares with the "Forced To" part
        // of the node's mode label.
        String desiredMode = orig.getString("SyncSwitchMode");
        mode = getSwitchMode();
        if (null == rows) {
            AxxMBTableMBean table = getTable();
            rows = table.getRows();
        }
        String label = resolveName(resolver, orig.getString("InterfaceNAME"));
        ignore = "Network Sync Source: " + orig.getString("InterfaceNAME") + " is ignored due to your choice.";
        // With existing sync rows a mismatch is an error; with no rows it becomes a question about
        // overwriting the node's mode. Both cases return NOK and skip the overwrite checks below.
        if (!isSameMode(resolver, desiredMode, mode)) {
            if (null != rows && 0 != rows.length) {
                String mlabel;
                if (StringUtils.isNumeric(desiredMode)) {
                    // This local hides the mode field and only turns the numeric desired value
                    // into its label.
                    AxxEnum mode = new AxxEnum(Integer.valueOf(desiredMode).intValue(), "SYNC_SWITCH_MODE");
                    mlabel = mode.getLabel();
                } else {
                    mlabel = "Forced To " + desiredMode;
                }
                errors.add("Network Sync can not be restored due to Network Sync Switch Mode. " + mlabel + " is expected.");
            } else {
                pendings.add("Network Sync Switch Mode is set to " + mode.getLabel() + " while there is no "
                        + InterfaceUtil.createX1Util().getInterfaceName() + "s configured.\n Do you want to overwrite the setting?");
            }
            return AbstractMigrator.ValidationResult.NOK;
        }
        // all is the intersection of node and imported sources; since it is a subset of exists,
        // the condition holds whenever the node already has any source row.
        exists = getExists();
        imports = getImports(context, resolver);
        Set<String> all = new HashSet<String>();
        all.addAll(exists);
        all.retainAll(imports);
        if (all.contains(label) || !exists.isEmpty()) {
            // Any earlier mode question is replaced by one overwrite question, added only while
            // handle has not yet run its dialog.
            pendings.clear();
            if (!showed)
                pendings.add("There are E1 assigned to Network Sync Source.\nDo you want to overwrite the setting?");
            warnings.add("Overwrite " + label + " in Network Sync Source.");
            // Re-arms handle so the overwrite question is asked on its next call.
            showed = false;
        }
        return AbstractMigrator.ValidationResult.OK;
    }

    /**
     * Collects the resolved names of the dataset entries under this validator's tag and skips
     * entries without a name; the set is computed once per run.
     */
    private Set<String> getImports(Env dataset, ResolveContext resolver) {
        if (imports != null)
            return imports;
        imports = new HashSet<String>();
        ArrayList<?> syn = dataset.getList(getTag());
        for (Object o : syn) {
            Env x1 = (Env) o;
            String name = x1.getString("InterfaceNAME");
            if (null == name)
                continue;
            imports.add(resolveName(resolver, name));
        }
        return imports;
    }

    /**
     * Falls back to the raw name when the resolver answers "Unknown".
     */
    private String resolveName(ResolveContext resolver, String name) {
        String x1 = resolver.resolveInterfaceName(name);
        if ("Unknown".equals(x1)) {
            x1 = name;
        }
        return x1;
    }

    /**
     * Collects the Interface label of each existing row; rows must already have been loaded by
     * validate.
     */
    private Set<String> getExists() throws Exception {
        if (exists != null)
            return exists;
        exists = new HashSet<String>();
        MgtUtil util = MgtUtil.getInstance();
        for (MOID r : rows) {
            AxxEnum i = (AxxEnum) util.getAttribute(r, "Interface");
            exists.add(i.getLabel());
        }
        return exists;
    }

    /**
     * A numeric desired mode is compared with the enum value, so "2" matches a mode whose value is
     * 2. Otherwise both sides are cut to their last space-separated word: a current label "Forced
     * To A B" gives "B", and a resolved desired name "X B" gives "B". substringAfterLast returns
     * an empty string when there is no space.
     */
    private boolean isSameMode(ResolveContext resolver, String desiredMode, AxxEnum mode) {
        if (StringUtils.isNumeric(desiredMode)) {
            return String.valueOf(mode.value()).equals(desiredMode);
        }
        String label = StringUtils.substringAfter(mode.getLabel(), "Forced To ");
        label = StringUtils.substringAfterLast(label, " ");
        desiredMode = resolveName(resolver, desiredMode);
        desiredMode = StringUtils.substringAfterLast(desiredMode, " ");
        return desiredMode.equals(label);
    }

    /**
     * Reads SyncSwitchMode from the NetworkSync object on the equipment whose MOID is stored under
     * EQUIPMENT.MOID in the global Env.
     */
    private AxxEnum getSwitchMode() throws Exception {
        if (mode != null)
            return mode;
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID synch = new MOID("com.ericsson.mltn.im.fa.network_sync.NetworkSync", "*", neRID);
        return (AxxEnum) MgtUtil.getInstance().getAttribute(synch, "SyncSwitchMode");
    }
}
