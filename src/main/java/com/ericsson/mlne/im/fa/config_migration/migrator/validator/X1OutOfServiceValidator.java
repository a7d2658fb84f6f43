/*
 * Checks that the module referenced by a migrated item is not out of service; for MMU modules the
 * first RAU child is checked too. When one is out of service, the user is asked whether to
 * continue. hm caches each answer per module ref and modules records which refs have been asked,
 * so each out-of-service module triggers one dialog and later items with the same ref reuse the
 * stored answer. handle does nothing.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

public class X1OutOfServiceValidator extends AbstractValidator {
    /**
     * Refs already prompted; reset clears only this list, so the next run asks again while hm
     * keeps old answers until they are overwritten.
     */
    private ArrayList<String> modules = new ArrayList<String>();
    /**
     * Outcome per module ref; true means in service, or the user chose to continue.
     */
    private HashMap<String,Boolean> hm = new HashMap<String,Boolean>();
    /**
     * OperStatus value treated as out of service.
     */
    private static final int OUT_OF_SERVICE = 3;

    public X1OutOfServiceValidator(String name) {
        super(name);
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver, ApplicationContext appContext, Logger logger) {
        return null;
    }

    @Override
    public void reset() {
        modules.clear();
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext) throws Exception {
        return boolToResult(checkOutOfServiceOfModule(orig, value, context, resolver, appContext));
    }

    private boolean checkOutOfServiceOfModule(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext) throws Exception {
        String ref = orig.getString("ref");
        MOID module = resolver.resolveModuleMoid(ref);
        String moduleName = resolver.resolveModuleName(ref);
        AxxEnum mmuOperStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(module, "OperStatus");
        int mmuStatus = (Integer) mmuOperStatus.getValue();
        int rauStatus = 0;
        String rauMocMoi = null;
        // A RAU is checked only for modules whose resolved name contains MMU, using the first
        // RAU_Near_End child returned. Other modules keep rauStatus 0, which never counts as out
        // of service.
        if (moduleName.contains("MMU")) {
            MOIDList rauMoidList = RelationSearchUtil.getChildren(module, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", 8);
            AxxEnum rauOperStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(rauMoidList.get(0), "OperStatus");
            rauStatus = (Integer) rauOperStatus.getValue();
            rauMocMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(rauMoidList.get(0), "MocMoi");
        }
        // A module back in service has its cached outcome reset to true.
        if (mmuStatus != OUT_OF_SERVICE && rauStatus != OUT_OF_SERVICE) {
            hm.put(ref, true);
        } else {
            // A ref that was already asked skips the dialog and returns the cached answer.
            if (!modules.contains(ref)) {
                modules.add(ref);
                // Stored as false first, so any answer other than yes leaves the item failing.
                hm.put(ref, false);
                String mocMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(module, "MocMoi");
                StringBuilder sb = new StringBuilder();
                // For example, module M and RAU R both out of service give "The module M and R are
                // out of service.Do you want to continue?".
                if (mmuStatus  == OUT_OF_SERVICE) {
                    sb.append("The module ");
                    sb.append(mocMoi);
                    if (rauStatus == OUT_OF_SERVICE) {
                        sb.append(" and ");
                        sb.append(rauMocMoi);
                        sb.append(" are out of service.Do you want to continue?");
                    }
                    else {
                        sb.append(" is out of service.Do you want to continue?");
                    }
                }
                else {
                    sb.append("The ");
                    sb.append(rauMocMoi);
                    sb.append(" is out of service.Do you want to continue?");
                }
                if (appContext.showWarningDialog(sb.toString(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    hm.put(ref, true);                            
                }
            }
        }
        // Cached outcome for this ref, which validate turns into OK or NOK.
        return hm.get(ref);
    }
}
