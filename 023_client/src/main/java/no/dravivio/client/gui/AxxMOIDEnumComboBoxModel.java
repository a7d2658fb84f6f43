package no.dravivio.client.gui;

import javax.swing.DefaultComboBoxModel;

import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;

/**
 * Combo box model of the values of an {@link AxxMOIDEnum}: the items are
 * the enums of the value set of its constraint, and selecting one sets the
 * value of the enum. When the value is not in the set, a model that may
 * show an empty choice selects nothing; other models select the first item.
 */
public class AxxMOIDEnumComboBoxModel extends DefaultComboBoxModel
{
	private static final long serialVersionUID = -2398112850442103957L;

	private boolean createEmptyAble;
	private AxxMOIDEnum aEnum;
	/** True while the model is filled. */
	private boolean filling;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to select nothing for a value that is not in the set
	 */
	public AxxMOIDEnumComboBoxModel(boolean createEmptyAble)
	{
		super();
		this.createEmptyAble = createEmptyAble;
	}

	/**
	 * Fills the model with the value set of an enum and selects its value.
	 * @param e the enum, null empties the model
	 */
	public void setEnum(AxxMOIDEnum e)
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
			AxxMOIDEnumConstraint c = (AxxMOIDEnumConstraint) e.getConstraint();
			Object selected = null;
			if (c != null)
			{
				AxxMOIDEnum[] values = c.getAxxValueSet();
				for (int i = 0; i < values.length; i++)
				{
					addElement(values[i]);
					if (values[i].value() != null && values[i].value().equals(e.value()))
					{
						selected = values[i];
					}
				}
			}
			if (selected == null && !createEmptyAble && getSize() > 0)
			{
				selected = getElementAt(0);
			}
			super.setSelectedItem(selected);
		}
		finally
		{
			filling = false;
		}
	}

	/**
	 * Gets the enum, its value set to the item selected.
	 * @return the enum given to setEnum, or null
	 */
	public AxxMOIDEnum getEnum()
	{
		return aEnum;
	}

	/**
	 * Selects an item, setting the value of the enum to it.
	 */
	public void setSelectedItem(Object item)
	{
		super.setSelectedItem(item);
		if (!filling && aEnum != null && item instanceof AxxMOIDEnum)
		{
			aEnum.setValue(((AxxMOIDEnum) item).value());
		}
	}
}
