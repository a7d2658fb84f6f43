/*
 * Holds the settings of one complex scalar mapping: the attribute id used to look up a linked
 * object, the target class name and class id, and optional index mappers. The attribute name and
 * the owning strategy are passed on to XmlRpcMappingEntry.
 */
package no.dravivio.il.xmlrpc.strategy;

import no.dravivio.il.xmlrpc.strategy.idx.IndexMapper;

public class ComplexScalarEntry extends XmlRpcMappingEntry
{   
    /**
     * Null when no attId was configured; ComplexScalarStrategy.get then builds a MOID instead of
     * querying for a link.
     */
    private String    attrId;
    private String    className;    
    private IndexMapper[] mappers;
    private String classId;
    
    public ComplexScalarEntry(String mbean, String attribute, 
                              String attrId, String className, String classId,
                              IndexMapper[] mappers, 
                              ComplexScalarStrategy strategy)
    {
        super(attribute, strategy);
        this.attrId = attrId;
        this.className = className;
        this.mappers = mappers;
        this.classId = classId;
    }
    public String getAttributeId()
    {
        return attrId;
    }
    public String getClassName()
    {
        return className;
    }
    public IndexMapper[] getMappers()
    {
        return mappers;
    }
    public String getClassId()
    {
        return classId;
    }
}
