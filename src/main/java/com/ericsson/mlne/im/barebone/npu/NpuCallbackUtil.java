package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.lang.TranslationManager;

/**
 * Lazily created singleton of helpers for reaching form nodes in the form viewer.
 */
public class NpuCallbackUtil {

	private static final TranslationManager tm = TranslationManager.getInstance();

	private static NpuCallbackUtil instance = null;

	/**
	 * Instantiates a new NPU callback util.
	 */
	private NpuCallbackUtil() {
	}

	/**
	 * Returns the shared NpuCallbackUtil instance, creating it on first use.
	 *
	 * @return NpuCallbackUtil
	 */
	public static synchronized NpuCallbackUtil getInstance() {
		if (instance == null) {
			instance = new NpuCallbackUtil();
		}
		return instance;
	}

	/**
	 * Finds the named form element in the current form.
	 *
	 * This utility method finds and returns the form element with the given name.
	 *
	 * @param attrName -
	 *            the name of the form element to return.
	 * @return - the named form element
	 */

	public AxxFormNode getNode(String attrName) {
		return UIUtils.getFormNodeByName(attrName);
	}

	/**
	 * Get the title of a named form node.
	 *
	 * The utility method retrieves the form node with the supplied name and returns the translated title of this node.
	 *
	 * @param attrName -
	 *            name of the form element whose title we are looking up
	 * @return - the translated title of the attribute node, or an empty string if the node is not found
	 */
	public String getNodeTitle(String attrName) {
		AxxFormNode node = getNode(attrName);
		// The title property must be a String; a missing node gives an empty string.
		return node != null ? tm.getString((String) node.getProperties().get("title")) : "";
	}

	/**
	 * Get the application context of the form viewer.
	 *
	 * @return - the application context for the form viewer.
	 */

	public ApplicationContext getCurrentContext() {
		return ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer");
	}
}
