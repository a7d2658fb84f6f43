package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Message to the user, shown below the component it is about. Shown or
 * hidden with {@link #showMessage(boolean)}, it slides in and out unless the
 * transition is turned off. The property change listeners are told when an
 * animation starts ({@link #ANIMATION_STARTED}) and when it is complete
 * ({@link #ANIMATION_COMPLETE}), as the room it takes changes.
 */
public class AxxValidationMessage extends AxxLabel
{
	private static final long serialVersionUID = -5183398744536389913L;

	/** Property fired when an animation starts. */
	public static final String ANIMATION_STARTED = "AnimationStarted";
	/** Property fired when an animation is complete. */
	public static final String ANIMATION_COMPLETE = "AnimationComplete";

	/** The ways the message appears. */
	public static enum TRANSITION_TYPE
	{
		/** Shown and hidden at once. */
		NONE,
		/** Slides in and out. */
		SLIDE
	}

	/** Steps of a slide. */
	private static final int STEPS = 8;

	private TRANSITION_TYPE transition = TRANSITION_TYPE.SLIDE;
	/** Part of the height shown, from 0 to STEPS. */
	private int shown = STEPS;
	/** True while sliding in, false while sliding out. */
	private boolean showing;
	/**
	 * Eight steps of 25 ms make a slide last about 200 ms.
	 */
	private Timer timer = new Timer(25, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			step();
		}
	});

	/**
	 * Creates an empty message.
	 */
	public AxxValidationMessage()
	{
		this(null);
	}

	/**
	 * Creates a message.
	 * @param text the text or translation key
	 */
	public AxxValidationMessage(String text)
	{
		super(text);
	}

	/**
	 * Chooses how the message appears.
	 * @param transition the transition
	 */
	public void setTransition(TRANSITION_TYPE transition)
	{
		this.transition = transition;
	}

	/**
	 * Shows or hides the message.
	 * @param show true to show it
	 */
	public void showMessage(boolean show)
	{
		// A call for the state already shown is ignored only when no slide runs; during a slide it
		// goes on, so the slide can be turned around.
		if (show == isVisible() && !timer.isRunning())
		{
			return;
		}
		if (transition == TRANSITION_TYPE.NONE)
		{
			timer.stop();
			// Reset so that a later slide out starts from the full height.
			shown = STEPS;
			setVisible(show);
			revalidateParent();
			return;
		}
		showing = show;
		// Starts from no height only when hidden; turning round a slide out goes on from the
		// height reached.
		if (show && !isVisible())
		{
			shown = 0;
			setVisible(true);
		}
		firePropertyChange(ANIMATION_STARTED, false, true);
		timer.start();
	}

	/**
	 * Moves the slide one step.
	 */
	private void step()
	{
		shown += showing ? 1 : -1;
		if (shown >= STEPS || shown <= 0)
		{
			timer.stop();
			if (shown <= 0)
			{
				setVisible(false);
			}
			// The timer is stopped first, so getPreferredSize gives the full height again and
			// shown is ready for the next slide.
			shown = STEPS;
			revalidateParent();
			firePropertyChange(ANIMATION_COMPLETE, false, true);
			return;
		}
		revalidateParent();
	}

	private void revalidateParent()
	{
		revalidate();
		if (getParent() != null)
		{
			getParent().validate();
			getParent().repaint();
		}
	}

	/**
	 * Gets the size, of which a sliding message shows a part of the height.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// Field initializers run after the super constructor, so timer is null if that constructor
		// asks for the size.
		if (timer != null && timer.isRunning())
		{
			// Integer division: a height of 24 at step 3 gives 24 * 3 / 8 = 9.
			d.height = d.height * shown / STEPS;
		}
		return d;
	}
}
