/*
 * Fails a migrated item when its module's operational status is not working, and logs each
 * distinct failure message once per run. validate stores the message for the latest failing module
 * in msg and handle logs it, so handle must follow the validate call of the same item.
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
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class WorkingValidator extends AbstractValidator {

    /**
     * Messages already logged since the last reset.
     */
    private Set<String> messages = new LinkedHashSet<String>();
    
    private String msg = null; 
    
    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver, ApplicationContext appContext, Logger logger) {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK)        {
            // Repeated failures of the same module are logged only once.
            if(!messages.contains(msg)){
                messages.add(msg);
                logger.error(msg);
            }
        }
        return null;
    }

    @Override
    public void reset() {
        messages.clear();
    }
    
    public WorkingValidator(String name){
        super(name);
    }
    
    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext)
            throws Exception {
        String ref = orig.getString("ref");
        MOID module = resolver.resolveModuleMoid(ref);
        String moduleName = "";
        AxxEnum status = null;
        boolean working = false;
        status = (AxxEnum) MgtUtil.getInstance().getAttribute(module, "OperStatus");
        moduleName = (String) MgtUtil.getInstance().getAttribute(module,"MocMoi");
        // Status value 1 counts as working; otherwise the message uses the status label, for
        // example "M is <label>.".
        working = status.value() == 1;
        if (!working)
            msg = moduleName + " is " + status.getLabel() + ".";
        return boolToResult(working);
    }

}
