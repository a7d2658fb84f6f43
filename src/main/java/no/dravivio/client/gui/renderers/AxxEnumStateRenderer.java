/*
 * List cell renderer for an enum combo box that marks each item as valid or invalid and can add a
 * warning icon. It looks up the item's numeric value through the constraint of the model's current
 * enum, not through the item itself. The result is kept in the isValid and isWarning fields, which
 * setState then applies.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.table.AxxBaseRendererLabel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

public class AxxEnumStateRenderer extends AxxBaseRendererLabel implements ListCellRenderer
{
	public final Color BACKGROUND = UIManager.getColor("List.background");
	public final Color FOREGROUND = UIManager.getColor("List.foreground");
	public final Color SELECTION_BACKGROUND = UIManager
			.getColor("List.selectionBackground");
	public final Color SELECTION_FOREGROUND = UIManager
			.getColor("List.selectionForeground");

	/**
	 * These flags carry over between calls, so when the enum or its constraint is null the
	 * previous cell's state is shown again.
	 */
	private boolean isValid = true;
	private boolean isWarning = false;
	private AxxEnumComboBoxModel model = null;
	
	public AxxEnumStateRenderer(AxxEnumComboBoxModel model)
	{
		this.setBorder(GUIConstants.NO_CELL_BORDER);
		this.setOpaque(true);
		this.setHorizontalTextPosition(SwingConstants.LEFT);

		this.model = model;
	}

	public Component getListCellRendererComponent
		(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A null value leaves the component exactly as the last call set it.
		if (value != null)
		{
			this.setBackground(isSelected ? SELECTION_BACKGROUND : BACKGROUND);
			this.setForeground(isSelected ? SELECTION_FOREGROUND : FOREGROUND);

			AxxEnum aEnum = model.getEnum();
			if (aEnum != null)
			{
				if (aEnum instanceof AxxEnum)
				{
					AxxEnumConstraint c =
							(AxxEnumConstraint)aEnum.getConstraint();
					if (c != null)
					{
						setText(value.toString());
						// The displayed string is mapped back to its numeric value, which the
						// constraint then judges.
						int enumValue = c.getValue(value.toString());
						isValid = c.isValid(enumValue);
						isWarning = c.isWarning(enumValue);
					}
				}
				setState();
			}
		}
		return this;
	}

	/**
	 * Shows the warning icon only for warning values, then passes validity on to setValid.
	 */
	private void setState()
	{
		if (isWarning)
			setIcon(ResourceService.getInstance().getImage("tiny/Warning10x10.gif"));
		else setIcon(null);

		setValid(isValid);
	}
}
