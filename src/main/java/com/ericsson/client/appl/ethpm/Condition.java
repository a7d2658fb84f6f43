package com.ericsson.client.appl.ethpm;

/**
 * Simple condition class for statistics mapping.
 */
abstract class Condition
{
    /**
     * Given a statistic value, should this counter be considered true.
     * 
     * @param aValue
     *            the a value
     * @return true, If successful
     */
    abstract boolean matches(int aValue);
}
