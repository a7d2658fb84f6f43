/*
 * Shows Ethernet-over-SDH cross-connects in the generic cross-connect panel, with the WAN side in
 * column A and the SDH side in column B. It installs WAN editors and renderers on the table and
 * builds one WANTableModelSxu per group value. Rows picked in the free list fill column B, and
 * deleting clears the B data of rows without a physical cross-connect. The selected row feeds a
 * WAN-to-SDH preview, and the panel also supplies the form and attribute names the SNCP action
 * uses.
 */
package com.ericsson.client.appl.xc.panels.template;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcSearchPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.preview.WANToSDHModel;
import no.dravivio.client.appl.xc.wan.WANCustomEditor;
import no.dravivio.client.appl.xc.wan.WANCustomRenderer;
import no.dravivio.client.appl.xc.wan.WANTableModel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.mgt.MOID;

public abstract class WANPanel extends AbstractXcPanel
{  
    private static final long serialVersionUID = -3552353716099441048L;

    public WANPanel()
    {
        super("Ethernet over SDH","$XcClient.ETHERN_OVER_SDH_DESCR");
        // showPreview casts previewModel to this type.
        previewModel=new WANToSDHModel();
    }

    @Override
    public void initPlugin() 
    {
        // Runs after the base setup so that the table's current custom editor and renderer exist
        // and can be handed to the WAN ones.
        super.initPlugin();
        WANCustomEditor editor = new WANCustomEditor(table,table.getCustomEditor());
        WANCustomRenderer renderer = new WANCustomRenderer(table.getCustomRenderer());

        table.setCustomEditor(editor);
        table.setCustomRenderer(renderer);
    }

	/**
	 * Creates a model for each freelist.
	 *  
	 */
	protected void createModels(IEntityDomainManager fabric, String[] names)
	{
		// Each table model gets its own clone of the groups enum, set to its name, so no two
		// models share one enum object. Names {"X","Y"} give two models whose group values are X
		// and Y.
		for (int i = 0; i < names.length; i++)
		{
			freeModels.put(names[i], new XcTableModel(null, 0,null));
		}
		for (int i = 0; i < names.length; i++)
		{
			AxxEnum en = (AxxEnum) ((AxxEnum) groups.getValue()).clone();
			en.setValue(names[i]);
			WANTableModelSxu model = new WANTableModelSxu(this, getType(), fabric, groups.getName(), en);
			tableModels.put(names[i], model);
		}
	}
	
	
	 
    /**
     * Places the rows selected in the free list into column B of free table rows and selects each
     * filled row. The first search starts at row 0 and each later one at the last position found;
     * an item is skipped when getNextFreeRow returns -1.
     */
    public void add()
    {

        WANTableModel model=(WANTableModel)table.getModel();
        int pos=model.getNextFreeRow(0);
        Object[] items=freeList.getSelectedRows();

        table.clearSelection();
        for (int i=0;i<items.length;i++)
        {
            if ( (pos=model.getNextFreeRow(pos))>-1)
            {
                model.setRow("B",(Map)items[i],pos);
                table.getSelectionModel().addSelectionInterval(pos,pos);
                table.setVisibleRow(i);
            }
        }
        table.repaint();
    }


    /* (non-Javadoc)
     * @see no.dravivio.client.appl.xc.AbstractXcPanel#delete()
     */
    @Override
    public void delete()
    {
        WANTableModel model=(WANTableModel)table.getModel();
        int[] rows=table.getSelectedRows();
        table.markSelectedRowsAsDeleted();
   
        // Add monitoring is switched off while rows are cleared and switched on again after the
        // try, which is also reached when clearing throws, since the exception is caught.
        model.setMonitorAdd( false );
        try
        {
            ArrayList list=new ArrayList();
        
            for ( int i=0;i<rows.length;i++)
            {
                Map row= model.getRow(rows[i]);
                Object moid=row.get("XC");
                // only clear the B-rows if this is not a physical XC
                if ( moid==null )
                {
                    list.add(row);
                    model.clearAllDataOverhead(row);
                }
            }
            model.clearRows(list);
            table.repaint();
        }
        catch(Exception e){
        }
        model.setMonitorAdd( true );
    }

