package no.dravivio.client.gui;

import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;

/**
 * Combo box model of the labels of an {@link AxxStringEnum}: the items are
 * the labels of its constraint, and selecting a label selects it in the
 * enum. When the value has no label, a model that may show an empty choice
 * adds and selects an empty item; other models select the first label.
 */
public class AxxStringEnumComboBoxModel extends AxxAbstractEnumComboBoxModel<AxxStringEnum>
{
	private static final long serialVersionUID = 7740624011924913391L;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to show an empty choice for a value without label
	 */
	public AxxStringEnumComboBoxModel(boolean createEmptyAble)
	{
		super(createEmptyAble);
	}

	Object addItems(AxxStringEnum e)
	{
		AxxStringEnumConstraint c = (AxxStringEnumConstraint) e.getConstraint();
		String selected = null;
		if (c != null)
		{
			AxxStringEnum[] values = c.getAxxValueSet();
			for (int i = 0; i < values.length; i++)
			{
				String label = values[i].getLabel();
				addElement(label);
				// A null value never matches, so an enum without a value selects no label here.
				// When several values match, the last label wins.
				if (values[i].value() != null && values[i].value().equals(e.value()))
				{
					selected = label;
				}
			}
		}
		// selected is still null when no label matched, or when there is no constraint and so no
		// items were added.
		return labelOrEmpty(selected);
	}

	void select(AxxStringEnum e, Object item)
	{
		// Null and the empty item are not passed on, so choosing the empty item leaves the enum
		// value as it was.
		if (item != null && !EMPTY.equals(item) && e.getConstraint() != null)
		{
			e.selectLabel(item.toString());
		}
	}
}
