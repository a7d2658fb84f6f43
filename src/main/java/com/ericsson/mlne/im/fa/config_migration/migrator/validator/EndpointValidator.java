package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

/**
 * Check if the endpoint interface mapped to this node.<br>
 * 
 * <p>It reads the {@link AbstractMigrator.MigrationData#getOrig()} 's Interface1 and Interface2 properties, check if them can be mapped to current node interface.
 * the default property names are "Interface1" and "Interface2".</p>
 */
public class EndpointValidator extends AbstractValidator {

    /**
     * Accumulates across validate calls so one NOK entity's log lists every unmapped endpoint seen
     * so far.
     */
    private List<String> messages = new ArrayList<String>();

    public EndpointValidator(String name) {
        super(name);
    }

    private String getMessage(Env orig, ResolveContext resolver) {
        StringBuilder sb = new StringBuilder();
        sb.append(getMessageTitle());
        for (String m : messages) {
            sb.append("  ");
            sb.append(m);
            sb.append("\n");
        }
        // Drops the trailing newline added after the last message.
        return StringUtils.chomp(sb.toString());
    }

    @Override
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
            ApplicationContext appContext, Logger logger) {
        if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {
            logger.error(getMessage(data.getOrig(), resolver));
            // Cleared after logging so the next failing entity doesn't repeat earlier messages.
            messages.clear();// reset for reuse.
        }
        return null;
    }

    @Override
    public void reset() {
        messages.clear();
    }

    @Override
    protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
            ResolveContext resolver, ApplicationContext appContext) {
        boolean result = true;
        String[] attrs = getEndPoints();
        for (String attr : attrs) {
            // Non-short-circuit &= so every endpoint is checked and each unmapped one adds a
            // message.
            result &= checkMapped(orig.getObject(attr), resolver);
        }
        return boolToResult(result);
    }

    /**
     * Overridable attribute names read from orig; NwEndpointValidator supplies its own pair.
     */
    protected String[] getEndPoints() {
        return new String[] { "Interface1", "Interface2" };
    }

    /**
     * @param endpoint the endpoint value, a MOID when it was mapped
     * @param resolver 
     * @return true if the endpoint is mapped
     */
    private boolean checkMapped(Object endpoint, ResolveContext resolver) {
        // A missing endpoint means preprocessing failed, so it aborts validation instead of
        // reporting NOK.
        if (null == endpoint) {
            throw new IllegalStateException(
                    "NameOrMoid can't null. Check your preAttributeListCreation implementation.");
        }
        else if (!(endpoint instanceof MOID)) {
            // "??? can't be mapped to the node."
            messages.add(endpoint + " can't be mapped to the node.");
            return false;
        }
        return true;
    }
}
