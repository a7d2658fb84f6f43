package no.dravivio.mgt.security;

import javax.security.auth.callback.NameCallback;

/**
 * Asks for the server instance (host) to log on to. The default name is the
 * host offered first.
 */
public class ServerInstanceCallback extends NameCallback
{
    private static final long serialVersionUID = -1226893016345125846L;

    public ServerInstanceCallback(String prompt, String defaultHost) {
        // NameCallback rejects a null or empty default host, as it does a null or empty prompt.
        super(prompt, defaultHost);
    }

}// ServerInstanceCallback
