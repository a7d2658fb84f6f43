package no.dravivio.client.gui.toolbar;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Plain tool bar for placing buttons inside panels: not floatable, rollover
 * buttons, no border and transparent.
 */
public class AxxBasicToolbar extends JToolBar
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a horizontal tool bar.
	 */
	public AxxBasicToolbar()
	{
		this(SwingConstants.HORIZONTAL);
	}

	/**
	 * Creates a tool bar.
	 * @param orientation {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 */
	public AxxBasicToolbar(int orientation)
	{
		super(orientation);
		setFloatable(false);
		setRollover(true);
		setBorderPainted(false);
		// Removing the border as well as not painting it leaves no insets around the buttons.
		setBorder(null);
		// Transparent, so the background of the panel holding the bar shows through.
		setOpaque(false);
	}
}
