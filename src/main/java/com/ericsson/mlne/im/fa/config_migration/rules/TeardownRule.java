/*
 * Applies the exportable-module selection check to the Teardown attribute instead of Export.
 */
package com.ericsson.mlne.im.fa.config_migration.rules;

public class TeardownRule extends ConfigureExportableRule {

    @Override
    public String getDestinationAttributeName() {
        return "Teardown";
    }

}
