package com.ericsson.client.appl.WizardComponents;

/**
 * This interface will be used to filter the items added to a JComboBox.
 * 
 * @see FliterComboBoxModel
 * @see JEnumComboBox#JEnumComboBox(Class, boolean, EnumComboBoxFilter)
 */
public interface EnumComboBoxFilter {
    
    /**
     * True if the object is allowed be inserted into the combo box.
     * @param elemet the object in question.
     * @return true if the object is allowed be inserted into the combo box.
     */
    boolean accept(Object elemet);
}
