package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Image shown in the middle of the screen while the client starts. It goes
 * away when the first window of the client is set with
 * {@link #setComponent(DesktopWindow)}, or else after its wait time.
 */
public class SplashScreen extends JWindow
{
	private static final long serialVersionUID = 1806917000524898497L;

	/** The splash screen shown, or null. */
	private static SplashScreen current;

	private Timer timer;

	/**
	 * Shows a splash screen of an image file.
	 * @param file the image file
	 * @param owner the owner frame, may be null
	 * @param waitTime the longest time it is shown, in seconds
	 */
	public SplashScreen(String file, Frame owner, int waitTime)
	{
		this(new ImageIcon(file), owner, waitTime);
	}

	/**
	 * Shows a splash screen of an image.
	 * @param image the image
	 * @param owner the owner frame, may be null
	 * @param waitTime the longest time it is shown, in seconds
	 */
	public SplashScreen(ImageIcon image, Frame owner, int waitTime)
	{
		super(owner);
		getContentPane().add(new JLabel(image));
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		// Wait times below one second are raised to one. For example, 3 gives a 3000 ms timer, and
		// 0 or -2 give 1000 ms.
		timer = new Timer(Math.max(1, waitTime) * 1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		// The timer fires once, and then close runs.
		timer.setRepeats(false);
		// Only one splash screen is shown at a time. A new one closes the one before it and takes
		// its place as current.
		synchronized (SplashScreen.class)
		{
			if (current != null)
			{
				current.close();
			}
			current = this;
		}
		setVisible(true);
		timer.start();
	}

	/**
	 * Takes the splash screen away.
	 */
	private void close()
	{
		timer.stop();
		synchronized (SplashScreen.class)
		{
			// current is cleared only while it is still this screen, so closing an older splash
			// screen does not forget a newer one.
			if (current == this)
			{
				current = null;
			}
		}
		// Hiding and disposing are put on the event dispatch thread, because setComponent may call
		// close from any thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Tells that the first window of the client is shown, which takes the
	 * splash screen away.
	 * @param window the window shown
	 */
	public static void setComponent(DesktopWindow window)
	{
		SplashScreen splash;
		synchronized (SplashScreen.class)
		{
			splash = current;
		}
		// A null window leaves the splash screen to its timer.
		if (splash != null && window != null)
		{
			splash.close();
		}
	}
}
