package no.dravivio.client.gui;

import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;

/**
 * Place of a {@link Toolbar} in a {@link ToolbarContainer}: the row and the
 * horizontal position in that row, and whether it is shown. The constraints
 * are stored in and read from the configuration as an Env with the keys
 * "row", "x" and "visible".
 */
public class ToolbarConstraints implements ICleanUp
{
	/** Key of the row in the configuration. */
	private static final String ROW = "row";
	/** Key of the position in the configuration. */
	private static final String X = "x";
	/** Key of the visibility in the configuration. */
	private static final String VISIBLE = "visible";

	/** The row, -1 for a new row below the others. */
	private int row;
	/** The horizontal position in pixels. */
	private int x;
	/** True if the toolbar is shown. */
	private boolean visible = true;
	/** The configuration read, kept up to date by getEnv. */
	private Env env;

	/**
	 * Creates constraints.
	 * @param row the row, -1 for a new row below the others
	 * @param x the horizontal position in pixels
	 */
	public ToolbarConstraints(int row, int x)
	{
		this.row = row;
		this.x = x;
	}

	/**
	 * Creates constraints from the configuration.
	 * @param env the configuration written by {@link #getEnv()}
	 */
	public ToolbarConstraints(Env env)
	{
		// A missing row gives -1, which means a new row below the others. A missing x gives 0, and
		// a missing visible gives true.
		this(env.getInt(ROW, -1), env.getInt(X, 0));
		this.visible = env.getBoolean(VISIBLE, true);
		// The Env read is kept, so getEnv writes back into it and leaves any other entries in it
		// as they are.
		this.env = env;
	}

	/**
	 * Gets the row.
	 * @return the row, -1 for a new row below the others
	 */
	public int getRow()
	{
		return row;
	}

	/**
	 * Sets the row.
	 * @param row the row
	 */
	public void setRow(int row)
	{
		this.row = row;
	}

	/**
	 * Gets the horizontal position.
	 * @return the position in pixels
	 */
	public int getX()
	{
		return x;
	}

	/**
	 * Sets the horizontal position.
	 * @param x the position in pixels
	 */
	public void setX(int x)
	{
		this.x = x;
	}

	/**
	 * Tells whether the toolbar is shown.
	 * @return true if shown
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Sets whether the toolbar is shown.
	 * @param visible true if shown
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Gets the constraints as configuration.
	 * @return an Env with row, position and visibility
	 */
	public Env getEnv()
	{
		// A new Env is made for constraints created from numbers, or after cleanUp.
		if (env == null)
		{
			env = new Env();
		}
		// The setters change only the fields. The Env catches up only when getEnv is called.
		env.set(ROW, new Integer(row));
		env.set(X, new Integer(x));
		env.set(VISIBLE, Boolean.valueOf(visible));
		return env;
	}

	/**
	 * Lets go of the configuration.
	 */
	public void cleanUp()
	{
		// After this, getEnv writes to a new Env instead of the one read.
		env = null;
	}
}
