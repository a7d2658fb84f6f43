/*
 * Mapping entry built by ExportableModuleStrategy.createEntry. It carries the row class name, the
 * esti and ansi child class names and a typed reference to the strategy that created it. The
 * strategy's get method reads these values back to build the row provider for the module table.
 */
package com.ericsson.mlne.im.fa.config_migration.strategy;

import no.dravivio.il.snmp.MappingEntry;

public class ExportableModuleEntry extends MappingEntry {

    private String estiChildClass = null;
    private String ansiChildClass = null;
    private String rowClass = null;
    ExportableModuleStrategy strategy = null;

    public ExportableModuleEntry(String rowClass, String estiChildClass, String ansiChildClass, String attribute,
            ExportableModuleStrategy strategy) {
        super(attribute, strategy);
        this.estiChildClass = estiChildClass;
        this.ansiChildClass = ansiChildClass;
        this.rowClass = rowClass;
        this.strategy = strategy;

    }

    public String getEstiChildClass() {
        return estiChildClass;
    }

    public String getAnsiChildClass() {
        return ansiChildClass;
    }

    public String getRowClass() {
        return rowClass;
    }

    public ExportableModuleStrategy getStrategy() {
        return strategy;
    }
}
