package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import no.dravivio.common.Env;

/**
 * Window showing the brand of the product: the logon, import and about
 * dialogs. A background image fills the window; the input of the dialog
 * goes into {@link #centerPanel}, at the bounds the dialog gives it, and
 * parts added with an Env as constraints are placed by its "pos" (Point),
 * "dim" (Dimension) and "align" (center, left or right of pos). A status
 * bar at the bottom shows the status and holds the close button.
 * <p>
 * The configuration ({@link #setConfig(Env)}) may give the background
 * "image", the "size" of the window, the "font" and the text "color", and
 * whether the buttons are "flat".
 */
public abstract class BrandDialog extends DesktopWindow
{
	/** Font of the texts of the dialog. */
	protected Font defaultFont = DesktopWindow.getFont();
	/** Colour of the texts of the dialog. */
	protected Color fgColor = Color.black;
	/** True if the buttons of the dialog are flat. */
	protected boolean flat;
	/** True to leave the buttons out of the status bar. */
	protected boolean hideStatusbarButtons;
	/** Border of the buttons of the dialog, if set. */
	protected Border border;
	/** Border of the button that has the focus, if set. */
	protected Border focusBorder;
	/** Panel of the input of the dialog, over the background. */
	protected JPanel centerPanel = new JPanel(new BoundsLayout());

	private ImageIcon background;
	private BrandPanel brandPanel = new BrandPanel();
	private Statusbar statusbar = new Statusbar("Status");
	private ExitButton closeButton = new ExitButton(Color.gray, Color.gray);

	/**
	 * Panel painting the background image.
	 */
	private class BrandPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		BrandPanel()
		{
			super(new BrandLayout());
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			// An image that did not load has no width and is not drawn.
			if (background != null && background.getIconWidth() > 0)
			{
				// The image is stretched to the whole panel.
				g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
			}
		}

