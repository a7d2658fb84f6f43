package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Scroll pane of the client. Its viewport is an {@link AxxViewport}, which
 * shows a message while a table in it has no rows; the view is added
 * through the viewport so that the viewport can follow the table.
 */
public class AxxScrollPane extends JScrollPane
{
	private static final long serialVersionUID = -4420907061328413795L;

	/**
	 * Creates an empty scroll pane.
	 */
	public AxxScrollPane()
	{
		this(null);
	}

	/**
	 * Creates a scroll pane showing the view, with scroll bars as needed.
	 * @param view the component to show
	 */
	public AxxScrollPane(Component view)
	{
		this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Creates a scroll pane showing the view with the given scroll bar policies.
	 * @param view the component to show
	 * @param vsbPolicy the vertical scroll bar policy
	 * @param hsbPolicy the horizontal scroll bar policy
	 */
	public AxxScrollPane(Component view, int vsbPolicy, int hsbPolicy)
	{
		// The view is passed as null so that it goes through init, into the viewport made by
		// createViewport.
		super(null, vsbPolicy, hsbPolicy);
		init(view);
	}

	/**
	 * Puts the view into the viewport. A table gives the viewport its
	 * background, so that the area below the last row looks like the table.
	 * @param view the component to show, may be null
	 */
	public void init(Component view)
	{
		if (view == null)
		{
			// A null view leaves the viewport as it is.
			return;
		}
		JViewport viewport = getViewport();
		// Calling init again replaces the view instead of adding a second one.
		viewport.removeAll();
		viewport.add(view);
		if (view instanceof JTable)
		{
			viewport.setBackground(view.getBackground());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected JViewport createViewport()
	{
		// The JScrollPane constructor calls this, so every pane of this class gets an AxxViewport.
		return new AxxViewport();
	}
}
