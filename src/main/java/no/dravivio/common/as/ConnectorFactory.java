package no.dravivio.common.as;

import java.io.IOException;

/**
 * Creates connections to the given service
 * that make it look as if it is local to the calling process
 */
public interface ConnectorFactory extends BaseService {
    /**
     * Create a new connection to the specified service and with the
     * interface classes.
     * @param serviceName name of the target service
     * @param interfaces classes to use proxy object for
     * @return new connector object (proxy)
     */
    Object createConnector(String serviceName, Class[] interfaces) throws IOException;
}
