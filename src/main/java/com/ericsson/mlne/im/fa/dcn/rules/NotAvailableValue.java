/*
 * Wraps a value so that toString always shows "N/A", while the real value stays readable and
 * replaceable through the hidden-value accessors.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

@SuppressWarnings("unused")

class NotAvailableValue {
	
	private String shownString = "N/A"; 
	private Object hiddenValue = null;
	
	public NotAvailableValue(Object value) {

		hiddenValue = value;
	}

	public void setHiddenValue(Object value) {

		hiddenValue = value;
	}
	
	public Object getHiddenValue() {
		return hiddenValue;
	}
	
	@Override
	public String toString()
	{
		return shownString;

	}
	
	
	
}
