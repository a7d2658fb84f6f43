package no.dravivio.client.gui;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress bar of the client. The value may be set from any thread; the
 * bar is changed on the event dispatch thread. The value
 * {@link IStatus#INDETERMINATE} makes the bar show that work goes on
 * without a known amount.
 */
public class AxxProgressBar extends JProgressBar
{
	private static final long serialVersionUID = 6245271826062745716L;

	/**
	 * Creates a horizontal progress bar.
	 * @param min the minimum value
	 * @param max the maximum value
	 */
	public AxxProgressBar(int min, int max)
	{
		super(min, max);
	}

	/**
	 * Sets the value; {@link IStatus#INDETERMINATE} switches to indeterminate mode.
	 * @param n the value
	 */
	public void setValue(final int n)
	{
		// From another thread the call is posted to the event dispatch thread and repeated there;
		// the bar changes later, in the order of the calls.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setValue(n);
				}
			});
			return;
		}
		if (n == IStatus.INDETERMINATE)
		{
			setIndeterminate(true);
		}
		else
		{
			// A real value ends the indeterminate mode before it is shown.
			if (isIndeterminate())
			{
				setIndeterminate(false);
			}
			super.setValue(n);
		}
	}
}
