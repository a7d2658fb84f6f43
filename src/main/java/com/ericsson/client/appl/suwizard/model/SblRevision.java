/*
 * Identifies a software revision by the base product number and revision plus a definedBy value.
 */
package com.ericsson.client.appl.suwizard.model;

public class SblRevision extends SoftwareRevision
{
    protected String definedBy;

    public SblRevision(String productNumber, String revision, String definedBy)
    {
        super(productNumber, revision);
        this.definedBy = definedBy;
    }

    public String getDefinedBy()
    {
        return definedBy;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof SblRevision)
        {
            final SblRevision sblr = (SblRevision) o;
            // Combines the base class's case-sensitive check with an exact match on definedBy,
            // which must be non-null on this side.
            return super.equals(o) && definedBy.equals(sblr.getDefinedBy());
        }
        return false;
    }
}
