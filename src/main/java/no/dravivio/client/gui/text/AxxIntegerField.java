/*
 * A text field that edits an AxxInteger through an IntegerDocument. setValue writes the number as
 * text and keeps its integer constraint. getValue parses the text back into a new AxxInteger with
 * that same constraint.
 */
package no.dravivio.client.gui.text;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;

public class AxxIntegerField extends AxxTextField {

	private static final long serialVersionUID = 5356391799653075356L;
	private AxxIntConstraint constraints;
	private String unit;
    public AxxIntegerField() {
		this(null);
	}
	public AxxIntegerField(AxxInteger value) {
		// The IntegerDocument is installed before setValue, so the value's text goes into it.
		setDocument(new IntegerDocument(this));
		setValue(value);
	}
    public void setUnit(String unit) {
    	this.unit = unit;
    }
    
    public String getUnit() {
    	return unit;    	
    }
    
    public AxxInteger getValue() {
    	String text = getText();
    	// Empty text, or a lone minus sign typed before the digits, gives null.
    	if (text == null || text.length() == 0 || "-".equals(text))
    		return null;
    	long value = 0;
    	try {
    		// Text that Long.parseLong rejects leaves the value at 0.
    		value = Long.parseLong(text);
    	} catch (NumberFormatException ex) {}
    	return new AxxInteger(value, constraints);
    }
    
    public void setValue(AxxInteger value) {
    	setText(value == null ? "" : value.toString());
    	// A null value clears the stored constraint, so later getValue results carry none.
    	constraints = value == null ? null : (AxxIntConstraint)value.getConstraint();
    }

}
