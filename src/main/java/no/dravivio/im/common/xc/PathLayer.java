/*
 * Defines a fixed set of named path-layer values as shared constants. The constructor is
 * package-private, so code outside this package cannot add instances, and each instance holds only
 * its name string.
 */
package no.dravivio.im.common.xc;

/**
 * Encapsulates VC size definitions.
 *
 */
public class PathLayer {

    private final String name;

    PathLayer(String n) { name = n; }

    public static final PathLayer UNDEFINED = new PathLayer("Undefined");
    public static final PathLayer TU12     = new PathLayer("TU12");
    public static final PathLayer TU3      = new PathLayer("TU3");
    public static final PathLayer AU4      = new PathLayer("AU4");
    public static final PathLayer AU42C    = new PathLayer("AU42C");
    public static final PathLayer AU44C    = new PathLayer("AU44C");
    public static final PathLayer AU48C    = new PathLayer("AU48C");
    public static final PathLayer AU416C   = new PathLayer("AU416C");

}
