/*
 * Three constant directionality values; the constructor ignores its name, so instances differ only
 * by identity.
 */
package no.dravivio.im.common.xc;

public class Directionality
{
    public static final Directionality UNDEFINED = new Directionality(
            "Undefined");

    public static final Directionality UNIDIR = new Directionality(
            "Unidirectional");

    public static final Directionality BIDIR = new Directionality(
            "Bidirectional");

    Directionality(String name)
    {
        // Ignored.
    }
}
