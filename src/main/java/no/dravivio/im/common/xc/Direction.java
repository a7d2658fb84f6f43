/*
 * Three constant direction values compared by identity; the name passed in is never stored.
 */
package no.dravivio.im.common.xc;

public class Direction
{
    public static final Direction UNDEFINED = new Direction("Undefined");

    public static final Direction UPSTREAM = new Direction("Upstream");

    public static final Direction DOWNSTREAM = new Direction("Downstream");

    Direction(String name)
    {
        // Ignored.
    }
}
