/*
 * Verifies that a migrated item's module is protected when the dataset pairs it with a peer, and
 * lets the user override a failure. validate marks the item NOK when a peered module lacks
 * protection. handle then asks one yes/no question per module and caches the answer by message
 * text, so the same module is asked about only once until reset.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

public class ProtectionValidator extends AbstractValidator {
    
    /**
     * Dialog answer per message text, so items on the same module share one answer.
     */
    private Map<String, Integer> messages = new HashMap<String, Integer>();

    /**
     * Compared with the dialog's return value; equal to JOptionPane.YES_OPTION, which is 0.
     */
    private final Integer YES = 0;
    
    /**
     * Builds the question from the module entry referenced by the item's ref, shown under the
     * display name resolved from its MocMoi.
     */
    private String getMessage(Env orig, ResolveContext resolver) throws Exception{
        String ref = orig.getString("ref");
        Env mEnv = resolver.getModule(ref);
        String name = mEnv.getString("MocMoi");
        String module = resolver.resolveModuleName(name);
        return module + " is expected to be in Protection.\nDo you want to continue?";
    }
    
    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver, ApplicationContext appContext, Logger logger) throws Exception {
        if ( data.getResult() == AbstractMigrator.ValidationResult.NOK ) {
            String m = getMessage(data.getOrig(), resolver);
            if (!messages.containsKey(m))
                messages.put(m, appContext.showWarningDialog(m, JOptionPane.YES_NO_OPTION));
            // A yes makes the item OK; any other answer gives CASCADEFAIL.
            data.setResult( messages.get(m) == YES ? AbstractMigrator.ValidationResult.OK : AbstractMigrator.ValidationResult.CASCADEFAIL);
        }
        return null;
    }

    @Override
    public void reset() {
        messages.clear();
    }

    public ProtectionValidator(String name){
        super(name);
    }
    
    /**
     * Applies the same rule as validate's MMU branch but without the class check; an entry without
     * a peer passes.
     */
    public boolean checkProtection(Env m, ResolveContext resolver) throws Exception {
        String peer = m.getString("peer");
        boolean result = true;
        if (peer != null) {
            MOID module = resolver.resolveModuleMoid(m.getString("MocMoi"));
            AxxEnum protection = (AxxEnum) MgtUtil.getInstance().getAttribute(module,
                    "Radio_Link_Terminal_Near_End.Protection");
            // A Protection value of 2 counts as unprotected.
            result = protection.value() != 2;
        }
        return result;
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context, ResolveContext resolver, ApplicationContext appContext)
            throws Exception {
        String ref = orig.getString("ref");
        Env mEnv = resolver.getModule(ref);
        String peer = mEnv.getString("peer");
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        boolean result = true;
        if (peer != null) {
            MOID module = resolver.resolveModuleMoid(mEnv.getString("MocMoi"));
            // MMU modules are judged by the Radio_Link_Terminal_Near_End protection enum; other
            // module classes pass when their Protection attribute has any value.
            if (server.isInstanceOf(module, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
                AxxEnum protection = (AxxEnum) server.getAttribute(module, "Radio_Link_Terminal_Near_End.Protection");
                result = protection.value() != 2;
            }
            else {
                result = server.getAttribute(module, "Protection") != null;
            }
        }        
        // Modules without a peer are not checked and pass.
        return boolToResult(result);
    }

}
