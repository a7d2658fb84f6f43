/*
 * Keeps a sorted set of allowed integer keys, each with a description and a selected flag, and
 * reads and writes selections as comma-separated text of single numbers and low-high spans.
 * setConstrains registers the allowed keys, and setValue then clears every selection and checks
 * the text against those keys. Only when the check passes does it mark the listed keys selected
 * and rebuild the text in compact form from the map. When the check fails, the raw text is kept
 * for toString and nothing is selected.
 */
package no.dravivio.common.val;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

public  class AxxIntegerRange extends AxxValue {
	
	/**
	 * Non-static, so each item can only be created through an enclosing range instance.
	 */
	public class IntegerRangeItem {
		
		private String description = "";
		private boolean isSelected = false;
		
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		public IntegerRangeItem(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		public IntegerRangeItem(String description, boolean isSelected) {
			this.description = description;
			this.isSelected = isSelected;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}	
		
	}

	/**
	 * Keys iterate in ascending order, which convertToString relies on to merge consecutive
	 * selected ids into spans.
	 */
	private SortedMap<Integer, IntegerRangeItem> range = new TreeMap<Integer, IntegerRangeItem>();
    private boolean isValid = true;
    private String range_str = "";

    public SortedMap<Integer, IntegerRangeItem> getRange() {
		return range;
	}

	public void setRange(SortedMap<Integer, IntegerRangeItem> range) {
		this.range = range;
	}

	private void unselectAll() {
    	for (IntegerRangeItem item: range.values()) {
    		item.setSelected(false);
    	}    	    	
    }

	@Override
	public Object getValue() {
        return range;
    }

    @Override
    public void setValue(final String val) {
    	// Clearing comes before validation, so an invalid string leaves no key selected.
    	unselectAll();
    	if ((val==null) || (val.isEmpty())) {
    		range_str = "";
    		isValid = true;
    		return;
    	}
    	range_str = val;
    	if (checkValidation(val)) {
        	setFromString(val,true);
        }
    }

	
	public boolean isValid() {
		return isValid;
	}
	
	/**
	 * Keys already present are replaced by fresh unselected items whose description is the label
	 * followed by the id, e.g. "Ch" and 3 give "Ch3".
	 */
	public void setConstrains(List<Integer> values,String label) {
		for (Integer id: values) {
			range.put(id, new IntegerRangeItem(label+id,false));
		}
	}

    /**
     * Expects text that checkValidation accepted, since an unknown key makes range.get return
     * null.
     */
    private void setFromString(final String val, boolean isSelected) {
    	
    	String ranges[] = val.split(",");
    	for (String seg: ranges) 
    	{
    		int seperator_index = seg.indexOf("-");
    		if (seperator_index == -1) {
    			range.get(Integer.valueOf(seg)).setSelected(isSelected);    			
    		}
    		else {            			           			
	    		int smallNum = Integer.valueOf(seg.substring(0, seperator_index));
	    		int largeNum = Integer.valueOf(seg.substring(seperator_index+1));
	    		for (int index=smallNum;index<=largeNum;index++) {
	    			range.get(index).setSelected(isSelected);
	    		}
    		}
    	}
    	// Replaces range_str with the text rebuilt from the selected flags, e.g. "5,3-4" becomes
    	// "3-5".
    	convertToString(); // in order to refine range_str
    }    
    
    private String convertToString() {
    	
    	StringBuilder sb = new StringBuilder();
    	LinkedList<Integer> rangeList = new LinkedList<Integer>();
    	
    	for (Integer id: range.keySet()) 
    	{
    		if (!range.get(id).isSelected()) {
    			continue;
    		}
    		// A gap after the current run, e.g. id 7 after run 3..5, writes "3-5," and starts a
    		// new run at 7.
    		if (!rangeList.isEmpty() && (id!=(rangeList.getLast()+1))) 
    		{
    			int first = rangeList.getFirst();
        		int last = rangeList.getLast();
        		sb.append(first);
        		if (first != last) {
        			sb.append("-");
        			sb.append(last);
        		}
        		sb.append(","); // for the next segment
        		rangeList.clear();
    		}
    		rangeList.add(id); 
    	} 
    	// With nothing selected, getFirst throws and the catch leaves the builder empty.
    	try 
    	{
    		int first = rangeList.getFirst();
    		int last = rangeList.getLast();
    		sb.append(first);
    		if (first != last) {
    			sb.append("-");
    			sb.append(last);
    		} 		
    	} 
    	catch (NoSuchElementException nsee) {}
    	
    	range_str = (sb.length() == 0) ? "" :sb.toString();
    	return range_str;    	
    }
    
    /**
     * Each segment must parse as an integer or a low-high pair, and every key it covers must
     * already be in the map. A leading minus sign makes the low part empty, so negative numbers
     * are rejected.
     */
    private boolean checkValidation(String val) {
    	
    	isValid = true;
    	
    	String ranges[] = val.split(",");
    	for (String seg: ranges) 
    	{
    		int seperator_index = seg.indexOf("-");
    		if (seperator_index == -1) {
    			try {
        			if (range.get(Integer.valueOf(seg)) == null) {   				
        				isValid = false;
        				break;
        			}
        		} catch (NumberFormatException nfe) {
        			isValid = false;
        			break;        			
        		}    			
    		}
    		else 
    		{            			
    			try
    			{
		    		int smallNum = Integer.valueOf(seg.substring(0, seperator_index));
		    		int largeNum = Integer.valueOf(seg.substring(seperator_index+1));
		    		// A reversed span such as "5-3" is invalid, not swapped.
		    		if (smallNum <= largeNum) {
		    			for (int index=smallNum;index<=largeNum;index++) {
		    				if (range.get(index) == null) {
		    					isValid = false;
		    					break;
		    				}
		    			}
		    		}
		    		else {
		    			isValid = false;
		    			break;
		    		}
		    		
    			} catch (NumberFormatException nfe) {
        			isValid = false;
        			break;        			
        		}    			
    		}
    	}
    	
    	return isValid;
    }
    
    /**
     * Returns the stored text, which is not rebuilt when validation failed.
     */
    @Override
    public String toString() {
        return range_str;
    }
   
}
