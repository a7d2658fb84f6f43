/*
 * Carries the row class id, row class name and filter string of a complex table mapping. The
 * attribute name and strategy are stored by XmlRpcMappingEntry, and the getters return the values
 * exactly as given to the constructor.
 */
package no.dravivio.il.xmlrpc.strategy;

public class ComplexTableEntry extends XmlRpcMappingEntry
{
    protected String filter;
    protected String className;
    protected String classID;

    public ComplexTableEntry(String mbean, String attribute, String classID, String className, String filter,
            ComplexTableStrategy strategy)
    {
        super(attribute, strategy);        
        this.classID = classID;
        this.className = className;
        this.filter = filter;
    }

    public String getClassId()
    {
        return classID;
    }    
    
    public String getClassName()
    {
        return className;
    }

    public String getFilter()
    {
        return filter;
    }
    
}
