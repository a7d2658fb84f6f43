package no.dravivio.client.gui;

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
public class AxxEnumComboBoxModel extends AxxAbstractEnumComboBoxModel<AxxEnum>
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -6925007785767963582L;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to show an empty choice for a value without label
	 */
	public AxxEnumComboBoxModel(boolean createEmptyAble)
	{
		super(createEmptyAble);
	}

	/**
	 * selected stays null when the enum has no constraint or no value matches; the empty-choice
	 * rule of this class covers that case.
	 */
	Object addItems(AxxEnum e)
	{
		AxxEnumConstraint c = (AxxEnumConstraint) e.getConstraint();
		String selected = null;
		if (c != null)
		{
			AxxEnum[] values = c.getAxxValueSet();
			for (int i = 0; i < values.length; i++)
			{
				String label = values[i].getLabel();
				addElement(label);
				// Values are compared as numbers; if two share a value, the last label wins.
				if (values[i].value() == e.value())
				{
					selected = label;
				}
			}
		}
		return labelOrEmpty(selected);
	}

	void select(AxxEnum e, Object item)
	{
		// A null item or the empty item leaves the value of the enum as it is.
		if (item != null && !EMPTY.equals(item) && e.getConstraint() instanceof AxxEnumConstraint)
		{
			AxxEnumConstraint c = (AxxEnumConstraint) e.getConstraint();
			int value = c.getValue(item.toString());
			// A value of Integer.MIN_VALUE is never set; the enum keeps its value then.
			if (value != Integer.MIN_VALUE)
			{
				e.setValue(value);
			}
		}
	}
}
