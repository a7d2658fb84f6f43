/*
 * Holds what ValueStrategy needs to turn an object's index into an attribute value: the index
 * mappers that rebuild the index string, the class name used in error messages, and that class's
 * single-String constructor, which is called with the built index.
 */
package no.dravivio.il.snmp.strategy;

import java.lang.reflect.Constructor;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;

public class ValueEntry extends MappingEntry
{

    private IndexMapper[] mappers   = null;
    private String        className = null;
    private Constructor   constructor = null;

    public ValueEntry(String attribute, IndexMapper[] mappers, String className, Constructor constructor, MappingStrategy strategy)
    {
        super(attribute, strategy);
        this.mappers = mappers;
        this.className = className;
        this.constructor = constructor;
    }

    public IndexMapper[] getMappers()
    {
        return mappers;
    }

    public String getClassName()
    {
        return className;
    }

    public Constructor getConstructor()
    {
        return constructor;
    }

}
