package no.dravivio.client.gui;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Mouse event on a cell of a table: the table is the source, and the event
 * tells the cell and its value.
 */
public class AxxCellEvent extends EventObject
{
	private static final long serialVersionUID = -2186601271931066305L;

	private MouseEvent event;
	private int row;
	private int column;
	private Object value;

	/**
	 * Creates an event.
	 * @param source the table
	 * @param event the mouse event
	 * @param row the row of the cell (view index)
	 * @param column the column of the cell (view index)
	 * @param value the value of the cell
	 */
	public AxxCellEvent(Object source, MouseEvent event, int row, int column, Object value)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.event = event;
		// row and column are view indices; convert them before reading the table model if rows are
		// sorted or columns moved.
		this.row = row;
		this.column = column;
		this.value = value;
	}

	/**
	 * Gets the mouse event.
	 * @return the mouse event
	 */
	public MouseEvent getEvent()
	{
		return event;
	}

	/**
	 * Gets the row of the cell.
	 * @return the row
	 */
	public int getRow()
	{
		return row;
	}

	/**
	 * Gets the column of the cell.
	 * @return the column
	 */
	public int getColumn()
	{
		return column;
	}

	/**
	 * Gets the value of the cell.
	 * @return the value
	 */
	public Object getValue()
	{
		return value;
	}
}
