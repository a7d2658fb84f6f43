/*
 * A JList that draws every row with one shared hyperlink renderer, wraps each row's text to the
 * list width and highlights the row whose text is under the mouse. The mouse listener hit-tests
 * the pointer against the renderer and stores the hovered row in item. Each render call reads item
 * to mark that row active, and records the row's selection in isSelected for the paint that
 * follows. Resizing the list re-runs the UI layout so wrapped row heights follow the new width.
 */
package no.dravivio.client.appl.formwizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

public class HyperlinkJList extends JList
{
	private static final int MARGIN = 10;
	/**
	 * Written by getListCellRendererComponent and read by paintComponent, because the single
	 * renderer instance is reused for every row and must carry that row's selection into its
	 * paint.
	 */
	private boolean isSelected;

	private class SidebarUI extends BasicListUI
	{
		// Exposes updateLayoutState so the list can re-layout when resized
		@Override
		public void updateLayoutState()
		{
			super.updateLayoutState();
		}
	}

	private class Renderer extends AxxStepHyperlink implements ListCellRenderer
	{
		public Renderer()
		{
			setBorder(new EmptyBorder(5, MARGIN, 5, MARGIN));
			setFocusPainted(false);
		}

		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (HyperlinkJList.this.isSelected)
			{
				Color c = HyperlinkJList.this.getSelectionBackground();
				int alpha = c.getAlpha();
				// Makes the gradient top more transparent than the bottom, for example alpha 255
				// gives a top of 195, and alpha 40 is clamped to 0.
				alpha = Math.max(alpha - 60, 0);
				Color top = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
				Paint p = new GradientPaint(new Point(0, 0), top, new Point(0,
						getHeight()), c, false);
				g2.setPaint(p);
				g2.fillRoundRect(0, 0, getWidth(), getHeight(), MARGIN, MARGIN);
				g2.setPaint(c);
				g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, MARGIN, MARGIN);
			}

			super.paintComponent(g);
		}

		public Dimension getPreferredSize()
		{
			Dimension size = super.getPreferredSize();
			// Zero width keeps the text's natural width from widening the list's cells, so rows
			// take the list width and only the height drives row layout.
			size.width = 0;
			return size;
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// Base width
			int width = HyperlinkJList.this.getWidth();

			// Margin adjustment
			Border b = getBorder();
			if (b != null)
			{
				Insets i = b.getBorderInsets(HyperlinkJList.this);
				width -= (i.left + i.right);
			}

			HyperlinkJList.this.isSelected = isSelected;

			setText(value != null ? value.toString() : "");

			// Adjust wrapping width
			setSize(new Dimension(width, 1000));
			// With the width fixed by the previous call, the preferred height is the height of the
			// text at that width; the row is then given exactly that height.
			setSize(new Dimension(width, getPreferredSize().height));

			// item is the hovered row, or -1 when the pointer is over no link text.
			setActive(HyperlinkJList.this.item == index);

			return this;
		}
	}

	private Renderer renderer = new Renderer();

	public HyperlinkJList()
	{
		this(new DefaultListModel());
	}

	public HyperlinkJList(ListModel model)
	{
		super(model);

		// setBounds casts getUI() to SidebarUI, so this UI must stay installed.
		setUI(new SidebarUI());
		setOpaque(false);

		this.setCellRenderer(renderer);

		addMouseMotionListener(mouseListener);
		addMouseListener(mouseListener);
	}

	/**
	 * Row repainted on the next move so its highlight is cleared; -1 means none.
	 */
	int oldItem = -1;
	int item = -1;

	private MouseInputListener mouseListener = new MouseInputAdapter()
	{
		public void mouseMoved(MouseEvent e)
		{
			int index = HyperlinkJList.this.locationToIndex(e.getPoint());
			Rectangle rect = HyperlinkJList.this.getCellBounds(index, index);
			// locationToIndex gives -1 on an empty list, and then getCellBounds returns null.
			if (rect != null)
			{
				// Puts the renderer at the row's bounds so isMouseOverText can test cell-relative
				// x and y.
				renderer.setBounds(rect);
				int x = e.getX() - rect.x;
				int y = e.getY() - rect.y;
				if (renderer.isMouseOverText(x, y))
				{
					HyperlinkJList.this.item = index;
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else
				{
					HyperlinkJList.this.item = -1;
					setCursor(Cursor.getDefaultCursor());
				}
				HyperlinkJList.this.repaint(rect);
				if (oldItem != -1)
				{
					rect = HyperlinkJList.this.getCellBounds(oldItem, oldItem);
					HyperlinkJList.this.repaint(rect);
				}
				oldItem = HyperlinkJList.this.item;
			}
		}

		public void mouseExited(MouseEvent e)
		{
			if (oldItem != -1)
			{
				Rectangle rect = HyperlinkJList.this.getCellBounds(oldItem, oldItem);
				HyperlinkJList.this.item = -1;
				HyperlinkJList.this.repaint(rect);
			}
		}
	};

	public void setBounds(int x, int y, int w, int h)
	{
		// Row heights depend on the wrapped width, so the cached layout is recomputed whenever the
		// bounds change.
		super.setBounds(x, y, w, h);

		((SidebarUI) getUI()).updateLayoutState();
	}
}
