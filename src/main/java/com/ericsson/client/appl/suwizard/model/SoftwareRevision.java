/*
 * Base for software identities: holds a product number and a revision, and compares them exactly
 * in equals and hashCode.
 */
package com.ericsson.client.appl.suwizard.model;

public abstract class SoftwareRevision
{
    protected String productNumber;
    protected String revision;

    public SoftwareRevision(String productNumber, String revision)
    {
        this.productNumber = productNumber;
        this.revision = revision;
    }

    public String getProductNumber()
    {
        return productNumber;
    }

    public String getRevision()
    {
        return revision;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        // No separator is added, so "P1" and "R2" print as "P1R2".
        sb.append(productNumber);
        sb.append(revision);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof SoftwareRevision)
        {
            final SoftwareRevision sr = (SoftwareRevision) o;
            // Case-sensitive, and a null productNumber or revision on this side throws
            // NullPointerException. hashCode is overridden to match.
            return productNumber.equals(sr.getProductNumber()) && revision.equals(sr.getRevision());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A null field adds 0; example: a productNumber hash of 5 and revision hash of 2 give
        // 31*5+2 = 157.
        int h = productNumber == null ? 0 : productNumber.hashCode();
        h = 31 * h + (revision == null ? 0 : revision.hashCode());
        return h;
    }

}
