/*
 * Shows a form node as a titled hyperlink paragraph and turns clicks into navigation or command
 * execution. getFormComponent copies the node, the model and the node's command into fields, and
 * the hyperlink listener set up in the constructor reads them later. An activated event with a URL
 * is resolved against the model and passed to the desktop window's addressable. Otherwise the
 * command is resolved and executed, and any onClick notification is queued on the event thread.
 * Hovering shows the resolved command in the status bar, leaving restores the ready text, and
 * setEnabled and setTitle consult the feature looked up from the node's featureid.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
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

public class ParagraphLink extends AxxParagraphHyperlink implements IFormElement
{
	/**
	 * Name of a model notification that is fired after the command runs; nothing is fired while it
	 * is null.
	 */
	protected String onClick;
	protected String command;
	protected AxxFormModel model;

	private AxxFormNode node;

	/**
	 * Default icons used when the node gives no icon, chosen by whether its property constraint is
	 * a table.
	 */
	private final String tableIcon = "32x32/TableLink.png";
	private final String complexIcon = "32x32/ComplexLink.png";
	/**
	 * Set only when the node has a featureid property; setEnabled and setTitle react to it only
	 * when its key is rtc, ignoring case, and it is disabled.
	 */
	private Feature feature;

	public ParagraphLink()
	{
		this.setTitleAntialiased(false);
		this.setTitleFont(DesktopWindow.getFont().deriveFont(Font.BOLD));

		// Action will be taken if this button is clicked
		addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				HyperlinkEvent.EventType type = e.getEventType();
				// A local copy, so resolving placeholders never changes the field and each event
				// starts again from the node's command.
				String cmd = command;

				if ( type == HyperlinkEvent.EventType.ACTIVATED )
				{
					// we have a URL to address
					URL url = e.getURL();
					if ( url != null )
					{

						// Placeholders in the link URL are filled in from the model before the
						// address is sent to the window.
						String resolvedUrl = CommandManager.resolveContext(url.toString(), model);

						DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
						app.getAddressable().handleAddress(new Address(resolvedUrl));
					}

					// we have command...
					else
					{
						// resolve any placeholders in the command
						if ( cmd != null && model != null )
						{
							cmd = CommandManager.resolveContext(cmd, model);
						}

						// call the command's execute method
						GUIUtil.execute(FormUtil.getFormContainer(ParagraphLink.this).getApplicationContext(), model.getScript(), cmd);


						if ( onClick != null )
						{
							// Deferred to a later turn of the event thread, so the notification
							// fires after this hyperlink event and the command call have returned.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									model.fireNotification(onClick);
								}
							});
						}
					}

				}
				else if ( type == HyperlinkEvent.EventType.ENTERED )
				{
					// The status bar shows the command with its placeholders already resolved, so
					// the user sees the real target.
					String resolvedCommand = CommandManager.resolveContext(cmd, model);

					DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
					app.setStatusText(resolvedCommand);
				}
				else if ( type == HyperlinkEvent.EventType.EXITED )
				{
					DesktopWindow app = DesktopWindow.getDesktopWindow(ParagraphLink.this);
					app.setStatusText(TranslationManager.getInstance().getString("$READY"));
				}
			}
		});
	}

	/**
	 * The grid cell comes from the node, and the defaults are horizontal weight 1, vertical weight
	 * 0, a top-left anchor and horizontal fill, so the link stretches across its column but not
	 * down.
	 */
	public Object getConstraints(AxxFormNode node)
	{
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value)
	{
		String icon = (String) node.getProperty("icon");
		String title = (String) node.getProperty("title");
		String text = (String) node.getProperty("text");
		String enabled = (String) node.getProperty("enabled");

		String featureKey = (String) node.getProperty("featureid");

		// The feature is fetched through the management service for the node's MOID before
		// setTitle and setEnabled run below, so both see it.
		if ( featureKey != null )
			feature = MgtUtil.getInstance().getMgtService().getFeature(node.getMOID(), featureKey);

		// With no icon, or an empty one, a node whose constraint is a table gets the table icon.
		// Any other node, including one with no constraint, gets the complex icon.
		if ( icon == null || icon.equals("") )
		{
			boolean isTable = false;
			if ( node.getPropertyConstraint() != null )
			{
				isTable = node.getPropertyConstraint().isTable();
			}

			if ( isTable )
				icon = tableIcon;
			else
				icon = complexIcon;
		}

		this.node = node;
		this.model = model;
		this.command = (String) node.getProperty("command");

		// An explicit title wins; without one the constraint's user label is used if a constraint
		// exists.
		if ( title == null && node.getPropertyConstraint() != null )
			title = node.getPropertyConstraint().getUserLabel();

		if ( icon != null )
			setIcon(ResourceService.getInstance().getImage(icon));

		// Goes through the overridden setTitle, which appends the feature's additional text while
		// rtc is disabled.
		setTitle(TranslationManager.getInstance().getString(title));

		// A String value passed in takes precedence over the node's text property.
		if ( value instanceof String )
		{
			setText(TranslationManager.getInstance().getString((String) value));
		}
		else
		{
			if ( text != null )
			{
				// Text that contains a '%' is resolved against the model before translation; other
				// text is only translated.
				if ( text.indexOf('%' ) != -1 )
				{
					text = CommandManager.resolveContext(text, model);
					setText(TranslationManager.getInstance().getString(text));
				}
				else
				{
					setText(TranslationManager.getInstance().getString(text));
				}
			}
		}
		// Only the exact string "false" disables the link; any other value or none keeps its
		// current state. setEnabled still runs, so the rtc feature and authorization apply.
		setEnabled(isEnabled() && !Boolean.toString(false).equals(enabled));

		MgtUtil.setComponentName(node, this);
		return this;
	}

	/**
	 * Simulates a click: firing ACTIVATED with a null URL sends control into the command branch of
	 * the listener.
	 */
	protected void explore()
	{
		fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null));
	}


	protected void exploreInNewWindow()
	{
		// Without a command there is no address to open in a new window.
		if (command == null) {
			return;
		}

		//new window
		String escapedCommand = command.replaceAll("'", "\\\\'");
		// The command becomes the quoted address argument of Browser.Run, with single quotes
		// escaped by a backslash first (it's becomes it\'s). The whole call is then resolved
		// against the model and run by the command manager.
		String cmd = "Browser.Run(address:'" + escapedCommand + "',onClose:dispose)";

		cmd = CommandManager.resolveContext(cmd, model);

		CommandManager.getInstance().execute(cmd, model);
	}

	/**
	 * Keeps the link disabled while the rtc feature is disabled or the node is not authorized
	 */
	public void setEnabled(boolean enabled)
	{
		/*
		* When rtc is disabled, this link should be disabled.
		* */
		if ( feature != null && feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled() )
		{
			super.setEnabled(false);
		}
		else
		{
			// Otherwise only an 'authorized' property of false forces the link off; when the
			// property is absent, the requested state is kept.
			Boolean authorization = (Boolean) node.getProperty("authorized");
			if ( authorization != null && authorization == Boolean.FALSE )
			{
				enabled = false;
			}
			super.setEnabled(enabled);
		}
	}

	// add additional information to title in case of rtc is disabled.
	public void setTitle(String title)
	{
		if ( feature != null && feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled() )
		{
			title += feature.getAdditionalText();
		}
		super.setTitle(title);
	}

	/**
	 * Empty override, so this link never asks an enclosing scroll pane to scroll it into view.
	 */
	public void scrollRectToVisible(Rectangle aRect)
	{
	}

}
