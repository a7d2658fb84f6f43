package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Editor of a text of several lines in the room of one line (a table
 * cell): the text area shows in the cell, and an arrow button drops it
 * down in a larger popup for editing; when the popup closes the text area
 * goes back into the cell.
 */
public class AxxTextCombo extends JPanel
{
	private static final long serialVersionUID = 1866216584553309497L;

	/** Number of rows of the popup. */
	private static final int POPUP_ROWS = 6;

	private AxxTextArea textArea;
	private BasicArrowButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
	private JPopupMenu popup = new JPopupMenu();
	private JScrollPane popupScroll = new JScrollPane();

	/**
	 * Creates the editor of a text area.
	 * @param textArea the text area
	 */
	public AxxTextCombo(AxxTextArea textArea)
	{
		super(new BorderLayout());
		this.textArea = textArea;
		add(textArea, BorderLayout.CENTER);
		add(arrow, BorderLayout.EAST);
		popup.add(popupScroll);
		// The arrow does not take the focus, so a click leaves it in the text area.
		arrow.setFocusable(false);
		arrow.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showPopup();
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}

			// Both ways of closing put the text area back; takeBack does nothing on the second
			// call.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				takeBack();
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
				takeBack();
			}
		});
	}

	/**
	 * Moves the text area into the popup and shows it below the editor.
	 */
	private void showPopup()
	{
		// Ignored while disabled or already open, so the text area is never moved twice.
		if (!isEnabled() || popup.isVisible())
		{
			return;
		}
		// The text area leaves the cell before the scroll pane takes it, since a component has one
		// parent.
		remove(textArea);
		popupScroll.setViewportView(textArea);
		// For example, a line height of 16 px gives 16 * 6 + 4 = 100 px.
		int height = textArea.getFontMetrics(textArea.getFont()).getHeight() * POPUP_ROWS + 4;
		// As wide as the editor, but at least 150 px.
		popupScroll.setPreferredSize(new Dimension(Math.max(getWidth(), 150), height));
		revalidate();
		popup.show(this, 0, 0);
		// Focus moves to the text area so typing goes on in the popup.
		textArea.requestFocus();
	}

	/**
	 * Puts the text area back into the editor.
	 */
	private void takeBack()
	{
		// Runs only while the text area is out of the editor.
		if (textArea.getParent() != this)
		{
			popupScroll.setViewportView(null);
			add(textArea, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	/**
	 * Enables or disables the text area and its arrow.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		textArea.setEnabled(enabled);
		arrow.setEnabled(enabled);
	}
}
