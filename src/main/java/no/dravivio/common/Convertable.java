/*
 * Single-method contract for producing an object from a given value.
 */
package no.dravivio.common;


public interface Convertable
{
    public Object createValue(Object value);
}
