/*
 * Generic factory interface whose build method returns a T.
 */
package no.dravivio.common;


public interface BuilderIF<T>
{
    public T build();
}