    /**
     * The NE is read from the search panel on each call. With feature "axx155e" enabled only SetB
     * is offered; otherwise SetP and Unprotect are offered as well.
     */
    public AxxAction[] getActions()
    {
        XcSearchPanel searchPanel=(XcSearchPanel)appContext.get(XcSearchPanel.class);
        MOID ne = searchPanel.getNe();
        if ( MgtUtil.getInstance().isFeatureEnabled( ne, "axx155e" ) )
        {
            return new AxxAction[] { appContext.getAction(SetBAction.class) };
        }
        else
        {
            return new AxxAction[] {appContext.getAction(SetBAction.class),appContext.getAction(SetPAction.class),appContext.getAction(UnprotectAction.class)};
        }
    }

    protected void showPreview(Map row)
    {
        WANToSDHModel model=(WANToSDHModel)previewModel;
        if (row != null)
        {
            Object wanValue=null,sdhValue=null;
            // A goes to the WAN field, B to the SDH field and Protection to P, each as its string,
            // or null when absent.
            model.setWAN((wanValue=row.get("A"))!=null?wanValue.toString():null);
            model.setSDH((sdhValue=row.get("B"))!=null?sdhValue.toString():null);
            Object value;
            model.setP( (value=row.get("Protection" ))!=null?value.toString():null );
            String lRate=scrollBar.getSelectedName();
            // Directional is 0 when Direction is 1 and 1 for any other Direction. Without a
            // Direction enum, the rate name decides: 0 for names starting "Up" or "Down", 1
            // otherwise.
            if ( (value=row.get("Direction"))instanceof AxxEnum)
            {
                int v=((AxxEnum)value).value();
                if (v==1)
                {
                    model.setDirectional(0);                    
                }
                else
                {
                    model.setDirectional(1);                    
                }
            }
            else
            {
                if (lRate.startsWith("Up")||lRate.startsWith("Down"))
                {
                    model.setDirectional(0);                    
                }
                else
                {
                    model.setDirectional(1);                    
                }
            }
            // ProtectedTp values 2 and 3 pass through, any other enum value gives 1, and a missing
            // or non-enum value gives 0.
            if ( (value=row.get("ProtectedTp"))instanceof AxxEnum)
            {
                int v=((AxxEnum)value).value();
                if (v==2)
                {
                    model.setProtected(2);                    
                }
                else if (v==3)
                {
                    model.setProtected(3);                    
                }
                else
                {
                    model.setProtected(1);                    
                }
            }
            else
            {
                    model.setProtected(0);
            }
            // Only rates starting "Up" give WAN direction 0; "Down" rates give 2. A "Down..." rate
            // without Direction thus yields directional 0 and WAN direction 2.
            if (lRate.startsWith("Up"))
            {
                model.setWANDirection(0);                    
            }
            else
            {
                model.setWANDirection(2);
            }
            model.setLayerRate(lRate);
            
            freeList.setModel(model);
        }
        else
        {
            freeList.setModel((AbstractPreviewModel)null);
        }
    }
    @Override
    protected boolean isColumnEditable(AxxTableModel model, int row, String col, boolean empty)
    {
       
        // Column B is editable on any row with no user data; every other case uses the base rule.
        if (col.equals("B") && ((WANTableModel)model).getUserData(row)==null)
        {
            return true;
        }
        else
        {
            return super.isColumnEditable(model, row, col, empty);
        }
    }

    protected int getComboType()
    {
        return 50000;
    }
    
    @Override
    public String[] getSNCPNames()
    {
        // SNCPActionSxu.hasSNCP looks these names up on the first selected row.
        return new String[]
        {
                "SncpStatus"
        };
    }
    
	@Override
	public String getSNCPform()
	{
    	// SNCPActionSxu builds its dialog address from this form path.
    	String form = "../res/forms/app/sxu3b/WANSncp.form";
		return form;
	}
}
