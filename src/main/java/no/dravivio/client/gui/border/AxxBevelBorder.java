package no.dravivio.client.gui.border;

import java.awt.Insets;

import no.dravivio.client.gui.ThinBevelBorder;

/**
 * One pixel bevel border, raised ({@link javax.swing.border.BevelBorder#RAISED}, 0)
 * or lowered ({@link javax.swing.border.BevelBorder#LOWERED}, 1), with its own insets.
 */
public class AxxBevelBorder extends ThinBevelBorder
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param bevelType RAISED or LOWERED
	 * @param insets the insets, the line included
	 */
	public AxxBevelBorder(int bevelType, Insets insets)
	{
		super(bevelType, insets);
	}

	/**
	 * @param bevelType RAISED or LOWERED
	 * @param top the top inset
	 * @param left the left inset
	 * @param bottom the bottom inset
	 * @param right the right inset
	 */
	public AxxBevelBorder(int bevelType, int top, int left, int bottom, int right)
	{
		// Arguments follow the java.awt.Insets order: top, left, bottom, right.
		this(bevelType, new Insets(top, left, bottom, right));
	}
}
