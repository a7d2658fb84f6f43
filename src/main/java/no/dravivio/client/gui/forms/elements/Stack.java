/*
 * Shows one of several named child pages in a card layout and switches between them when a form
 * event targets it. getFormComponent stores the model, the translated 'selected' page name and the
 * 'field' key. add records each page name and shows the page whose name equals selected.
 * handleEvent takes a page name from the event data (a map entry under field, an enum or a string)
 * and shows that page if it is known and has a node in the model, redirecting to the node's
 * 'reference' page when that page is also known. Any other outcome shows a blank card.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;

public class Stack extends JPanel implements ITargetable, IFormElement
{
	/**
	 * Card name of the empty label used when no valid page can be shown.
	 */
	private static final String BLANK = "Stack.#blank_page#";

	private AxxFormModel model;
	private String selected;

	private CardLayout cardLayout;
	private String field;
	/**
	 * Every name passed to add, the blank card included; handleEvent uses it to reject unknown
	 * targets.
	 */
	private Set pages;

	public Stack()
	{
		setOpaque(false);
		cardLayout = new CardLayout();
		setLayout(cardLayout);

		pages = new TreeSet();
		// The blank card goes in first and is recorded in pages through the add override, so card
		// layout shows it until a page is selected.
		add(new JLabel(""), BLANK);
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value)
	{
		// remember the model for target evaluation
		this.model = model;

		// The selected name is translated so it can match translated page names given to add.
		selected = (String) node.getProperty("selected");
		selected = TranslationManager.getInstance().getString(selected);

		field = (String) node.getProperty("field");

		MgtUtil.setComponentName(node, this);
		return this;
	}

	public Object getConstraints(AxxFormNode node)
	{
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	/**
	 * Registers the page and shows it if it is the selected one
	 */
	public void add(Component component, Object constraints)
	{
		// Runs for every child. Only String constraints can match selected, and because pages is a
		// TreeSet, all constraints must be comparable with each other.
		pages.add(constraints);
		super.add(component, constraints);

		if ( constraints instanceof String && constraints.equals( selected ) )
		{
			cardLayout.show( this, (String) constraints );
		}
	}

	/**
	 * @see no.dravivio.client.gui.forms.ITargetable#handleEvent(no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public void handleEvent( AxxFormNode source, Object data )
	{
		// Any data that yields no usable page name ends on the blank card.
		String page = BLANK;

		if ( data != null )
		{
			// an object with several values was supplied, try to extract the selected page
			if ( data instanceof Map )
			{
				try
				{
					// The map entry under field selects the page: an AxxEnum gives its id, an
					// AxxStringEnum its label, and other types leave the blank card.
					Object value = ((Map) data).get(field);
					if ( value instanceof AxxEnum )
					{
						page = ((AxxEnum) value).getId();
					}
					else if ( value instanceof AxxStringEnum)
					{
						page = ((AxxStringEnum) value).getLabel();
					}
				}
				catch (Exception e)
				{
					// A failure while reading the map is reported as a missing 'field' argument,
					// and the blank card is shown.
					DesktopWindow.getDesktopWindow(this).getApplicationContext().showErrorDialog(
							TranslationManager.getInstance().getFormattedString(
									"$FormViewer.MISSING_ARGUMENT", new Object[] { "field" }));
				}
			}

			// a single enum was supplied
			else if ( data instanceof AxxEnum )
			{
				// An enum is matched by its id first and by its label only when the id is null.
				page = ((AxxEnum) data).getId();
				if ( page == null )
				{
					page = ((AxxEnum) data).getLabel();
				}
			}

			// a single string enum was supplied
			else if ( data instanceof AxxStringEnum )
			{
				page = ((AxxStringEnum) data).getLabel();
			}

			else if ( data instanceof String )
			{
				page = (String) data;
			}

			// wrong type of data supplied
			else
			{
				DesktopWindow.getDesktopWindow(this).getApplicationContext().showErrorDialog(
						TranslationManager.getInstance().getString("$FormViewer.TARGET_NOT_SUPPORTED"));
			}
		}

		// If the page's node references another known page, show that one instead
		if ( page != null && pages.contains(page) )
		{
			// A known page with no node in the model still falls back to blank; for example, page
			// "b" was added, but model.getNode("b") returns null, so BLANK is shown.
			AxxFormNode node = model.getNode(page);
			if ( node != null )
			{
				String ref = (String) node.getProperty("reference");
				if ( ref != null && pages.contains(ref) )
					page = ref;
			}
			else
			{
				page = BLANK;
			}
		}
		else
		{
			page = BLANK;
		}
		// Each event shows exactly one card, blank when nothing matched.
		cardLayout.show( this, page.toString() );
	}
}
