package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;

/**
 * Both constructors ignore the MBean identifier and keep only the attribute and strategy.
 */
public class AdapterParameterEntry extends MappingEntry {

    /**
     * Create instance of entry class
     *
     * @param mbean MBean identifier (not used)
     * @param attribute attribute name
     * @param strategy applied strategy
     */
    public AdapterParameterEntry(String mbean, String attribute, MappingStrategy strategy) {
        // The mbean argument exists only for signature compatibility with the other entry types.
        super(attribute, strategy);
    }

    /**
     * Create instance of entry class
     *
     * @param attribute attribute name
     * @param strategy applied strategy
     */
    public AdapterParameterEntry(String attribute, MappingStrategy strategy) {
        super(attribute, strategy);
    }
}
