package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is used at the 'finished' in the wizard.
 * Shows name value pairs.
 */
public class FinishedInformationGroup extends FinishedInformation {

    protected class FinishedInformationRow {
	String name;
	String value;
	
	public FinishedInformationRow(String name, Object value) {
	    this.name = name;
	    this.value = valueToString(value);
	}

	public String getName() {
	    return name;
	}

	public String getValue() {
	    return value;
	}
    }

    List<FinishedInformationRow> informations = new LinkedList<FinishedInformationRow>();
    int maxNameLength = 0;
    int maxValueLength = 0;
    
    /**
     * Creates a new instance.
     */
    public FinishedInformationGroup() {
	
    }
    
    /**
     * Creates a new instance.
     * @param groupName name of this group
     */
    public FinishedInformationGroup(String groupName) {
	this();
	name = groupName;
    }

    /**
     * Adds a name-value pair.
     * @param name name of the attribute.
     * @param value value of the attribute.
     */
    public void add(String name, Object value) {
	FinishedInformationRow fi = new FinishedInformationRow(name, value);
	
	// The widest name and widest value seen so far set the column layout in toString.
	maxNameLength = Math.max(maxNameLength, name.length());
	
	maxValueLength = Math.max(maxValueLength, fi.getValue().length());
	
	informations.add(fi);
    }
    
    
    /**
     * Adds a value.
     * @param value value of the attribute.
     */
    public void add(Object value) {
	//Not implemented.
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

	StringBuffer sb = new StringBuffer();

	if (name != null) {
	    sb.append(name + "\n");
	}

	for (FinishedInformationRow fi : informations) {
	    int nl = fi.getName().length();
	    // A null name in a row throws here.
	    sb.append(fi.getName() + ": ");

	    // Right-aligns the value so that all values end in the same column. For example, with
	    // maxName 6, maxValue 4 and a name of length 2, the width is 4+1+4=9.
	    sb.append(String.format("%" + (maxValueLength + 1 + (maxNameLength - nl)) + "s", fi.getValue()));
	    sb.append("\n");
	}

	return sb.toString();
    }
}
