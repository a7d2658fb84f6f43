/*
 * Edits a double value in a text field through a UnitMaskDocument built from the field's unit.
 * setValue installs a new document on each call, stores the value's constraint for getValue and
 * shows it as a tooltip, and setUnit re-runs setValue so the unit reaches the document.
 */
package no.dravivio.client.gui.text;

import javax.swing.text.Document;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleConstraint;

public class AxxDoubleField extends AxxTextField {
	
    private AxxDoubleConstraint constraints;
	private String unit;
	public AxxDoubleField() {
		this(null);
	}
	public AxxDoubleField(AxxDouble value) {
		setValue(value);
	}
    public void setUnit(String unit) {
    	this.unit = unit;
    	// The value is set again so that the new document picks up the unit.
    	setValue(getValue());
    }    
    public AxxDouble getValue() {    	
    	try {
			Document doc = getDocument();
			String text = getText();
			if (doc instanceof UnitMaskDocument)
				text = ((UnitMaskDocument)doc).getText(false);
			// Any parse failure, such as empty text, returns 0.0 with the stored constraints
			// instead of null, after printing the stack trace.
			double v = Double.parseDouble(text); 
    		return new AxxDouble(v, constraints);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		return new AxxDouble(0.0, constraints);
    	}
    	
    }
    
    public void setValue(AxxDouble value) {
    	setToolTipText(null);
    	if (value != null) {
    		// A new document per call means a unit set later applies only through setUnit's call
    		// back into this method.
    		UnitMaskDocument doc = new UnitMaskDocument(unit, this);
    		constraints = (AxxDoubleConstraint)value.getConstraint();
    		if (constraints != null) {
    			// Negative input is allowed only when the constraint's minimum is below zero.
    			if (constraints.getMinValue() < 0) doc.setAllowNegative(true);
    			setToolTipText("Legal values: " + constraints.toString());
    		}
    		setDocument(doc);
    		setText(value.toString());
    	} else {
    		setDocument(new UnitMaskDocument(unit, this));
    		setText("");
    	}
    }
}
