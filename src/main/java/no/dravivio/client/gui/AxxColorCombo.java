package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Combo box choosing a colour: it shows the colour, and drops down a grid
 * of colours and a button opening the colour chooser.
 */
public class AxxColorCombo extends AxxGenericCombo
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = 7812993457316813470L;

	/** The colours of the grid. */
	static final Color[] COLORS = {
		Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black,
		Color.red, Color.pink, Color.orange, Color.yellow, Color.green,
		Color.magenta, Color.cyan, Color.blue, new Color(0, 0, 128), new Color(128, 0, 0),
		new Color(0, 128, 0), new Color(128, 128, 0), new Color(0, 128, 128), new Color(128, 0, 128), new Color(255, 204, 153)
	};

	private AxxColorLabel field = new AxxColorLabel();
	private AxxPopupMenu popup = new AxxPopupMenu();
	/**
	 * Null until a colour is set.
	 */
	private Color color;

	/**
	 * Creates a combo without colour.
	 */
	public AxxColorCombo()
	{
		super();
		add(field);
		// Zero rows means as many rows as needed in five columns, so the 20 colours make 4 rows.
		JPanel grid = new JPanel(new GridLayout(0, 5, 2, 2));
		grid.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		grid.setOpaque(false);
		for (int i = 0; i < COLORS.length; i++)
		{
			grid.add(createSwatch(COLORS[i]));
		}
		popup.add(grid);
		JButton more = new AxxButton("More colors...", null);
		more.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The menu is hidden before the modal chooser opens, so it does not stay open
				// behind the dialog.
				popup.setVisible(false);
				// The chooser starts at the current colour and returns null on cancel, and the
				// colour is then kept.
				Color c = JColorChooser.showDialog(AxxColorCombo.this, null, color);
				if (c != null)
				{
					setColor(c);
				}
			}
		});
		popup.add(more);
		setPopupMenu(popup);
	}

	/**
	 * Creates a button of the grid choosing a colour.
	 */
	private JButton createSwatch(final Color c)
	{
		JButton b = new JButton();
		b.setBackground(c);
		b.setPreferredSize(new Dimension(16, 16));
		b.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		// Not focusable, so a click does not move the keyboard focus onto the swatch.
		b.setFocusable(false);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				popup.setVisible(false);
				setColor(c);
			}
		});
		return b;
	}

	/**
	 * Shows a colour.
	 * @param color the colour, null for none
	 */
	public void setColor(Color color)
	{
		// No listener is told of the change; callers read getColor().
		this.color = color;
		field.setColor(color);
	}

	/**
	 * Gets the colour chosen.
	 * @return the colour, or null
	 */
	public Color getColor()
	{
		return color;
	}
}
