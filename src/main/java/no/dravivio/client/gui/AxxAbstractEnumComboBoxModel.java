package no.dravivio.client.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Base of the combo box models of the enums ({@link AxxEnumComboBoxModel},
 * {@link AxxStringEnumComboBoxModel}, {@link AxxMOIDEnumComboBoxModel}): the
 * model is filled from the value set of the constraint of an enum and selects
 * the item of its value; selecting an item sets the enum.
 * @param <E> the class of the enum
 */
abstract class AxxAbstractEnumComboBoxModel<E> extends DefaultComboBoxModel
{
	/** The empty item. */
	static final String EMPTY = "";

	final boolean createEmptyAble;
	private E aEnum;
	/** True while the model is filled. */
	private boolean filling;

	AxxAbstractEnumComboBoxModel(boolean createEmptyAble)
	{
		super();
		this.createEmptyAble = createEmptyAble;
	}

	/**
	 * Fills the model with the items of an enum and selects its item.
	 * @param e the enum, null empties the model
	 */
	public void setEnum(E e)
	{
		// addElement selects the first item it adds through setSelectedItem; filling stops that
		// call from setting the enum.
		filling = true;
		try
		{
			aEnum = e;
			removeAllElements();
			if (e == null)
			{
				return;
			}
			// The item is selected without writing back to the enum, which keeps its value.
			super.setSelectedItem(addItems(e));
		}
		finally
		{
			filling = false;
		}
	}

	/**
	 * Adds the items of the value set of the constraint of the enum.
	 * @return the item to select, or null
	 */
	abstract Object addItems(E e);

	/**
	 * For the label models: the label of the value if there is one, else an
	 * empty item added after the labels in a model that may show an empty
	 * choice, else the first label.
	 */
	Object labelOrEmpty(String selected)
	{
		if (selected == null && createEmptyAble)
		{
			// The empty item goes after the labels, so their order is kept.
			addElement(EMPTY);
			selected = EMPTY;
		}
		// Without an empty item, the first label stands in for a missing value; an empty model
		// returns null.
		if (selected == null && getSize() > 0)
		{
			selected = (String) getElementAt(0);
		}
		return selected;
	}

	/**
	 * Gets the enum, its value set to the item selected.
	 * @return the enum given to setEnum, or null
	 */
	public E getEnum()
	{
		return aEnum;
	}

	/**
	 * Selects an item, setting the value of the enum to it first, so that the
	 * combo box's item listeners read the enum with the new value.
	 */
	public void setSelectedItem(Object item)
	{
		// Without an enum, the item is only selected.
		if (!filling && aEnum != null)
		{
			select(aEnum, item);
		}
		super.setSelectedItem(item);
	}

	/**
	 * Sets the value of the enum to an item selected.
	 */
	abstract void select(E e, Object item);
}
