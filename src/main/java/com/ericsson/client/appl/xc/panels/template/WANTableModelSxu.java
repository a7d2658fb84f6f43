/*
 * Adds SXU-specific clearing and editability rules to the WAN table model. clearRows empties the B
 * side of the given rows and marks them unprotected. isCellEditable lets column B be edited only
 * on rows with user data and no XC, and BProt only on unprotected rows whose B point is set.
 */
package com.ericsson.client.appl.xc.panels.template;

import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.wan.WANTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.fabric.IEntityDomainManager;

public class WANTableModelSxu extends WANTableModel {
    

	private static final long serialVersionUID = -3850262095223308057L;

	public WANTableModelSxu(AbstractXcPanel panel, int type, IEntityDomainManager fabric, String page, AxxEnum en)
	{
		super(panel, type, fabric, page, en);
	}
    
    @Override
    public void clearRows(ArrayList rows)
    {
        int num=rows.size();
        // One empty TPointInfo object is shared by every B and BProt cell cleared here.
        Object blankInfo=new TPointInfo();

        for (int i = 0; i < num; i++)
        {
            Map row = (Map) rows.get(i);
            int pos = indexOf(row);
            setValueAt(blankInfo, "B", pos);
            setValueAt("", "Description", pos);
            // BProt and SncpStatus are reset only in rows that carry those keys.
            if (row.containsKey("BProt"))
            {
                setValueAt(blankInfo, "BProt", pos);
            }
            if (row.containsKey("SncpStatus"))
            {
                setValueAt(null, "SncpStatus", pos);
            }
            
            setValueAt(null, "XC", pos);

            // ProtectedTp is changed in place on the row's enum object, not through setValueAt.
            AxxEnum ptp=(AxxEnum)row.get("ProtectedTp");
            if (ptp!=null)
            {
                ptp.setValue(1); // un-protected
            }
        }
    }

	@Override
	public int getNextFreeRow(int startRow)
	{
		return super.getNextFreeRow(startRow);
	}
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
        Map map=getRow(row);
        String id=getColumnName(column);
        // B is editable only when the row has no XC and does carry user data.
        if (id.equals("B"))
        {
            Object moid = map.get( "XC" );
            if ( moid == null && getUserData( row )!=null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (id.equals("BProt"))
        {
            // BProt needs a non-empty B point. It is then editable when ProtectedTp is absent or
            // 1, so any other ProtectedTp value locks it.
            Object moid=map.get("B");
            if (moid==null)
            {
                return false;
            }
            else
            {
                if (((TPointInfo)moid).isEmpty())
                {
                    return false;
                }
                else
                {
                    AxxEnum ptp=(AxxEnum)map.get("ProtectedTp");
                    if (ptp!=null)
                    {
                        if ( ((Integer)ptp.getValue()).intValue()==1 /*unprotected*/)
                        {
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        else
        {
            return super.isCellEditable(row,column);
        }
    }
}
