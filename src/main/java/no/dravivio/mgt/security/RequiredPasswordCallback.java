package no.dravivio.mgt.security;

import javax.security.auth.callback.PasswordCallback;

/**
 * A password callback for which the user must give a value.
 */
public class RequiredPasswordCallback extends PasswordCallback
{
    private static final long serialVersionUID = 2978813460182604765L;

    /**
     * echoOn goes to PasswordCallback; the requirement rests on the type alone.
     */
    public RequiredPasswordCallback(String prompt, boolean echoOn) {
        super(prompt, echoOn);
    }

}// RequiredPasswordCallback
