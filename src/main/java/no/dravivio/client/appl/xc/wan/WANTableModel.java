package no.dravivio.client.appl.xc.wan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.DCBKLM;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.im.common.SPContainerId;
import no.dravivio.im.common.fabric.IEntityDomainManager;

public class WANTableModel extends XcTableModel
{
	private String page;
	private AxxEnum en;

    public WANTableModel(AbstractXcPanel panel, int xtype, IEntityDomainManager fabric, String page, AxxEnum en)
    {
        super(panel, xtype, fabric);
		this.page = page;
		this.en = en;
		//no delete of rows is allowed by default
		setDeleteRows(false);
    }

	/**
	 * Deleting rows is not allowed, but reset a channel
	 * so it can be assigned a new A tp
	 */
	protected AxxIterator deleteRows(ArrayList list) throws Exception 
	{
		// Rows are reset first so the base delete sees the cleared values.
		clearRows(list);
		return super.deleteRows(list);
	}

	public void clearRows(ArrayList list) 
	{
        int num = list.size();
		Object empty;
		try {
	        Map row = (Map)list.get(0);
			// Build an empty value of the same class as the first row's B; falls back to SPCBKLM
			// when the list is empty or instantiation fails.
			empty = Class.forName(row.get("B").getClass().getName()).newInstance();
		} catch (Throwable t) {
			empty = new SPCBKLM();
		}
        for (int i = 0; i < num; i++) {
            Map row = (Map)list.get(i);
            int pos = indexOf(row);
			setValueAt(empty, "B", pos);
			setValueAt("", "Description", pos);
			if (row.containsKey("Protection")) {
				setValueAt(empty, "Protection", pos);
			}
			if (row.containsKey("BNE")) {
				setValueAt(null, "BNE", pos);
			} 
			if( row.containsKey("SncpStatus")) {
				setValueAt(null, "SncpStatus", pos);
			}
			AxxEnum ptp = (AxxEnum)row.get("ProtectedTp");
			if (ptp != null) {
				// Resets the protected TP selection to value 1.
				ptp.setValue(1);
			}
			// Dropping user data makes the row count as new again, so B becomes editable.
			removeUserData(row);
			if( row.containsKey("InternalTp")) {
				setValueAt(new DCBKLM(), "InternalTp", pos);
			}
		}
	}

	/*
	 * Make iterator which will deliver saves in channel number order
	 */
	protected Iterator getSetIterator(Map entry) {
		return new ChannelIterator(entry, true);
	}

	/*
	 * Make iterator which will deliver deletes in channel number order
	 */
	protected Iterator getDeleteIterator(Map entry) {
		return new ChannelIterator(entry, false);
	}
	
	public int getNextFreeRow(int startRow)
	{
		int num = getRowCount();
		// A negative startRow returns -1 without scanning.
		for (int i = startRow; i > -1 && i < num; i++) {
			if (((SPContainerId)getRow(i).get("B")).isEmpty()) {
				return i;
			}
		}
		return -1;
	}
	
	public boolean setRow(String column, Map row, int selectedRow)
	{
		// row is expected to hold the source TP under "A"; its NE goes to BNE for column B and to
		// PNE otherwise.
		boolean ret = setValueAt(row.get("A"), column, selectedRow);
		if (row.containsKey("A")) {
			if (column.equals("B")) {
				column = "BNE";
			} else {
				column = "PNE";
			}
			setValueAt(row.get("ANE"), column, selectedRow);
		}
		return ret;
	}

    public boolean isCellEditable(int r, int c)
    {
		Map data = getRow(r);
		String id = getColumnName(c);
		// B cannot be changed once the row is tied to an existing connection.
		if (getUserData(data)!=null && id.equals("B")) {
			return false;
		}		
        return super.isCellEditable(r, c);
    }

	/* 
	 * if any new connections are added from the channel matrix, they are
	 * not in the "addedRows" map, so we need to include them here before saving to avoid 
	 * them being interpreted as connections to edit
	 */
	public boolean save(DesktopWindow application)
	{
		Map edited = getEditedRows();
		if (edited.size() > 0) {
			ArrayList list = ConvUtil.toArrayList(edited);
			int num = list.size();
			Map added = getAddedRows();
			for (int i = 0; i < num; i++) {
				Map data = (Map)list.get(i);
				Object moid = getUserData(data);
				if (moid == null) {
					// this is a new row
					data.put(page, en);
					added.put(data, null);
					// Removing from edited while iterating a copied list keeps the loop valid.
					edited.remove(data);
				}
			}
		}
		return super.save(application);
	}
	
	/*
	* Make iterator which will deliver adds in channel number order
	*/
	protected Iterator getAddIterator(Map newRows)
	{
		return new ChannelIterator(newRows, true);
	}
	
}
