/*
 * Table model for a board listing; the two custom comparators treat each row as a map from column
 * name to cell value. setSortColumn records the column and direction, then picks a comparator from
 * the column name or from the type of the first non-null cell in that column. It sorts the
 * inherited data list in place and notifies listeners. positionComparator and
 * descriptionComparator read the shared ascending field, which setSortColumn sets before it sorts.
 */
package com.ericsson.mlne.im.model;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.Comparators;
import no.dravivio.common.StringIntegerTokenizer;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;

public class BoardTableModel extends AxxMBTableModel {
	
	private static final long serialVersionUID = 1769190133792132553L;
	/**
	 * Cleared once a sort has been applied or when the column is not found. It stays true when no
	 * row has a non-null value in the column, or when an exception interrupts the sort.
	 */
	private boolean delayedSort = true;
	private int sortColumn = -1;
	private String sortId = null;
	private boolean ascending = true;
	/**
	 * Keeps the comparator chosen by the last type scan; it keeps its previous value when the
	 * column has no non-null cells.
	 */
	private Comparator sortComparator;
	private Comparators comparators = new Comparators();
	
	/**
	 * To keep all the cell line to be red.
	 * @param row
	 * @param column
	 * @param b
	 */
	public void drawRedCell(int row , int column ,boolean b) {
		fireValueValidChange(row , column , b) ;
	}
	
	@Override
	public void setSortColumn( final String col, boolean sortAscending ) {
	    
	    sortId = col;
	    ascending = sortAscending;
	    if ( sortId == null )
	        return;
	    
		if( col != null ) {
			delayedSort = true;
			// The type-based comparators chosen below belong to this Comparators object and do not
			// read the ascending field, so direction and column are passed to it here.
			comparators.setSort( sortAscending, col );
			sortColumn = getColumnIndex( col );
			if ( sortColumn != -1 ) {
				try {
					if ( getRowCount() > 0 ) {
						// Only the first non-null cell decides the comparator; e.g. if rows 0 and
						// 1 hold null and row 2 holds an Integer, integerComparator sorts the
						// whole column.
						for ( int i = 0; i < getRowCount(); i++ ) {
							Object v = getValueAt( i, sortColumn );
							
							if ( v != null ) {
								// Position and Module are matched by name before any type test, so
								// their custom comparators are used whatever type the cells hold.
								if (col.equals("Position")) {
									sortComparator = positionComparator;
								} else if (col.equals("Module")) {
									sortComparator = descriptionComparator;
								} else if ( v instanceof Integer ) 
									sortComparator = comparators.integerComparator;
								else if (v instanceof Long)
                                    sortComparator = comparators.longComparator;
								else if ( v instanceof MOID )
									sortComparator = comparators.moidComparator;
								else if ( v instanceof Date )
									sortComparator = comparators.dateComparator;
								else if ( v instanceof AxxEnum )
									sortComparator = comparators.axxEnumComparator;
								else if ( v instanceof Severity )
									sortComparator = comparators.comparableComparator;
								else if ( v instanceof ByteArray) {
								    sortComparator = comparators.stringComparator;
								}
								else
									sortComparator = comparators.lexStringComparator;

								// Sorting happens at most once per call because the method returns
								// right after; an exception from getValueAt or a comparator is
								// swallowed and leaves delayedSort true.
								Collections.sort( data, sortComparator );

								delayedSort = false;
								fireTableDataChanged();
								return;
							}
						}
					}
				}
				catch( Exception e ) {};
			}
			else {
				// An unknown column name yields index -1, so no sort is attempted and no pending
				// sort is kept.
				delayedSort = false;
			}
		}
	}
	
	/**
	 * Orders rows by their "Position" text split into tokens, where numeric tokens compare by
	 * value; if the tokenizer yields 2 and 10 as numbers, "2" comes before "10" ascending, where a
	 * plain string compare would put "10" first.
	 */
	public Comparator<?> positionComparator = new Comparator<Object>() {
		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object o1, Object o2) {
			try {
				int result = 0;
				HashMap<String, Object> a = (HashMap<String, Object>)o1;
				HashMap<String, Object> b = (HashMap<String, Object>)o2;
				String posA = (String)a.get("Position");
				String posB = (String)b.get("Position");
				// An entry at position "1" always sorts first; two "1" entries compare as equal.
				if (posB.equals("1")) return posA.equals("1") ? 0 : 1;
				if (posA.equals("1")) return -1;
				StringIntegerTokenizer sta = new StringIntegerTokenizer(posA);
				StringIntegerTokenizer stb = new StringIntegerTokenizer(posB);
				
				// Tokens are compared pairwise until one pair differs or either position runs out,
				// so when one position's tokens are a prefix of the other's the result stays 0.
				while (sta.hasMoreTokens() && stb.hasMoreTokens() && result==0) {
					Object oa =sta.nextToken();
					Object ob =stb.nextToken();
					if (oa instanceof BigDecimal && ob instanceof BigDecimal) {
						if (ascending) result = ((BigDecimal)oa).compareTo((BigDecimal)ob);
						else 
							result=((BigDecimal)ob).compareTo((BigDecimal)oa);
					} else if (oa instanceof String && ob instanceof String) {
						if (ascending) result = ((String)oa).compareTo((String)ob);
						else result =((String)ob).compareTo((String)oa);
					} else {
						// A number paired with text is compared by the string forms of both
						// tokens.
						if (ascending) result = oa.toString().compareTo(ob.toString());
						else result =ob.toString().compareTo(oa.toString());
					}
				}
				
				return result;
				
			} catch (Exception ex) {
				// Reached on a cast failure or a null row or position. A null row sorts before a
				// non-null one, and any other failure ranks o1 after o2.
				if (o1==null && o2 == null) return 0;
				else if (o1==null) return -1;
				else return 1;
			}
		}
	};	
	
	/**
	 * Orders rows by "Module" text after trimming surrounding whitespace, reversed when ascending
	 * is false.
	 */
	public Comparator descriptionComparator = new Comparator() {
		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object o1, Object o2) {
			try {
				int result = 0;
				HashMap<String, Object> a = (HashMap<String, Object>)o1;
				HashMap<String, Object> b = (HashMap<String, Object>)o2;
				String posA = (String)a.get("Module");
				String posB = (String)b.get("Module");
				// An empty module text sorts before any non-empty one; two empty texts compare as
				// equal.
				if (posA.isEmpty()|posB.isEmpty()) return posA.isEmpty() ? (posB.isEmpty() ? 0 : -1) : 1;
				// Emptiness is tested before trimming, so whitespace-only text such as "  " is not
				// grouped with empty text: it trims to "" and sorts first only when ascending.
				if (ascending)
					result = posA.trim().compareTo(posB.trim());
				else
					result = posB.trim().compareTo(posA.trim());
				return result;
			} catch (Exception ex) {
				// Same null fallback as the position comparator; a row with no "Module" value also
				// lands here.
				if (o1==null && o2 == null) return 0;
				else if (o1==null) return -1;
				else return 1;
			}
		}
	};		
}
