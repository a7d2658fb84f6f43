package no.dravivio.client.gui;

import javax.swing.DefaultComboBoxModel;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

/**
 * Combo box model of the labels of an {@link AxxEnum}: the items are the
 * labels of its constraint, in the order of its value set, and selecting a
 * label sets the value of the enum.
 * <p>
 * When the value of the enum has no label in its constraint, a model that
 * may show an empty choice adds an empty item (after the labels) and
 * selects it; other models select the first label.
 */
public class AxxEnumComboBoxModel extends DefaultComboBoxModel
{
	private static final long serialVersionUID = -6925007785767963582L;

	/** The empty item. */
	private static final String EMPTY = "";

	private boolean createEmptyAble;
	private AxxEnum aEnum;
	/** True while the model is filled. */
	private boolean filling;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to show an empty choice for a value without label
	 */
	public AxxEnumComboBoxModel(boolean createEmptyAble)
	{
		super();
		this.createEmptyAble = createEmptyAble;
	}

	/**
	 * Fills the model with the labels of an enum and selects its label.
	 * @param e the enum, null empties the model
	 */
	public void setEnum(AxxEnum e)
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
			AxxEnumConstraint c = (AxxEnumConstraint) e.getConstraint();
			String selected = null;
			if (c != null)
			{
				AxxEnum[] values = c.getAxxValueSet();
				for (int i = 0; i < values.length; i++)
				{
					String label = values[i].getLabel();
					addElement(label);
					if (values[i].value() == e.value())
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
	 * Gets the enum, its value set to the label selected.
	 * @return the enum given to setEnum, or null
	 */
	public AxxEnum getEnum()
	{
		return aEnum;
	}

	/**
	 * Selects a label, setting the value of the enum to it.
	 */
	public void setSelectedItem(Object item)
	{
		super.setSelectedItem(item);
		if (!filling && aEnum != null && item != null && !EMPTY.equals(item)
				&& aEnum.getConstraint() instanceof AxxEnumConstraint)
		{
			AxxEnumConstraint c = (AxxEnumConstraint) aEnum.getConstraint();
			int value = c.getValue(item.toString());
			if (value != Integer.MIN_VALUE)
			{
				aEnum.setValue(value);
			}
		}
	}
}
