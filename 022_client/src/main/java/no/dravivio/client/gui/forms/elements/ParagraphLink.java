/*
 * Shows a form link as an icon, a bold title and a text paragraph, configured from a form node.
 * getFormComponent picks an icon from the node's property constraint when none is given,
 * translates the title and text, and stores the command, model, node and container. The
 * constructor's listener reads those fields at event time. It routes URL clicks to the desktop
 * address handler and plain clicks to the command, followed by the optional onClick notification.
 * When the node has a related-task parent, visibility changes go to the RelatedTasks container
 * instead of Swing.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import no.dravivio.client.gui.AxxParagraphHyperlink;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

public class ParagraphLink extends AxxParagraphHyperlink implements IFormElement {

	protected String onClick;

	protected String command;

	protected AxxFormModel model;
	
	private AxxFormNode<?> node;

	/**
	 * Default icons used when the node names no icon; the property constraint's isTable flag
	 * chooses between them.
	 */
	private final String tableIcon = "32x32/TableLink.png";

	private final String complexIcon = "32x32/ComplexLink.png";

	private Feature feature;

	/**
	 * Remembered from the first getFormComponent call only; later calls keep the first container.
	 */
	private Container container;

	public ParagraphLink() {
		// The title uses a bold version of the desktop font, drawn without antialiasing.
		setTitleAntialiased(false);
		setTitleFont(DesktopWindow.getFont().deriveFont(Font.BOLD));
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				HyperlinkEvent.EventType type = e.getEventType();
				// The field is copied so that resolving context for this event leaves the stored
				// command unchanged.
				String cmd = command;
				if (type == HyperlinkEvent.EventType.ACTIVATED) {
					URL url = e.getURL();

					if (url != null) {
						String tmp = CommandManager.resolveContext(url.toString(), model);
						DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
						app.getAddressable().handleAddress(new Address(tmp));
					} else {
						if (cmd != null && model != null) {
							cmd = CommandManager.resolveContext(cmd, model);
						}
						// Runs in the form container's application context with the model's
						// script.
						GUIUtil.execute(FormUtil.getFormContainer(ParagraphLink.this).getApplicationContext(), model.getScript(), cmd);
						
						// invokeLater queues the notification so it runs after this listener call
						// has returned.
						if (onClick != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									model.fireNotification(onClick);
								}
							});
						}
					}
				} else if (type == HyperlinkEvent.EventType.ENTERED) {
					// Hovering shows the resolved command in the status bar, and leaving restores
					// the translated "$READY" text.
					String tmp = CommandManager.resolveContext(cmd, model);
					DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
					app.setStatusText(tmp);
				} else if (type == HyperlinkEvent.EventType.EXITED) {
					DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
					app.setStatusText(TranslationManager.getInstance().getString("$READY"));
				}
			}
		});
	}

	public Object getConstraints(AxxFormNode<?> node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		// Anchored northwest, so the link stays top-left when its cell is taller than it needs.
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode<?> node, Object value) {
		if (this.container == null) {
			this.container = (Container) container;
		}
		String icon = (String) node.getProperty("icon");
		String title = (String) node.getProperty("title");
		String text = (String) node.getProperty("text");
		String enabled = (String) node.getProperty("enabled");
		String featureKey = (String) node.getProperty("featureid");

		if (featureKey != null) {
			feature = MgtUtil.getInstance().getMgtService().getFeature(node.getMOID(), featureKey);
		}
		// A missing or empty icon picks the table icon when the constraint says table; with no
		// constraint it picks the complex icon.
		if (icon == null || icon.equals("")) {
			boolean isTable = false;
			if (node.getPropertyConstraint() != null) {
				isTable = node.getPropertyConstraint().isTable();
			}
			if (isTable) {
				icon = tableIcon;
			} else {
				icon = complexIcon;
			}
		}
		this.node = node;
		this.model = model;
		command = (String) node.getProperty("command");
		// The title falls back to the constraint's user label and stays null when there is no
		// constraint.
		if (title == null) {
			if (node.getPropertyConstraint() != null) {
				title = node.getPropertyConstraint().getUserLabel();
			}
		}
		if (icon != null) {
			setIcon(ResourceService.getInstance().getImage(icon));
		}
		setTitle(TranslationManager.getInstance().getString(title));
		// A String value replaces the "text" property. Text containing '%' is first resolved
		// against the model's context and then translated.
		if (value instanceof String) {
			setText(TranslationManager.getInstance().getString((String) value));
		} else if (text != null) {
			if (text.indexOf('%') != -1) {
				text = CommandManager.resolveContext(text, model);
				setText(TranslationManager.getInstance().getString(text));
			} else {
				setText(TranslationManager.getInstance().getString(text));
			}
		}
		// Only the exact string "false" disables; other values keep the enabled state, with the
		// rtc feature and authorization applied by setEnabled.
		setEnabled(isEnabled() && !Boolean.toString(false).equals(enabled));
		MgtUtil.setComponentName(node, this);
		return this;
	}


	@Override
	protected void explore() {
		fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null));
	}


	@Override
	protected void exploreInNewWindow() {
		if (command == null) {
			return;
		}
		// Single quotes are backslash-escaped so the command fits inside the quoted address
		// argument. Example: it's becomes it\'s.
		String tmp = command.replaceAll("'", "\\\\'");
		String cmd = "Browser.Run(address:'" + tmp + "',onClose:dispose)";
		cmd = CommandManager.resolveContext(cmd, model);

		CommandManager.getInstance().execute(cmd, model);
	}



	/**
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 * 
	 */
	public void setEnabled(boolean enabled) {
		// A disabled "rtc" feature forces the link disabled and skips the authorization check.
		if (feature != null) {
			if (feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled()) {
				super.setEnabled(false);
				return;
			}
		}
		// "authorized" is read from the node on every call, so the node must already be set by
		// getFormComponent.
		Boolean authorization = (Boolean) node.getProperty("authorized");
		if (authorization != null) {
			if (authorization == Boolean.FALSE) {
				enabled = false;
			}
		}
		super.setEnabled(enabled);
	}
	
	@Override
	public void setTitle(String title) {
		if (feature != null) {
			if (feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled()) {
				// The feature's extra text is appended to the title, which the constructor renders
				// in bold.
				title += feature.getAdditionalText();
			}
		}
		super.setTitle(title);
	}
	/**
	 * @see javax.swing.JComponent#scrollRectToVisible(java.awt.Rectangle)
	 * 
	 */
	public void scrollRectToVisible(Rectangle aRect) {
		// intentionally empty: the link never scrolls itself into view
	}

	@Override
	public void setVisible(boolean visible) {
		// With a related-task parent and a known container, the container is cast to RelatedTasks
		// and records the link with the requested visibility; otherwise normal Swing visibility
		// applies.
		AxxFormNode<?> rt = node.getRelatedTaskParent();
		if (rt != null && container != null) {
			RelatedTasks r = (RelatedTasks) container;
			r.addLink(this, node, visible);
		} else {
			super.setVisible(visible);
		}
	}

	public AxxFormNode<?> getNode() {
		return node;
	}

	public Container getContainer() {
		return container;
	}
}
