package com.ericsson.client.appl.WizardComponents;

import no.dravivio.client.gui.AxxEnumComboBoxModel;

/**
 * This class is used when creating a JEnumComboBox.
 * Elements which dont pass the filter wont be added to
 * the EnumComboBox
 * 
 * @see JEnumComboBox#JEnumComboBox(Class, boolean, EnumComboBoxFilter)
 */
public class FliterComboBoxModel extends AxxEnumComboBoxModel {

    private static final long serialVersionUID = -5761151949752706107L;
    private EnumComboBoxFilter comboBoxFilter;
    
    public FliterComboBoxModel(boolean createEmptyAble, EnumComboBoxFilter filter) {
	
	super(createEmptyAble);
	setComboBoxFilter(filter);
    }
    
    public void addElement(Object value) {
	// Values the filter rejects are dropped without notice. The filter must be set first, or this
	// throws a NullPointerException.
	if(comboBoxFilter.accept(value)) {
	    super.addElement(value);
	}
    }

    /**
     * @return the comboBoxFilter
     */
    public EnumComboBoxFilter getComboBoxFilter() {
        return comboBoxFilter;
    }

    /**
     * @param comboBoxFilter the comboBoxFilter to set
     */
    public void setComboBoxFilter(EnumComboBoxFilter comboBoxFilter) {
        this.comboBoxFilter = comboBoxFilter;
    }
    
    @Override
    public int getIndexOf(Object anObject) {
        int index = super.getIndexOf(anObject);
        // An item that is not found is reported as index 0, not -1, so callers fall back to the
        // first element.
        return index==-1?0:index;
    }
    
    @Override
    public void setSelectedItem(Object item) {
	int index = super.getIndexOf(item);
        if(index == -1) {
            // Selecting an item that is not in the list selects the first element instead. With an
            // empty model, getElementAt(0) is called on nothing.
            super.setSelectedItem(getElementAt(0));
        } else {
            super.setSelectedItem(item);
        }
    }
}
