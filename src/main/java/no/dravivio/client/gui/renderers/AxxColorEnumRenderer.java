/*
 * Renders AxxColorEnum values in tables and forms, using colours looked up from the function
 * factory by the value's constraint id. The map is fetched again on every setValue and kept in the
 * colors field.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class AxxColorEnumRenderer extends AxxTableRenderer implements IFormRenderer
{
	private static final long serialVersionUID = -4246525651672274405L;
	
	private Map colors = null;

	public AxxColorEnumRenderer()
	{
		super();
		this.setOpaque(true);
	}
	

	/**
	 * Asks the function factory for the map under constraintId. On failure or a null id, the map
	 * from the last successful call stays and is returned; before any such call that is null.
	 */
	private Map getColors(String constraintId)
	{
		if (constraintId != null)
		{
			try
			{
				FunctionFactoryMBean ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean(); 
				colors = ffm.getFunctionMap(constraintId);
			}
			catch (Throwable t)
			{
				Logger.getLogger().error("Unable to get colors", t);
			}
		}
		return colors;
	}

	
	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setBorder(null);
		((AxxTable)table).setRendererColors(this, row, isSelected);

		setValue(value, isSelected);

		return this;
	}

	
	private void setValue(Object value, boolean isSelected)
	{
		// The value must be an AxxEnum, or this cast throws.
		String constraintString = ((AxxEnum)value).getConstraintId();

		
		if (value instanceof AxxColorEnum)
		{
			Object c = getColors(constraintString).get(((AxxColorEnum)value).getLabel());
			// A plain Color sets only the background, with the system text colour as foreground. A
			// CompositeColor sets both colours. Any other entry leaves the colours the table set.
			if (c instanceof Color)
			{
				setBackground((Color)c);
				setForeground(SystemColor.textText);
			}
			else if (c instanceof CompositeColor)
			{
				setBackground(((CompositeColor)c).getBackgroundColor());
				setForeground(((CompositeColor)c).getForegroundColor());
			}
			
			setText(((AxxColorEnum)value).getLabel());
		}
		else
		{
			setText("");
		}
	}
	
	/**
	 * Form use always renders as unselected; the container, model and node are not used.
	 */
	public JComponent getFormComponent
		(Component container, AxxFormModel model, AxxFormNode node, Object value)
	{
			setValue(value, false);
			return this;
	}
}