		public Dimension getPreferredSize()
		{
			Dimension d = super.getPreferredSize();
			if (background != null && background.getIconWidth() > 0)
			{
				// The panel is at least as large as the image.
				d.width = Math.max(d.width, background.getIconWidth());
				d.height = Math.max(d.height, background.getIconHeight());
			}
			return d;
		}
	}

	/**
	 * Border layout that also places parts given an Env by its pos, dim and align.
	 */
	private static class BrandLayout extends BorderLayout
	{
		private static final long serialVersionUID = 1L;
		private Map<Component, Env> placed = new HashMap<Component, Env>();

		public void addLayoutComponent(Component comp, Object constraints)
		{
			if (constraints instanceof Env)
			{
				// Parts with an Env stay out of the border layout and are only placed here.
				placed.put(comp, (Env) constraints);
			}
			else
			{
				super.addLayoutComponent(comp, constraints);
			}
		}

		public void removeLayoutComponent(Component comp)
		{
			placed.remove(comp);
			super.removeLayoutComponent(comp);
		}

		public void layoutContainer(Container target)
		{
			// Order matters: the border layout runs first, then the Env parts get their own bounds
			// on top of it.
			super.layoutContainer(target);
			for (Iterator<Map.Entry<Component, Env>> it = placed.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry<Component, Env> entry = it.next();
				entry.getKey().setBounds(bounds(entry.getKey(), entry.getValue(), target));
			}
		}

		public Dimension preferredLayoutSize(Container target)
		{
			Dimension d = super.preferredLayoutSize(target);
			for (Iterator<Map.Entry<Component, Env>> it = placed.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry<Component, Env> entry = it.next();
				Rectangle r = bounds(entry.getKey(), entry.getValue(), target);
				// The preferred size reaches the far edge of every placed part.
				d.width = Math.max(d.width, r.x + r.width);
				d.height = Math.max(d.height, r.y + r.height);
			}
			return d;
		}

		/**
		 * Works out the bounds of a part from its Env.
		 */
		private static Rectangle bounds(Component comp, Env env, Container target)
		{
			Dimension dim = env.getDimension("dim", comp.getPreferredSize());
			Point pos = env.getPoint("pos", null);
			Rectangle r = new Rectangle(0, 0, dim.width, dim.height);
			if (pos == null)
			{
				// Without pos the part is centred: a part 100 wide in a target 400 wide gets x =
				// 150.
				r.translate((target.getWidth() - dim.width) / 2, (target.getHeight() - dim.height) / 2);
				return r;
			}
			// Lower case, so "Center" and "RIGHT" also match.
			String align = env.getString("align", "center").toLowerCase();
			if ("center".equals(align))
			{
				// pos.x is the middle: pos.x 200 and width 100 give x = 150.
				r.translate(pos.x - dim.width / 2, pos.y);
			}
			else if ("right".equals(align))
			{
				r.translate(pos.x - dim.width, pos.y);
			}
			else
			{
				// Any other align, "left" or unknown, puts the left edge at pos.
				r.translate(pos.x, pos.y);
			}
			return r;
		}
	}

	/**
	 * Layout keeping the bounds set on the parts; a part without bounds gets
	 * its preferred size in the middle.
	 */
	private static class BoundsLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension d = new Dimension(0, 0);
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Rectangle r = comps[i].getBounds();
				Dimension p = comps[i].getPreferredSize();
				// A part with no bounds yet counts with its preferred size only, without its
				// position.
				d.width = Math.max(d.width, r.width > 0 ? r.x + r.width : p.width);
				d.height = Math.max(d.height, r.height > 0 ? r.y + r.height : p.height);
			}
			Insets insets = parent.getInsets();
			d.width += insets.left + insets.right;
			d.height += insets.top + insets.bottom;
			return d;
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			// No minimum size; the dialog may shrink the panel to nothing.
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent)
		{
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Rectangle r = comps[i].getBounds();
				// Bounds set by the dialog are kept; only a part with no width or height is
				// centred at its preferred size.
				if (r.width <= 0 || r.height <= 0)
				{
					Dimension p = comps[i].getPreferredSize();
					comps[i].setBounds((parent.getWidth() - p.width) / 2, (parent.getHeight() - p.height) / 2,
							p.width, p.height);
				}
			}
		}
	}

	/**
	 * Creates the dialog with its background panel.
	 */
	public BrandDialog()
	{
		super();
		// Not opaque, so the background image shows through.
		centerPanel.setOpaque(false);
		brandPanel.add(centerPanel, BorderLayout.CENTER);
		setContentPane(brandPanel);
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// windowClosing runs before dispose, while the window still exists.
				windowClosing();
				dispose();
			}
		});
	}

	/**
	 * Puts the status bar, with the close button, at the bottom of the dialog.
	 */
	public void initUI()
	{
		// hideStatusbarButtons must be set before this; the lookup keeps a second call from adding
		// the button twice.
		if (!hideStatusbarButtons && statusbar.getItem("CLOSE") == null)
		{
			statusbar.add("CLOSE", closeButton);
		}
		if (getStatusbar() == null)
		{
			addStatusbar(statusbar);
		}
	}

	/**
	 * Reads the look of the dialog from the configuration.
	 */
	public void setConfig(Env e)
	{
		super.setConfig(e);
		if (e == null)
		{
			return;
		}
		// Keys not given keep the current values.
		String image = e.getString("image");
		if (image != null)
		{
			background = no.dravivio.common.resource.ResourceService.getInstance().getImage(image);
		}
		defaultFont = e.getFont("font", defaultFont);
		fgColor = e.getColor("color", fgColor);
		flat = e.getBoolean("flat", flat);
		Dimension size = e.getDimension("size", null);
		if (size != null)
		{
			brandPanel.setPreferredSize(size);
			// The window is taller by the status bar: a size of 400x300 with a status bar 20 high
			// gives 400x320.
			setSize(size.width, size.height + statusbar.getPreferredSize().height);
		}
		brandPanel.revalidate();
		brandPanel.repaint();
	}

	/**
	 * Makes a button of the dialog flat (no frame or filling, in the text
	 * colour of the dialog), or gives it back its look.
	 * @param button the button
	 * @param flat true to make it flat
	 */
	protected void makeFlat(AxxButton button, boolean flat)
	{
		button.setContentAreaFilled(!flat);
		button.setBorderPainted(!flat);
		button.setOpaque(!flat);
		if (flat)
		{
			// The foreground is set only when flat; making a button not flat leaves its colour as
			// it is.
			button.setForeground(fgColor);
		}
		if (border != null)
		{
			button.setBorder(border);
			button.addFocusListener(new FocusAdapter()
			{
				// The borders are read when the focus moves, so a later change of border or
				// focusBorder takes effect.
				public void focusGained(FocusEvent ev)
				{
					if (focusBorder != null)
					{
						((AxxButton) ev.getComponent()).setBorder(focusBorder);
					}
				}

				public void focusLost(FocusEvent ev)
				{
					((AxxButton) ev.getComponent()).setBorder(border);
				}
			});
		}
	}

	/**
	 * Enables or disables the close button, so that the dialog cannot be
	 * closed while it is busy.
	 * @param enabled true to enable it
	 */
	public void setCloseButtonEnabled(boolean enabled)
	{
		closeButton.setEnabled(enabled);
	}
}
