/*
 * Ethernet-over-SDH cross-connect panel plugin for the MLTN client, built on WANPanel. Rows are
 * filled from free-list entries through add and setColumn, which reject a free point already used
 * as B or BProt elsewhere and show one error dialog per batch. After each edit the Commit action
 * is enabled exactly when the panel reports unsaved edits. handleSelection queues a background
 * check on the shared OpThread to enable Unprotect, and showPreview feeds the selected row's
 * points to the preview model set up in the constructor.
 */
package com.ericsson.client.appl.xc.panels;

import com.ericsson.client.appl.xc.panels.template.WANPanel;
import com.ericsson.client.appl.xc.preview.MltnEosPreviewModel;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.awt.Component;
import java.util.Map;

import no.dravivio.client.appl.xc.cmd.FreeListDoubleClickedAction;
import no.dravivio.client.appl.xc.cmd.SNCPAction;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetBPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.wan.WANTableModel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.util.Filter;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;

/** Connection panel for ethernet over sdh type */
public class MltnEthernetXcPanel extends WANPanel {
	private static final long serialVersionUID = 7279833926669901987L;
	
	public MltnEthernetXcPanel() {
		super();
		// showPreview casts previewModel to MltnEosPreviewModel, so it must keep this type.
		previewModel = new MltnEosPreviewModel();
	}

	@Override
	public String getPluginId() {
		// Must match the id MltnCrossConnects.initUI requests from the plugin container.
		return "Mltn Ethernet Point to Point";
	}
	
	/**
	 * Overwrites this method to prevent SetAPAction and SetA1Action from being added.
	 *
	 * @return a Mlne specific action array
	 */
	public AxxAction[] getActions(){
		return new AxxAction[] {
			appContext.getAction(SetBAction.class),
			appContext.getAction(SetBPAction.class),
			appContext.getAction(UnprotectAction.class)
		};
	}

	/**
	 *
	 * @return 0 for PTP
	 */
	public int getType(){
		return 0;
	}

	public AxxAction getDefaultAction(){
		return appContext.getAction(FreeListDoubleClickedAction.class);
	}

	protected void handleSelection(){
		super.handleSelection();
		// Add is enabled on every selection change, whatever the base handling decided.
		appContext.setActionEnabled(AddAction.class, true);

		final UnprotectAction action = (UnprotectAction)
			appContext.
			getAction(UnprotectAction.class);

		final SNCPAction sncpAction = (SNCPAction)
			appContext.
			getAction(SNCPAction.class);

		OpThread opThread = (OpThread) appContext.
			get(OpThread.class);

		// The SNCP lookup is queued on the shared OpThread so the selection handler returns
		// without waiting; Unprotect is then enabled only if hasSNCP reports a protection.
		if (action != null) {
			opThread.
				addOp(new Operation() {
						public Object execute() {
							appContext.setActionEnabled(UnprotectAction.class,
									sncpAction.
									hasSNCP());
							return SUCCESS;
						}
					});
		} else {
			appContext.
				setActionEnabled(UnprotectAction.class, false);
		}
	}

	/*
	 * Unset points ("0/0/0 0.0.0") are passed to the preview model as null.
	 */
	protected final void showPreview(Map row){
		MltnEosPreviewModel model = (MltnEosPreviewModel)
			previewModel;
		if(row != null){
			String noVal = "0/0/0 0.0.0";
			Object a = null;
			Object b = null;
			model.setA((a = row.get("A")) != null &&
				   !row.get("B").toString().equals(noVal) ?
				   a.toString() : null);
			model.setB((b = row.get("B")) != null &&
				   !row.get("B").toString().equals(noVal) ?
				   b.toString() : null);
			Object value;
			model.setBProt((value = row.get("BProt")) != null &&
					   !row.get("BProt").toString().equals(noVal) ?
					   value.toString() : null);
			// The layer rate comes from the scroll bar's current selection, not from the row.
			model.setLayerRate(scrollBar.getSelectedName()); 
			// The free list is given the preview model built from the row; with no row its model
			// is set to null.
			freeList.setModel(model);
		}else{
			freeList.setModel((AbstractPreviewModel)null);
		}
	}

	public String[] getSNCPNames(){
		return new String[]{
			"SncpStatus"
		};
	}

	protected Filter getTableFilter(){
		Filter f = super.getTableFilter();
		PropertyConstraint p = (PropertyConstraint)
			f.get("ProtectedTp");
		// Hides the ProtectedTp column constraint; the cast assumes the base filter contains that
		// key.
		p.setVisible(false);
		return f;
	}

	protected void removeFromFilter(Filter f){
		super.removeFromFilter(f);
		f.remove("ProtectedTp");
		f.remove("XC");
	}

	// restores the saved table settings when the free list is first created
	public final Component getFreeComponent(){
		// The free list is created lazily by the base method; the saved table settings are read
		// once, right after creation, and later calls return the existing list.
		if(freeList == null){
			super.getFreeComponent();
			if(freeList != null)
				TableManager.getInstance().
					readTableSettings(freeTableId,
							      null,
							      freeList.
							      getTable(),
							      true);
		}
		return freeList;
	}

	public String getSNCPform(){
		return "../res/forms/app/sxu3b/WANSncp.form";
	}

