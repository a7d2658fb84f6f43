package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

/**
 * Check the endpoints for Network side objects.
 */
public class NwEndpointValidator extends EndpointValidator {

    public NwEndpointValidator(String name) {
        super(name);
    }

    @Override
    protected String[] getEndPoints() {
        // Network-side objects keep their endpoints under these attribute names instead of
        // Interface1/Interface2.
        return new String[] { "ModuleMOID", "InterfaceMOID" };
    }
}
