/*
 * Holds a scalar-type mapping entry's SNMP OID, the class name of the referenced MBean and
 * optional index mappers. These are fixed at construction and read back through getters.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;

public class ComplexScalarTypeEntry extends MappingEntry
{
    //=========================================================================
    // Instance variables
    //=========================================================================
    private String snmpOID;
    private String className;
    private IndexMapper[]  mappers;

    /**
     * Constructor.
     * @param mbean      mbean
     * @param attribute  attribute
     * @param snmpOID    snmpOID
     * @param className  className
     * @param mappers    mappers
     * @param strategy   strategy
     */
    public ComplexScalarTypeEntry(String mbean,    
                              String attribute,
                              String snmpOID, 
                              String className,
                              IndexMapper[]  mappers,
                              ComplexScalarTypeStrategy strategy)
    {
        // The base entry receives only attribute and strategy, and the other values live in this
        // subclass.
        super(attribute,strategy);
        this.snmpOID = snmpOID;
        this.className = className;
        // The array reference is kept as given, so a caller's later edits show through getMappers.
        // The strategy passes null when no oidFormat is configured.
        this.mappers = mappers;
    }


    public String getSnmpOid()
    {
        return snmpOID;
    }


    public String getClassName()
    {
        return className;
    }


    public IndexMapper[] getMappers(){
        return mappers;
    }

}
