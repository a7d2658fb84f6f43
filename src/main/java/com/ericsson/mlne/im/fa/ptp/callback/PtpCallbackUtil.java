package com.ericsson.mlne.im.fa.ptp.callback;

import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.lang.TranslationManager;

public class PtpCallbackUtil {

    /**
     * Shared by all callers, so titles follow the translation manager's current language.
     */
    private static final TranslationManager tm = TranslationManager.getInstance();

    private static PtpCallbackUtil instance = null;

    private PtpCallbackUtil() { // NO_UCD
    }

    /**
     * The singleton instance method.
     * 
     * @return instance
     */
    public static synchronized PtpCallbackUtil getInstance() {
        if (instance == null) {
            instance = new PtpCallbackUtil();
        }
        return instance;
    }

    /**
     * Get the AxxFormNode with the given name.
     * 
     * @return AxxFormNode
     */
    public AxxFormNode getNode(final String attrName) {
        // May return null when no form node has this name; getNodeTitle relies on that check.
        return UIUtils.getFormNodeByName(attrName);
    }

    /**
     * Get the translated title of the node, or an empty string if there is no node.
     * 
     * @return String
     */
    public String getNodeTitle(final String attrName) {
        AxxFormNode node = getNode(attrName);
        // The node's "title" property is used as the translation key.
        return node != null ? tm.getString((String) node.getProperties().get("title")) : "";
    }

  

    /**
     * Retrieve current application context.
     * 
     * @return ApplicationContext
     */
    public ApplicationContext getCurrentContext() {
        // Always looks up the context registered under "MLCraftFormViewer"; what a missing context
        // returns depends on ApplicationManager.
        return ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer");
    }

}
