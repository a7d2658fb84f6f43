/*
 * Builds and refreshes a form label from a form node's properties, choosing on the first call
 * between a plain JLabel and a word-wrapping label that handles hyperlinks. getFormComponent
 * resolves and translates the text, then applies text, icon, tooltip and bold through the setters.
 * The setters route each call to whichever of the two components was built. getConstraints then
 * places that component in a GridBagLayout.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.text.AxxWordwrapLabel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

public class Label implements IFormElement  
{
	/**
	 * Parsed from the node's antialias property on every getFormComponent call; protected so
	 * subclasses can read it.
	 */
	protected boolean antialias = false;
	private AxxFormModel model;
	private AxxWordwrapLabel pane;
	private JLabel label;
	/**
	 * True until the first getFormComponent call picks between pane and label; later calls reuse
	 * that choice, so a node whose text later starts or stops with <html> keeps its first
	 * component.
	 */
	private boolean initialize = true;


	/**
	 * Method getFormComponent.
	 * @param model AxxFormModel
	 * @param node AxxFormNode
	 * @return JComponent
	 */
	public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value  )
	{
		String text = (String)node.getProperty("text");
		String icon = (String)node.getProperty("icon");
		String aa = (String)node.getProperty("antialias");
		String tip = (String)node.getProperty("tooltip");
		String bold = (String)node.getProperty("bold");

		this.model = model;
		antialias = FormUtil.getBoolean(aa);

		// A non-null value takes precedence over the node's text property; the text property is
		// first resolved against the model's context, then translated.
		if (value != null)
			text = TranslationManager.getInstance().getString(value.toString());
		else
			text = TranslationManager.getInstance().getString(CommandManager.resolveContext(text, model));
		// check if there is any localization strings
		if ("[?]".equals(text))
			text = "";

		if (initialize)
		{
			// Wordwrap...
			int fill = FormUtil.getFill(node, GridBagConstraints.NONE);
			// The word-wrap pane is chosen for text starting with <html> or for a node filled in
			// both directions; for example, plain text with fill BOTH still gets the pane.
			if (text != null && text.startsWith("<html>") || fill == GridBagConstraints.BOTH)
			{
				pane = initWordwrapLabel();
				pane.addHyperlinkListener(new HyperlinkListener()
				{
					// Activating a link resolves its description against the latest model and
					// hands it to the window's address handler. Hovering shows the resolved
					// address in the status bar, and leaving resets the status to the translated
					// $READY text.
					public void hyperlinkUpdate(HyperlinkEvent e)
					{
						HyperlinkEvent.EventType type = e.getEventType();
						Address address = new Address(e.getDescription());
						if (address != null)
						{
							if (type == HyperlinkEvent.EventType.ACTIVATED)
							{
								String resolvedAddress = CommandManager.resolveContext(address.toString(), Label.this.model);
								DesktopWindow app = DesktopWindow.getDesktopWindow(pane);
								app.getAddressable().handleAddress(new Address(resolvedAddress));
							}
							else if (type == HyperlinkEvent.EventType.ENTERED)
							{
								String resolvedAddress = CommandManager.resolveContext(address.toString(), Label.this.model);
								DesktopWindow app = DesktopWindow.getDesktopWindow(pane);
								app.setStatusText(resolvedAddress);
							}
							else if (type == HyperlinkEvent.EventType.EXITED)
							{
								DesktopWindow app = DesktopWindow.getDesktopWindow(pane);
								app.setStatusText(TranslationManager.getInstance().getString("$READY"));
							}
						}
					}
				});
			}
			else
			{
				label = initLabel();
			}
 			initialize = false;
		}

		// Text, icon and tooltip go through the setters below, which target whichever component
		// was just built.
		this.setText(text);
		if (icon != null && !icon.equals(""))
			this.setIcon(ResourceService.getInstance().getImage(icon));
		if (tip != null)
			this.setToolTipText(TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model)));
		// The bold property is applied to whichever of pane or label was built.
		if (bold != null)
		{
			JComponent c = (pane != null) ? pane : label;
			Font f = c.getFont();
			// Style bits are combined: PLAIN (0) with bold gives BOLD (1), and clearing bold from
			// BOLD|ITALIC (3) leaves ITALIC (2), so italic survives either way.
			if (bold.equalsIgnoreCase("true"))
				c.setFont(f.deriveFont(f.BOLD | f.getStyle()));
			else
				c.setFont(f.deriveFont(~f.BOLD & f.getStyle()));
		}

		// The returned component is named after the node.
		if (pane != null)
		{
			MgtUtil.setComponentName(node, pane);
			return pane;
		}
		MgtUtil.setComponentName(node, label);
		return label;
	}

	/**
	 * Factory hooks: a subclass can override these to supply its own label component.
	 */
	protected JLabel initLabel() {
		return new JLabel();
	}

	protected AxxWordwrapLabel initWordwrapLabel() {
		return new AxxWordwrapLabel();
	}

	/**
	 * Method getConstraints.
	 * @return Object
	 */
	public Object getConstraints( AxxFormNode node )
	{
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1.0, 0.0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST );
		// With no fill on the node, the default is BOTH for the word-wrap pane and HORIZONTAL for
		// a plain label; since this reads pane, it reflects the choice only after getFormComponent
		// has run.
		int fill = FormUtil.getFill(node, (pane != null) ? GridBagConstraints.BOTH: GridBagConstraints.HORIZONTAL);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}


	/**
	 * Like the other setters, this needs getFormComponent to have built a component first, because
	 * before that both pane and label are null.
	 */
	public void setText(String text)
	{
		if (pane != null)
			pane.setText( text );
		else
			label.setText( text );
	}


	public void setVisible(boolean visible)
	{
		if (pane != null)
			pane.setVisible( visible );
		else
			label.setVisible( visible );
	}

	public void setIcon(Icon icon)
	{
		if (pane != null)
			pane.setIcon(icon);
		else
			label.setIcon(icon);
	}

	public void setToolTipText(String tooltip)
	{
		if (pane != null)
			pane.setToolTipText(tooltip);
		else
			label.setToolTipText(tooltip);
	}



}
