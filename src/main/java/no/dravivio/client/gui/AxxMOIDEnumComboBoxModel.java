package no.dravivio.client.gui;

import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;

/**
 * Combo box model of the values of an {@link AxxMOIDEnum}: the items are
 * the enums of the value set of its constraint, and selecting one sets the
 * value of the enum. When the value is not in the set, a model that may
 * show an empty choice selects nothing; other models select the first item.
 */
public class AxxMOIDEnumComboBoxModel extends AxxAbstractEnumComboBoxModel<AxxMOIDEnum>
{
	private static final long serialVersionUID = -2398112850442103957L;

	/**
	 * Creates an empty model.
	 * @param createEmptyAble true to select nothing for a value that is not in the set
	 */
	public AxxMOIDEnumComboBoxModel(boolean createEmptyAble)
	{
		super(createEmptyAble);
	}

	/**
	 * Fills the model with the value set of the constraint and returns the item to select, or null
	 * to select nothing.
	 */
	Object addItems(AxxMOIDEnum e)
	{
		AxxMOIDEnumConstraint c = (AxxMOIDEnumConstraint) e.getConstraint();
		Object selected = null;
		// With no constraint the model stays empty.
		if (c != null)
		{
			AxxMOIDEnum[] values = c.getAxxValueSet();
			for (int i = 0; i < values.length; i++)
			{
				addElement(values[i]);
				// An item whose value is null never matches. If several items share the value, the
				// last one is selected.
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
		return selected;
	}

	void select(AxxMOIDEnum e, Object item)
	{
		// Any other item, null included, leaves the value of the enum unchanged.
		if (item instanceof AxxMOIDEnum)
		{
			e.setValue(((AxxMOIDEnum) item).value());
		}
	}
}
