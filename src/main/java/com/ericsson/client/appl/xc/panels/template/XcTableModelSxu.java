/*
 * Limits editing of the AProt and BProt columns by each row's ProtectedTp enum value, and resets
 * chosen rows to an empty state. isCellEditable can only narrow the inherited answer. clearRows
 * writes ProtectedTp value 1, which makes both protection columns editable again. Saving and
 * single-cell writes go straight to the inherited model.
 */
package com.ericsson.client.appl.xc.panels.template;

import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.fabric.IEntityDomainManager;

public class XcTableModelSxu extends XcTableModel
{  
  private static final long serialVersionUID = 7905116705865127973L;
  
  public XcTableModelSxu(AbstractXcPanel panel, int numEntities, IEntityDomainManager edm)
  { 
    super(panel,numEntities,edm);
  }
  
  public boolean isCellEditable(int row, int col) 
  {
    // The checks below run only when the inherited model already allows the edit, so they can turn
    // true into false but never grant editing.
    boolean  result = super.isCellEditable(row, col);
    if(result)
    {
      Map<?,?> map = getRow (row);
      String id = getColumnName(col);
      // Rows with no user data, or with no ProtectedTp entry, keep the inherited answer; the
      // ProtectedTp value must be an Integer for the cast.
      if((getUserData(row) != null)) 
      {
           AxxEnum ptp = (AxxEnum)map.get("ProtectedTp");
           if (ptp!=null)
           {
             int protection_value = ((Integer)ptp.getValue()).intValue(); 
             if (id.equals("AProt"))
             {
                // Example: value 2 or 4 locks AProt and 3 or 4 locks BProt, so 4 locks both and 1
                // locks neither.
                if(protection_value!=2 && protection_value!=4)
                {
                   result = true;
                }
                else
                {
                  result = false;
                }
            }
            else if (id.equals("BProt"))
            {
                if(protection_value!=3 && protection_value!=4)
                {
                   result = true;
                }
                else
                {
                  result = false;
                }
            }
          }
      }
    }    
    return result;
  }

  
                    
  public boolean save(DesktopWindow application) 
  {          
    return super.save(application);
  }


 
  public void setValueAt (Object value, int row, int column)
  {
    super.setValueAt(value, row, column);
  }



  public void clearRows (ArrayList<?> rows)
  {
    int num = rows.size ();
    // One TPointInfo instance is written into the B and BProt cells of every cleared row.
    Object pointInfo = new TPointInfo();
    for (int i = 0; i < num; ++i)
    {       
      Map<?,?> row  = (Map)rows.get (i);
      // Rows are found with indexOf in this model, so the list must hold this model's own row
      // maps.
      int pos = indexOf (row);
      setValueAt (pointInfo,"B", pos);        
      setValueAt ("","Description", pos); 
      if (row.containsKey("BProt"))  setValueAt (pointInfo,"BProt", pos);
      if (row.containsKey("SncpStatus"))  setValueAt (null,"SncpStatus", pos);
      setValueAt (null,"XC", pos); 
      AxxEnum ptp = (AxxEnum)row.get("ProtectedTp");
      if(ptp != null) ptp.setValue(1);

    }
  }   
 
}
