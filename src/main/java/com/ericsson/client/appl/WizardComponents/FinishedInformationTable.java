package com.ericsson.client.appl.WizardComponents;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used at the 'finished' screen in the wizard.
 * Shows sets of columns with a header
 */
public class FinishedInformationTable extends FinishedInformation {

    protected class FinishedInformationRow {
	String[] values;
	
	public FinishedInformationRow(Object... values) {
	    this.values = new String[values.length];
	    for (int i = 0; i < values.length; i++) {
		this.values[i] = valueToString(values[i]);
	    }
	}

	public String getValue(int column) {
	    return values[column];
	}
    }

    List<FinishedInformationRow> rows = new LinkedList<FinishedInformationRow>();
    int[] maxColumnLength;
    String[] headers;

    /**
     * Creates a new instance and sets the name of this table.
     * @param name the name of the table.
     */
    public FinishedInformationTable(String name) {
	super(name);
    }
    
    /**
     * Sets the headers and adds them as the first row.
     * @param headers the headers to use
     */
    public void setHeaders(String... headers) {
	this.headers = headers;
	// Headers are added like a normal row so they count toward the column widths. When other rows
	// came first, the header row is moved to the top.
	add((Object[])headers);
	if(rows.size() > 1) {
	    FinishedInformationRow h = rows.remove(rows.size() -1);
	    rows.add(0,h);
	}
    }

    /**
     * Adds a set of values to the row.
     * @param values the values to add.
     */
    public void add(Object... values) {
	FinishedInformationRow fi = new FinishedInformationRow(values);
	
	if(maxColumnLength == null) {
	    // The first row added fixes the column count. A later row with more values throws an
	    // ArrayIndexOutOfBoundsException.
	    maxColumnLength = new int[values.length];
	    Arrays.fill(maxColumnLength, 0);
	}

	for (int i = 0; i < values.length; i++) {
	    maxColumnLength[i] = Math.max(maxColumnLength[i], fi.getValue(i).length());
	}
	
	rows.add(fi);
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

	// When a named table holds only its header row or nothing at all, it prints N/A in place of
	// the table.
	if(rows.size() <= 1 && headers != null && headers.length > 0  && name != null) {//It only contains headers or nothing at all.
	    sb.append("N/A\n");
	}
	else {
	
	    for (FinishedInformationRow fi : rows) {
		// Every column after the first is widened by 2 to leave a gap. Rows with fewer values than
		// the first row throw here.
		for (int i = 0; i < maxColumnLength.length; i++) { 
		    sb.append(String.format("%"+(maxColumnLength[i] + (i == 0?0:2 ))+"s", fi.getValue(i)));
		}
		sb.append("\n");
	    }
	}

	return sb.toString();
    }
}