	public void setColumn(AxxTable table, String column, Object[] data){
		// Ends any cell edit in progress before the selected rows are overwritten.
		table.editingStopped(null);
		final int index = table.getSelectedRow();
		int[] rows = table.getSelectedRows();

		// Selected rows and free-list entries are paired by position; for example three selected
		// rows and two entries fill only the first two rows.
		int len = Math.min(rows.length, data.length);
		AxxTableModel model = (AxxTableModel)table.
			getModel();

		boolean setProt = column.equals("Protection");
		boolean wasErrors = false;

		for(int i = 0; i < len; i++){
			// Rows whose column is not editable are skipped without counting as an error.
			if(model.isCellEditable(rows[i], model.
						getColumnIndex(column))){
				Map row = model.getRow(rows[i]);
				if(!setColumn(model, column, row,
					      rows[i],
					      (Map)data[i])){
					wasErrors = true;
				}else{
					if(setProt){
						AxxEnum enumeration = (AxxEnum) row.get("ProtectedTp");
						// After a successful Protection change, a ProtectedTp value of 1 is
						// replaced by a clone set to 2, leaving the row's original enum object
						// unchanged.
						if(enumeration != null && enumeration.value() == 1){
							AxxEnum newEnum = (AxxEnum)enumeration.clone();
							newEnum.setValue(2);
							model.
								setValueAt(newEnum
									   ,"ProtectedTp", rows[i]);
						}
					}
				}
			}
		}

		// Re-selects every originally selected row, skipped ones included, whenever there was a
		// selection.
		if(index != -1){
			table.clearSelection();
			for(int i = 0; i<rows.length; i++)
				table.getSelectionModel().
					addSelectionInterval(rows[i],
						     rows[i]);
		}

		// One error dialog covers all failed rows of the batch.
		if(wasErrors){
			appContext.
				showErrorDialog(TranslationManager.getInstance().
					    getString("$XcClientSxu.STR_PP_XC_IF_IN_USE_MSG"));
		}
		showInfo();
		if(isEdited())
			appContext.setActionEnabled(new String[]{"Commit"}, true);
		else
			appContext.setActionEnabled(new String[]{"Commit"}, false);
	}

	/*
	 * Overwrite this method to add specific MLTN functionality.
	 * If setting attribute "B" then also "BProt" must be check.
	 * If setting attribute "BProt" then "B" must be checked.
	 */
	protected boolean setColumn(AxxTableModel model, String col, Map row, int rowIndex, Map free){
		// The candidate point is the free entry's A value; it is checked against every existing
		// row before the base setColumn runs.
		Map[] existingRows = model.getRows();

		// Check to see if "B" is used in other rows
		TPointInfo aPoint = (TPointInfo) free.get("A");

		if (col.equalsIgnoreCase("B")) {
			for (int i = 0; i < existingRows.length; i++) {
				Map checked_row = existingRows[i];

				// For B, only the row being edited is excluded from the B comparison, but its own
				// BProt is still compared, so a point equal to this row's BProt is rejected while
				// one equal to its current B is allowed.
				if(!checked_row.equals(row)){
					TPointInfo B = (TPointInfo) checked_row.get("B");
					// Empty points never block a value.
					if (!B.isEmpty() && B.equals(aPoint)) {
						return false;
					}
				}

				TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
				if (!BProt.isEmpty() && BProt.equals(aPoint)) {
					return false;
				}
			}
		}

		// Check to see if "BProt" is used in other rows
		if (col.equalsIgnoreCase("BProt")) {
			for (int i = 0; i < existingRows.length; i++) {
				Map checked_row = existingRows[i];

				// Mirror of the B case: here the row's own B is always compared and only its own
				// BProt is skipped, so B and BProt of one row can never hold the same point.
				TPointInfo B = (TPointInfo) checked_row.get("B");
				if (!B.isEmpty() && B.equals(aPoint)) {
					return false;
				}

				if(!checked_row.equals(row)){
					TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
					if (!BProt.isEmpty() && BProt.equals(aPoint)) {
						return false;
					}
				}
			}
		} 
		return super.setColumn(model, col, row, rowIndex , free);
	}

	/*
	 * Prevent the add action from adding to used rows
	 */
	public void add(){
		boolean wasErrors = false;
		table.editingStopped(null);
		WANTableModel model = (WANTableModel)table.getModel();
		// Searching for free rows starts at row 0 and continues from the last position used.
		int pos = model.getNextFreeRow(0);

		Object[] items = freeList.getSelectedRows();

		table.clearSelection();
		for(int i = 0; i<items.length; i++)
			if((pos = model.getNextFreeRow(pos)) > -1){
				Map row = model.getRow(pos);
				// On the first entry that cannot be placed, its row is cleared and the loop stops;
				// rows filled before it stay filled and selected.
				if(!setColumn(model,"B", row, (Map)items[i])){
					//Here we have to make sure we do not create a half full row
					model.clearAllDataOverhead(row);
					wasErrors = true;
					break;
				}
				table.getSelectionModel().
					addSelectionInterval(pos, pos);
				table.setVisibleRow(i);
			}
		table.repaint();

		if(wasErrors){
			appContext.
				showErrorDialog(TranslationManager.getInstance().
					    getString("$XcClientSxu.STR_PP_XC_IF_IN_USE_MSG"));
		}
		showInfo();
		if(isEdited())
			appContext.setActionEnabled(new String[]{"Commit"}, true);
		else
			appContext.setActionEnabled(new String[]{"Commit"}, false);
	}
	
	@Override
	public void delete() {
		// After the base delete, Commit is re-enabled or disabled by the same isEdited rule as add
		// and setColumn.
		super.delete();
		if(isEdited())
			appContext.setActionEnabled(new String[]{"Commit"}, true);
		else
			appContext.setActionEnabled(new String[]{"Commit"}, false);
	}
}
