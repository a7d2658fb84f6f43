/*
 * Service lifecycle: initialise with properties, start up, shut down and report readiness.
 */
package no.dravivio.common.as;

import java.util.Properties;

public interface BaseService {
    public void init(Properties props);
    public void startup();
    public void shutdown();
    public boolean isReady();
}
