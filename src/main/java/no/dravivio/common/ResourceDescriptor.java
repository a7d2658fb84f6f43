/*
 * Describes a resource by its URL, directory flag, thumbnail, path and name.
 */
package no.dravivio.common;

import java.net.URL;

public interface ResourceDescriptor {
    public URL getURL();

    public boolean isDirectory();

    public URL getThumbnail();

    public String getPath();

    public String getName();
}
