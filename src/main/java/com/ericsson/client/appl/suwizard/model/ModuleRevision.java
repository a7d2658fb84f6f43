/*
 * Identifies a software module by product number, revision and unit name, and treats two modules
 * as equal when all three match ignoring case.
 */
package com.ericsson.client.appl.suwizard.model;

public class ModuleRevision extends SoftwareRevision
{
    protected String unitName;

    public ModuleRevision(String productNumber, String revision, String unitName)
    {
        super(productNumber, revision);
        this.unitName = unitName;
    }

    public String getUnitName()
    {
        return unitName;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o != null)
        {
            try
            {
                final ModuleRevision moduleRev = (ModuleRevision) o;

                // If any of these fields is null on this side, the result is false, even against
                // itself; a non-ModuleRevision argument also gives false, through the caught cast
                // exception.
                if ((productNumber != null) && (revision != null) && (unitName != null))
                {
                    result = productNumber.equalsIgnoreCase(moduleRev.getProductNumber())
                            && revision.equalsIgnoreCase(moduleRev.getRevision())
                            && unitName.equalsIgnoreCase(moduleRev.getUnitName());
                }
            }
            catch (final ClassCastException cce)
            {
            }
        }
        return result;
    }
}
