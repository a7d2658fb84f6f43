package no.dravivio.client.gui;

import javax.swing.DefaultComboBoxModel;

import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;

/**
 * Combo box model of the labels of an {@link AxxStringEnum}: the items are
 * the labels of its constraint, and selecting a label selects it in the
 * enum. When the value has no label, a model that may show an empty choice
 * adds and selects an empty item; other models select the first label.
 */
public class AxxStringEnumComboBoxModel extends DefaultComboBoxModel
{
	private static final long serialVersionUID = 7740624011924913391L;

	/** The empty item. */
	private static final String EMPTY = "";

	private boolean createEmptyAble;
	private AxxStringEnum aEnum;
	/** True while the model is filled. */
	private boolean filling;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to show an empty choice for a value without label
	 */
	public AxxStringEnumComboBoxModel(boolean createEmptyAble)
	{
		super();
		this.createEmptyAble = createEmptyAble;
	}

	/**
	 * Fills the model with the labels of an enum and selects its label.
	 * @param e the enum, null empties the model
	 */
	public void setEnum(AxxStringEnum e)
	{
		filling = true;
		try
		{
			aEnum = e;
			removeAllElements();
			if (e == null)
			{
				return;
			}
			AxxStringEnumConstraint c = (AxxStringEnumConstraint) e.getConstraint();
			String selected = null;
			if (c != null)
			{
				AxxStringEnum[] values = c.getAxxValueSet();
				for (int i = 0; i < values.length; i++)
				{
					String label = values[i].getLabel();
					addElement(label);
					if (values[i].value() != null && values[i].value().equals(e.value()))
					{
						selected = label;
					}
				}
			}
			if (selected == null && createEmptyAble)
			{
				addElement(EMPTY);
				selected = EMPTY;
			}
			if (selected == null && getSize() > 0)
			{
				selected = (String) getElementAt(0);
			}
			super.setSelectedItem(selected);
		}
		finally
		{
			filling = false;
		}
	}

	/**
	 * Gets the enum, its label set to the one selected.
	 * @return the enum given to setEnum, or null
	 */
	public AxxStringEnum getEnum()
	{
		return aEnum;
	}

	/**
	 * Selects a label, selecting it in the enum.
	 */
	public void setSelectedItem(Object item)
	{
		super.setSelectedItem(item);
		if (!filling && aEnum != null && item != null && !EMPTY.equals(item) && aEnum.getConstraint() != null)
		{
			aEnum.selectLabel(item.toString());
		}
	}
}
