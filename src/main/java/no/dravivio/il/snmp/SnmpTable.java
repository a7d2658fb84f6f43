/*
 * Stores a table of SNMP values column by column: each column name maps to its own list of cells,
 * and a separate list keeps the column order used by index-based access. Every column is kept at
 * rowCount entries by padding with an empty string, both when a column is added and when rows
 * grow. Setting a value by name creates a missing column and grows the table as needed, so a table
 * can be filled without declaring its shape first.
 */
package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SnmpTable implements Cloneable
{
   private HashMap<String, ArrayList<Object>> data = new HashMap<String, ArrayList<Object>>();
   private ArrayList<String> columns = new ArrayList<String>();
   private int rowCount = 0;
   /**
    * Filler for cells that were never set, so reading such a cell gives an empty string rather
    * than null.
    */
   private String empty = "";
   private SnmpTable indexTable = null;

   public SnmpTable( )
   {
   }

   /**
    * HashMap.clone copies only the map, so the clone and the original share each column's value
    * list; the index table, if any, is cloned recursively.
    */
   public Object clone()
   {
      SnmpTable snmpTable = null;
      try
      {
         snmpTable = (SnmpTable)super.clone();
      }
      catch (CloneNotSupportedException e)
      {
         return null;
      }

      snmpTable.data = (HashMap)data.clone();
      snmpTable.columns = (ArrayList)columns.clone();
      if(indexTable != null)
         snmpTable.indexTable = (SnmpTable)indexTable.clone();
      return snmpTable;
   }
   public SnmpTable( String [] cols )
   {
      if ( cols != null )
      {
         for ( int i = 0; i < cols.length; i++ )
         {
            addColumn( cols[ i ] );
         }
      }
   }

   public SnmpTable( ArrayList<?> cols )
   {
      if ( cols != null )
      {
         for ( int i = 0; i < cols.size(); i++ )
         {
            addColumn( (String)cols.get(i) );
         }
      }
   }

   /**
    * Pads the new column to the current row count so every list stays the same length, and returns
    * the live list; with rowCount 3 it starts as three empty strings.
    */
   public List<Object> addColumn( String name )
   {
      columns.add( name );
      ArrayList<Object> values = new ArrayList<Object>();
      data.put( name, values );
      values.ensureCapacity( rowCount );
      while ( values.size() < rowCount )
      {
         values.add( empty );
      }
      return values;
   }

   public int getColumnCount()
   {
      return columns.size();
   }

   public String getColumnName( int idx )
   {
      return columns.get( idx );
   }
   
   public List<String> getColumnNames()
   {
      return columns;
   }

   public int getRowCount()
   {
      return rowCount;
   }

   public Object getValueAt( int row, int column )
   {
      String name=getColumnName(column);
      return getValueAt( row, name);
   }

   /**
    * An unknown column name finds no list and throws NullPointerException; a row outside the list
    * throws IndexOutOfBoundsException.
    */
   public Object getValueAt(int row, String column)
   {
      ArrayList values = ( ArrayList ) data.get( column );
      return values.get( row );
   }

   public void setValueAt( int row, int column, Object value )
   {
     String name=getColumnName(column);

     if (name!=null )
         setValueAt( row, name, value );
     else
       System.err.println("No such column index! (set value using name instead)");
   }

   public void growTo( int rows )
   {
      Iterator i = data.values().iterator();
      while ( i.hasNext() )
      {
         ArrayList values = ( ArrayList ) i.next();
         values.ensureCapacity( rows );
         while ( values.size() < rows )
         {
            values.add( empty );
         }
      }
      rowCount = rows;
   }

   /**
    * The column is created before growing, so growTo pads it too, and growing must precede set,
    * which only replaces existing entries; on an empty table, setting row 2 of column x yields
    * three cells in x with the value in the last and rowCount 3.
    */
   public void setValueAt(int row, String column, Object value )
   {
      List values = ( List ) data.get( column );
      if ( values == null )
      {
         values = addColumn( column );
      }
      if ( rowCount <= row )
      {
         growTo( row + 1 );
      }
      values.set( row, value );
   }

   public <T> List<T> getColumn( int column )
   {
      String name = getColumnName(column);
      if (name!=null)
         return (List<T>) getColumn(name);
      else
         return null;
   }

   public List<Object> getColumn(String column)
   {
      return data.get( column );
   }

   public <T> List<T> getRow(int row)
   {
      List<T> rowData = new ArrayList<T>();
      int cols=getColumnCount();
      for (int i=0;i<cols;i++)
         rowData.add((T)getValueAt(row,i));
      return rowData;
   }
   
   public void setIndexTable(SnmpTable st)
   {
      indexTable = st;
   }

   public SnmpTable getIndexTable()
   {
      return indexTable;
   }

   /**
    * Moves the value list to the new key while keeping the column's position; a null name leaves
    * the table unchanged.
    */
   public void setColumnName(int i, String name)
   {
      if (name != null)
      {
         String oldName = getColumnName(i);
         ArrayList<Object> values = data.get(oldName);
         columns.set(i, name);
         data.remove(oldName);
         data.put(name, values);
      }
   }

   /**
    * Lays out a leading tab and the tab-separated column names, then for each row its index and
    * its tab-separated values.
    */
   public String print_table() {

      StringBuffer sb = new StringBuffer();

      StringBuffer headings = new StringBuffer("\t");

      for (int c = 0; c < getColumnCount(); c++) {
		  
         headings.append(getColumnName(c));
         headings.append("\t");
      }
	  sb.append(headings);
     
      for (int i = 0; i < getRowCount(); i++) {

         String row = new String();
		 row = row + i + "\t";
         for (int c = 0; c < getColumnCount(); c++) {
            row = row + getValueAt(i, c);
            row = row + "\t";
         }
         sb.append(row);
		

      }
	  return sb.toString();

   }

}
