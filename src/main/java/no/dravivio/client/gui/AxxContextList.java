package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.common.lang.TranslationManager;

/**
 * Group of a context bar ({@link AxxContextBar}): a title that opens and
 * closes the group, and below it the components added to the group (such
 * as links), one under the other. A simple group has a plain look.
 */
public class AxxContextList extends JPanel
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -604006787653347316L;

	/** Default indent of the items. */
	private static final int INDENT = 8;

	private JLabel title = new JLabel();
	private JPanel items = new JPanel(new GridBagLayout());
	/**
	 * Set by setShown in the constructor.
	 */
	private boolean shown;
	/** True while the group builds its own parts. */
	private boolean building = true;
	private int indent;

	/**
	 * Creates an open group.
	 * @param title the title or translation key, null for none
	 */
	public AxxContextList(String title)
	{
		this(title, true);
	}

	/**
	 * Creates a group.
	 * @param title the title or translation key, null for none
	 * @param shown true to show the items, false to show only the title
	 */
	public AxxContextList(String title, boolean shown)
	{
		this(title, INDENT, shown);
	}

	/**
	 * Creates an open group with an indent of its items.
	 * @param title the title or translation key, null for none
	 * @param indent the indent of the items in pixels
	 */
	public AxxContextList(String title, int indent)
	{
		this(title, indent, true);
	}

	private AxxContextList(String title, int indent, boolean shown)
	{
		super(new BorderLayout());
		this.indent = indent;
		// A null title leaves the label empty and hidden; other titles are translated.
		this.title.setText(title != null ? TranslationManager.getInstance().getString(title) : null);
		this.title.setVisible(title != null);
		this.title.setFont(this.title.getFont().deriveFont(Font.BOLD));
		this.title.setOpaque(true);
		this.title.setBackground(SystemColor.control);
		this.title.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, SystemColor.controlShadow),
				BorderFactory.createEmptyBorder(3, 4, 3, 4)));
		// A click anywhere on the title opens or closes the group.
		this.title.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				setShown(!isShown());
			}
		});
		items.setOpaque(false);
		// The indent is the left inset of the items.
		items.setBorder(BorderFactory.createEmptyBorder(4, indent, 4, 4));
		add(this.title, BorderLayout.NORTH);
		add(items, BorderLayout.CENTER);
		// The title and items are added above while building is still true, so they go into the
		// group itself. After this, adds go among the items.
		building = false;
		setBorder(BorderFactory.createLineBorder(SystemColor.controlShadow));
		// Runs last, once the items panel exists.
		setShown(shown);
	}

	/**
	 * Gives the group a plain look: no frame, no shaded title, no indent.
	 */
	public void setSimple()
	{
		setBorder(null);
		title.setOpaque(false);
		title.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		// The default indent drops to 0 and a custom one stays: 8 gives 0, and 20 stays 20.
		items.setBorder(BorderFactory.createEmptyBorder(0, indent == INDENT ? 0 : indent, 0, 0));
	}

	/**
	 * Shows or hides the items of the group.
	 * @param shown true to show them
	 */
	public void setShown(boolean shown)
	{
		this.shown = shown;
		items.setVisible(shown);
		revalidate();
		repaint();
	}

	/**
	 * Tells whether the items are shown.
	 * @return true if shown
	 */
	public boolean isShown()
	{
		return shown;
	}

	/**
	 * Marks the group as the selected one of its bar.
	 */
	void setSelected(boolean selected)
	{
		// The title of the selected group is drawn in the highlight colour.
		title.setForeground(selected ? SystemColor.textHighlight : SystemColor.controlText);
	}

	/**
	 * Puts the components added to the group among its items.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if (building)
		{
			super.addImpl(comp, constraints, index);
			return;
		}
		if (comp instanceof javax.swing.JComponent)
		{
			((javax.swing.JComponent) comp).setAlignmentX(LEFT_ALIGNMENT);
		}
		// One item per row at the top left, stretched to the width, with 1 pixel above and below.
		items.add(comp, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0), index);
		items.revalidate();
	}

	/**
	 * Removes an item.
	 */
	public void remove(Component comp)
	{
		// Items are removed from the items panel; anything else, such as the title, goes to the
		// panel itself.
		if (comp.getParent() == items)
		{
			items.remove(comp);
			items.revalidate();
			items.repaint();
		}
		else
		{
			super.remove(comp);
		}
	}

	/**
	 * Removes all items, keeping the title.
	 */
	public void removeAll()
	{
		// After building, the title and items panel stay and only the items go.
		if (building)
		{
			super.removeAll();
			return;
		}
		items.removeAll();
		items.revalidate();
		items.repaint();
	}
}
