/*
 * JAAS Callback that offers a fixed prompt and lets a handler record how network elements are
 * shown, normally one of the SELECT_ constants, though any string is stored as given; the
 * selection is null until set.
 */
package no.dravivio.mgt.security;

import javax.security.auth.callback.Callback;

public class NeFormatCallback implements Callback {

    
    
    private final String PROMPT = "Show NE as";
    public static final String SELECT_NE_IP = "Name-IP";
    public static final String SELECT_IP_NE = "IP-Name";
    public static final String SELECT_IP    = "IP";
    
    private String selection;
    
    public String getPrompt() {
        return PROMPT;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

}
