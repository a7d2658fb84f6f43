/*
 * A form button that takes its text, icon, tooltip, command and onClick name from the form node,
 * then runs them when clicked. One default listener is added in the constructor. On each click it
 * resolves context variables in the command and executes it with the model's script and the form
 * container's application context. After that it queues the onClick notification on the model, and
 * it passes the node and the button text to every target the form links to the node.
 * getFormComponent must run before a click or setEnabled, because both read the node and model it
 * stores.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * Builds a <code>JButton</code> appropriate for rendering form-elements.
 */
public class Button extends JButton implements IFormElement {

	private String cmd;
	private AxxFormModel model;
	private String onClick;
	
	private AxxFormNode node;

	/**
	 * The steps run in a fixed order: generic command, then the deferred onClick notification,
	 * then the targets synchronously, so the targets are handled before the notification fires.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			// Get generic action.
			String command = cmd;
			
			// Is the command using contextualis variable?
			if (command != null && model != null) {
				// Context resolution is skipped when no model is bound or no command is set, and
				// the raw value is passed on.
				command = CommandManager.resolveContext(command, model);
			}

			// Invoke the generic action.
			GUIUtil.execute(FormUtil.getFormContainer(Button.this).getApplicationContext(), model.getScript(), command);
			
			// In addition, distinguish an explicit command.
			if (onClick != null) {
				// Posting the notification to the event queue lets it fire after the click
				// handling, including the target calls below, has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						model.fireNotification(onClick);						
					}
				});
			}

			// Deliver extra to targets.
			ITargetable[] target = FormUtil.getTargets(FormUtil.getFormContainer(Button.this), node);
			// Each target receives the node and the button's current translated text, not the raw
			// title property.
			for (int i = 0; i < target.length; i++) {
				target[i].handleEvent(node, getText());
			}

		}
	};

	public Button() {
		addActionListener(actionListener);
	}

	/**
	 * Removes the default action listener from this button.
	 */
	public void removeDefaultActionListener() {
		// Removing it drops the command, onClick and target behaviour, leaving only the listeners
		// added by the caller.
		removeActionListener(actionListener);
	}

	/**
	 * The form models title and icon is resolved.
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		String title = (String) node.getProperty("title");
		String icon = (String) node.getProperty("icon");
		String tip = (String) node.getProperty("tooltip");
		this.node = node;
		this.onClick = (String) node.getProperty("onClick");
		this.model = model;
		
		// When no title is set, the "text" property is the fallback; the result is translated
		// either way.
		if (title == null) {
			title = (String) node.getProperty("text");
		}
		setText(TranslationManager.getInstance().getString(title));
		if (icon != null) {
			setIcon(ResourceService.getInstance().getImage(icon));
		} else {
			// Clearing the icon explicitly means that when the button is bound again, an icon from
			// an earlier node does not remain.
			setIcon(null);
		}
		// The command is stored raw; its context variables are resolved on each click, not at bind
		// time.
		cmd = (String) node.getProperty("command");
		// Adding tooltip
		if (tip != null) {
			setToolTipText(StringUtil.getFormatedToolTip(TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model)), null));
		}
		MgtUtil.setComponentName(node, this);
		return this;
	}

	/**
	 * The defaults are zero weights, west anchor and horizontal fill, and each of them can be
	 * changed by node properties.
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(0, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	public void setEnabled(boolean enable) {
		// An "authorized" property of false always forces the button to be disabled; if it is
		// absent, the requested state is used.
		Boolean authorization = (Boolean) node.getProperty("authorized");
		if ((authorization != null) && (authorization == Boolean.FALSE)) {
			enable = false;
		}
		super.setEnabled(enable);
	}
}
