/*
 * Supplies E1MOID as the single endpoint attribute name to the inherited EndpointValidator checks.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

public class DCNEndpointValidator extends EndpointValidator {

    /**
     * Constructor initial validator name
     */
    public DCNEndpointValidator(String name) {
        super(name);
    }

    @Override
    protected String[] getEndPoints() {
        return new String[]{"E1MOID"};
    }
}
