package no.dravivio.mgt.security;

import javax.security.auth.callback.NameCallback;

/**
 * A name callback for which the user must give a value.
 */
public class RequiredNameCallback extends NameCallback
{
    private static final long serialVersionUID = -4360917428725318416L;

    /**
     * Only the callback type marks the value as required; nothing here enforces it.
     */
    public RequiredNameCallback(String prompt) {
        super(prompt);
    }

    public RequiredNameCallback(String prompt, String defaultName) {
        super(prompt, defaultName);
    }

}// RequiredNameCallback
