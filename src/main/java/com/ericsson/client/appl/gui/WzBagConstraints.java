package com.ericsson.client.appl.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints of the wizard pages, with short constructors for the usual cases.
 * A cell spans one column and one row unless told, is anchored to the north west unless told,
 * and keeps a small gap of {@link #GAP} pixels on each side unless other insets are given.
 */
public class WzBagConstraints extends GridBagConstraints {

	private static final long serialVersionUID = -6412390114573190538L;

	/** The gap in pixels around a cell when no insets are given. */
	public static final int GAP = 2;

	/**
	 * A cell of one column and one row, anchored to the north west.
	 * @param x the column
	 * @param y the row
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell, e.g. {@link #HORIZONTAL}
	 */
	public WzBagConstraints(int x, int y, double weightX, double weightY, int fill) {
		// NORTHWEST is the anchor of every constructor that takes none.
		this(x, y, weightX, weightY, fill, NORTHWEST);
	}

	/**
	 * A cell of one column and one row.
	 * @param x the column
	 * @param y the row
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell
	 * @param anchor where the component sits in its cell, e.g. {@link #WEST}
	 */
	public WzBagConstraints(int x, int y, double weightX, double weightY, int fill, int anchor) {
		// The superclass takes anchor before fill, the reverse of this constructor's order. Each
		// instance gets its own Insets, so the constructors below can change its fields without
		// touching other constraints.
		super(x, y, 1, 1, weightX, weightY, anchor, fill, new Insets(GAP, GAP, GAP, GAP), 0, 0);
	}

	/**
	 * A cell of one column and one row, anchored to the north west, with the given top and left
	 * insets.
	 * @param x the column
	 * @param y the row
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell
	 * @param top the top inset
	 * @param left the left inset
	 */
	public WzBagConstraints(int x, int y, double weightX, double weightY, int fill, int top, int left) {
		this(x, y, weightX, weightY, fill, NORTHWEST, top, left);
	}

	/**
	 * A cell of one column and one row with the given top and left insets.
	 * @param x the column
	 * @param y the row
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell
	 * @param anchor where the component sits in its cell
	 * @param top the top inset
	 * @param left the left inset
	 */
	public WzBagConstraints(int x, int y, double weightX, double weightY, int fill, int anchor, int top, int left) {
		this(x, y, weightX, weightY, fill, anchor);
		// Only top and left are replaced; bottom and right keep GAP. For example, top 0 and left
		// 10 give insets of 0, 10, 2, 2.
		insets.top = top;
		insets.left = left;
	}

	/**
	 * A cell of one column and one row, anchored to the north west, with the given insets.
	 * @param x the column
	 * @param y the row
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell
	 * @param top the top inset
	 * @param left the left inset
	 * @param bottom the bottom inset
	 * @param right the right inset
	 */
	public WzBagConstraints(int x, int y, double weightX, double weightY, int fill, int top, int left, int bottom,
			int right) {
		this(x, y, weightX, weightY, fill, NORTHWEST);
		// All four insets are replaced, so no GAP is left on any side.
		insets = new Insets(top, left, bottom, right);
	}

	/**
	 * A cell spanning the given columns and rows, anchored to the north west.
	 * @param x the column
	 * @param y the row
	 * @param width the number of columns
	 * @param height the number of rows
	 * @param weightX the share of extra width
	 * @param weightY the share of extra height
	 * @param fill how the component fills its cell
	 */
	public WzBagConstraints(int x, int y, int width, int height, double weightX, double weightY, int fill) {
		this(x, y, weightX, weightY, fill, NORTHWEST);
		// The span is set after the usual defaults, so the anchor stays NORTHWEST and the insets
		// stay GAP on each side.
		gridwidth = width;
		gridheight = height;
	}

	/**
	 * All the constraints, as {@link GridBagConstraints#GridBagConstraints(int, int, int, int,
	 * double, double, int, int, Insets, int, int)}.
	 */
	public WzBagConstraints(int x, int y, int width, int height, double weightX, double weightY, int anchor, int fill,
			Insets insets, int padX, int padY) {
		// No GAP default here: the insets, padding and span are exactly those given.
		super(x, y, width, height, weightX, weightY, anchor, fill, insets, padX, padY);
	}
}
