/*
 * Lays out one form page as a panel with 10-pixel top and left padding. getFormComponent resolves
 * '%' placeholders in the title through the desktop window's context when there is one, otherwise
 * through the model, and writes the translated title back onto the node. getConstraints returns
 * the page's translated id, or the translated "$UNTITLED" when the node has no id.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.lang.TranslationManager;

public class Page extends AbstractFormPanel {

	protected String id;

	public Page() {
		setBorder(new EmptyBorder(10, 10, 0, 0));
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		super.getFormComponent(container, model, node, value);
		String border = (String) node.getProperty("border");
		String title = (String) node.getProperty("title");
		if (title != null) {
			if (title.indexOf('%') != -1) {
				DesktopWindow app = DesktopWindow.getDesktopWindow(container);
				title = CommandManager.resolveContext(title, (app != null ? (IContextProvider) app : (IContextProvider) model));
			}
			node.setProperty("title", TranslationManager.getInstance().getString(title));
		}
		// Boolean.valueOf treats anything but "true" (any case) as false, so a value such as "no"
		// also removes the border.
		if (border != null && Boolean.valueOf(border).equals(Boolean.FALSE)) {
			setBorder(null);
		}
		// Set unnique id
		id = node.getId();
		// A missing or empty node id becomes the translated "$UNTITLED" text.
		if (id != null && !id.equals("")) {
			id = TranslationManager.getInstance().getString(id);
		} else if (id == null || id.equals("")) { // set Untitled, if not set
			id = TranslationManager.getInstance().getString("$UNTITLED");
		}
		return this;
	}

	/**
	 * Returns the id from the last getFormComponent call, and null before the first one.
	 */
	public Object getConstraints(AxxFormNode item) {
		return id;
	}
}
