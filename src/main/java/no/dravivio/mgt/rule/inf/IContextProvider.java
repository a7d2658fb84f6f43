package no.dravivio.mgt.rule.inf;

import no.dravivio.mgt.MOID;

/**
 * Gives a business rule the contexts it evaluates in, such as the rows of a table or the
 * objects of a form, and the values of their attributes.
 */
public interface IContextProvider {

    /**
     * Returns the contexts, or null if the provider has no contexts of its own.
     */
    public Object[] getContexts();

    /**
     * Returns the MOID of the object of a context.
     */
    public MOID getMOID(Object context);

    /**
     * Returns the value of an attribute in a context.
     */
    public Object getValue(Object context, String id);
}
