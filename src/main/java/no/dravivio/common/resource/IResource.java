/*
 * Contract for a resource provider: lookup with or without a default, storing, and clearing its
 * cache.
 */
package no.dravivio.common.resource;

import no.dravivio.common.IPlugin;

public interface IResource extends IPlugin {
    public Object getResource(Object id, boolean returnDefault);
    public boolean setResource(Object id, Object resource);
    public void flush();
}
