/*
 * Implements a point-to-point cross-connect panel that lets the user place free-list endpoints
 * into the A, B, AProt and BProt columns of a table, shows a preview of the selected row, and
 * checks VC12 licenses after a commit. The table-level setColumn pairs the selected table rows
 * with free-list entries, and for each pair calls the row-level setColumn. That method rejects an
 * endpoint already used in the table before handing off to the base panel. The ProtectExist field
 * carries the reason for a rejection back to the caller so it can choose the error text. commit()
 * collects VC12 termination points from pending rows, runs the base commit, then asks the
 * LicenseHandler managed object to refresh and validate licenses.
 */
package com.ericsson.client.appl.xc.panels;

import com.ericsson.client.appl.xc.panels.template.XcTableModelSxu;
import com.ericsson.client.appl.xc.preview.MltnPPPreviewModel;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.appl.xc.cmd.FreeListDoubleClickedAction;
import no.dravivio.client.appl.xc.cmd.SetAAction;
import no.dravivio.client.appl.xc.cmd.SetAPAction;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetBPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class MltnXcPPPanel extends AbstractXcPanel implements IMC
{
  private static final long serialVersionUID = 4556839564222551811L;

  /**
   * Set by the row-level setColumn when a row already has protection on the other side; the
   * table-level setColumn clears it before each row and reads it to choose the error dialog.
   */
  private boolean            ProtectExist                         = false;

  private static final String   PROTECTEXISTALREADY                   = "Protection already exists, can not protect both port A and B.";

  /**
   * Creates the free list lazily and applies its stored table settings.
   */
  public Component getFreeComponent()
  {
    if (freeList == null)
    {
      super.getFreeComponent();
      if (freeList != null)
      {
        // Stored settings are applied only when the list is first created, so later calls return
        // the same component without reapplying them.
        TableManager.getInstance().readTableSettings(freeTableId, null, freeList.getTable(), true);
      }
    }
    return freeList;
  }

  static Logger log = Logger.getLogger();

  // LicenseHandler MOID, resolved once at construction
  private MOID  lhMoid = null;

  /**
   * Operation names invoked on the LicenseHandler managed object through the management service.
   */
  private static final String REFRESH            = "refresh";
  private static final String VALIDATE_LICENSE   = "validateLicense";
  private static final String RETRIEVE_LICENSE_DESCR   = "retrieveLicenseDescr";

  public void initPlugin()
  {
    super.initPlugin();
    // The labels of the SXU_XC_LAYER_RATES enumeration become the scroll bar pages; showPreview
    // later passes the selected page name to the preview as the layer rate.
    AxxEnum layer = new AxxEnum(1, "SXU_XC_LAYER_RATES");
    String[] names = ((AxxEnumConstraint) layer.getConstraint()).getLabels();
    scrollBar.setPages(names);
  }

  public MltnXcPPPanel()
  {
    this("Mltn Point to Point", "$XcClient.POINT_TO_POINT_XR_DESCR");
  }

  public MltnXcPPPanel(String name, String description)
  {
    super(name, description);
    previewModel = new MltnPPPreviewModel();

    // When no MLNE managed object is found, lhMoid stays null, and each license method then only
    // logs an error instead of invoking the LicenseHandler.
    Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
    if (neMo != null)
    {
      lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", neMo.getId().getResourceId());
    }
  }

  public XcTableModel getModel()
  {
    return (XcTableModel) table.getModel();
  }

  public AbstractPreviewModel getPreviewModel()
  {
    return previewModel;
  }

  public String getPluginId()
  {
    return "Mltn Point to Point";
  }

  public AxxAction[] getActions()
  {
    return new AxxAction[]
           {
      appContext.getAction(SetAAction.class),
      appContext.getAction(SetBAction.class),
      appContext.getAction(SetAPAction.class),
      appContext.getAction(SetBPAction.class),
      appContext.getAction(UnprotectAction.class)
           };
  }

  public int getType()
  {
    // This value is passed to each XcTableModelSxu built in createModels.
    return 1;
  }

  public AxxAction getDefaultAction()
  {
    return appContext.getAction(FreeListDoubleClickedAction.class);
  }

  protected void showPreview(Map row)
  {
    // A column value whose text equals noVal is treated the same as a missing value, so the
    // preview gets null for that endpoint instead of the placeholder text.
    MltnPPPreviewModel model = (MltnPPPreviewModel) previewModel;
    if (row != null)
    {
      String noVal = "0/0/0 0.0.0";
      Object a = null;
      Object b = null;

      model.setA((a = row.get("A")) != null && !row.get("A").toString().equals(noVal) ? a.toString() : null);
      model.setB((b = row.get("B")) != null && !row.get("B").toString().equals(noVal) ? b.toString() : null);

      Object value;
      model.setAProt((value = row.get("AProt")) != null && !row.get("AProt").toString().equals(noVal) ? value.toString()
          : null);
      model.setBProt((value = row.get("BProt")) != null && !row.get("BProt").toString().equals(noVal) ? value.toString()
          : null);
      model.setLayerRate(scrollBar.getSelectedName());

      freeList.setModel(model);
    }
    else
      freeList.setModel((AbstractPreviewModel) null);

  }

  public String[] getSNCPNames()
  {
    return new String[] { "SncpStatus", "SncpStatusB" };
  }

  public String getSNCPform()
  {
    return "../res/forms/app/sxu3b/SDHSncp.form";
  }

  protected Filter getTableFilter()
  {
    // This expects the base filter to contain a ProtectedTp constraint; if it were absent, p would
    // be null and setVisible would throw a NullPointerException.
    Filter f = super.getTableFilter();
    PropertyConstraint p = (PropertyConstraint) f.get("ProtectedTp");
    p.setVisible(false);
    return f;
  }

  protected void removeFromFilter(Filter f)
  {
    super.removeFromFilter(f);
    f.remove("ProtectedTp");
  }

  protected void handleSelection()
  {
    super.handleSelection();
    // The Add action is enabled after every selection change, whatever the base class decided.
    appContext.setActionEnabled(AddAction.class, true);
  }

  protected void createModels(IEntityDomainManager fabric, String[] names)
  {
    // One empty free-list model and one table model are registered for each name; a duplicate name
    // replaces the earlier models under that key.
    for (int i = 0; i < names.length; i++)
    {
      freeModels.put(names[i], new AxxTableModel());
    }
    for (int i = 0; i < names.length; i++)
    {
      tableModels.put(names[i], new XcTableModelSxu(this, getType(), fabric));
    }
  }

  public void setColumn(AxxTable table, String column, Object[] data)
  {
    // Ends any cell edit in progress so its value is stored before rows are read and changed.
    table.editingStopped(null);
    int index = table.getSelectedRow();
    int[] rows = table.getSelectedRows();

    // Selected rows and data items are paired by position, and extra entries on either side are
    // ignored; for example, 3 selected rows with 2 data items change only the first two rows.
    int len = Math.min(rows.length, data.length);
    AxxTableModel model = (AxxTableModel) table.getModel();
    boolean setProt = column.equals("Protection");
    boolean wasErrors = false;
    for (int i = 0; i < len; i++)
    {
      if (model.isCellEditable(rows[i], model.getColumnIndex(column)) == true)
      {
        // A protection column is written only if its counterpart protection cell is also editable
        // in that row; A and B only need their own cell to be editable.
        if((column.equalsIgnoreCase("AProt") && model.isCellEditable(rows[i], model.getColumnIndex("BProt")) ==
            true) || (column.equalsIgnoreCase("BProt") && model.isCellEditable(rows[i], model.getColumnIndex("AProt")) ==
                true) || column.equalsIgnoreCase("A")|| column.equalsIgnoreCase("B"))

        {
          Map<?, ?> row = model.getRow(rows[i]);
          // Cleared for each row, so after the loop the flag reflects the last row that reached
          // the row-level setColumn.
          ProtectExist = false;
          // The return value is false when the endpoint is already in use or the base setColumn
          // rejects it; errors are collected and reported once after the loop.
          if (setColumn(model, column, row, rows[i], (Map) data[i]) == false)
          {
            wasErrors = true;
          }

          else if (setProt)
          {
            AxxEnum enumeration = (AxxEnum) row.get("ProtectedTp");
            if (enumeration != null && enumeration.value() == 1)
            {
              AxxEnum newEnum = (AxxEnum) enumeration.clone();
              newEnum.setValue(2);
              model.setValueAt(newEnum, "ProtectedTp", rows[i]);
            }
          }
        }
        else
        {
          // This message is shown inside the loop, so each rejected row produces its own dialog.
          if (column.equalsIgnoreCase("A") ||column.equalsIgnoreCase("B") )
            appContext.showErrorDialog("can not change port A or B");

          else
            appContext.showErrorDialog("please press unprotect first and then do the changes");
        }
      }
      else if (column.equalsIgnoreCase("A") ||column.equalsIgnoreCase("B") )
        appContext.showErrorDialog("can not change port A or B");
      else
        appContext.showErrorDialog("please press unprotect first and then do the changes");
    }
    // index is -1 only when nothing was selected; otherwise the rows that were selected before the
    // edits are selected again one interval at a time.
    if (index != -1)
    {
      table.clearSelection();
      for (int i = 0; i < rows.length; i++)
      {
        table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
      }
    }
    if (wasErrors)
    {
      // When the rejection came from an existing protection on the other side, the specific
      // message is shown; any other rejection gets the generic in-use text.
      if (ProtectExist == true )
        appContext.showErrorDialog(PROTECTEXISTALREADY);
      else
        appContext.showErrorDialog(TranslationManager.getInstance()
          .getString("$XcClientSxu.STR_PP_XC_IF_IN_USE_MSG"));
    }
    showInfo();
    // Commit is enabled only while the panel still holds unsaved edits.
    if (isEdited())
      appContext.setActionEnabled(new String[] { "Commit" }, true);
    else
      appContext.setActionEnabled(new String[] { "Commit" }, false);

  }


  /**
   * Checks the endpoint stored under key "A" of the free entry against every existing row,
   * whichever column is being set, and returns false on the first conflict. Each row must hold a
   * non-null TPointInfo under A, B, AProt and BProt, because isEmpty is called on each of them.
   * Only when no conflict is found does the base setColumn apply the value.
   */
  protected boolean setColumn(AxxTableModel model, String col, Map row, int rowIndex, Map free)
  {
    Map<?, ?>[] existingRows = model.getRows();
    TPointInfo aPoint = (TPointInfo) free.get("A");
    // Check if tp is already in use

    if (col.equalsIgnoreCase("A"))
    {

      for (int i = 0; i < existingRows.length; i++)
      {
        Map<?, ?> checked_row = existingRows[i];
        // For A and B, the row being edited is skipped for its own A and B, so re-selecting its
        // current endpoint is allowed; its AProt and BProt are still checked below.
        if(!checked_row.equals(row))
        {

          TPointInfo A = (TPointInfo) checked_row.get("A");
          if (!A.isEmpty() && A.equals(aPoint))
          {
            return false;
          }
          TPointInfo B = (TPointInfo) checked_row.get("B");
          if (!B.isEmpty() && B.equals(aPoint))
            return false;
        }
        TPointInfo AProt = (TPointInfo) checked_row.get("AProt");
        if (!AProt.isEmpty() && AProt.equals(aPoint) )
          return false;

        TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
        if (!BProt.isEmpty() && BProt.equals(aPoint) )
          return false;
      }

    }
    if (col.equalsIgnoreCase("B"))
    {

      for (int i = 0; i < existingRows.length; i++)
      {
        Map<?, ?> checked_row = existingRows[i];
        if(!checked_row.equals(row))
        {

          TPointInfo A = (TPointInfo) checked_row.get("A");
          if (!A.isEmpty() && A.equals(aPoint))
          {
            return false;
          }
          TPointInfo B = (TPointInfo) checked_row.get("B");
          if (!B.isEmpty() && B.equals(aPoint))
            return false;
        }

        TPointInfo AProt = (TPointInfo) checked_row.get("AProt");
        if (!AProt.isEmpty() && AProt.equals(aPoint) )
          return false;

        TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
        if (!BProt.isEmpty() && BProt.equals(aPoint) )
          return false;
      }

    }
    if (col.equalsIgnoreCase("AProt"))
    {

      // For AProt, every row is checked, including the edited one, so the new protection endpoint
      // may not equal that row's own A or B.
      for (int i = 0; i < existingRows.length; i++)
      {
        Map<?, ?> checked_row = existingRows[i];
        TPointInfo A = (TPointInfo) checked_row.get("A");
        if (!A.isEmpty() && A.equals(aPoint))
          return false;

        TPointInfo B = (TPointInfo) checked_row.get("B");
        if (!B.isEmpty() && B.equals(aPoint) )
          return false;

        TPointInfo AProt = (TPointInfo) checked_row.get("AProt");
        if (!AProt.isEmpty() && AProt.equals(aPoint) )
          return false;

        TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
        if (!BProt.isEmpty() )
        {
          // A filled BProt in the edited row itself means protection is already set on the B side.
          // Example: setting AProt on row 2 while row 2 has a BProt sets ProtectExist and returns
          // false, and the caller then shows PROTECTEXISTALREADY.
          if(  rowIndex == i)
          {
            ProtectExist = true;
            return false;
          }
          else
          if(  BProt.equals(aPoint) )
          return false;
         }
      }

    }
    if (col.equalsIgnoreCase("BProt"))
    {

      for (int i = 0; i < existingRows.length; i++)
      {
        Map<?, ?> checked_row = existingRows[i];
        TPointInfo A = (TPointInfo) checked_row.get("A");
        if (!A.isEmpty() && A.equals(aPoint))
          return false;

        TPointInfo B = (TPointInfo) checked_row.get("B");
        if (!B.isEmpty() && B.equals(aPoint) )
          return false;

        TPointInfo AProt = (TPointInfo) checked_row.get("AProt");
        // Mirror of the AProt case: a filled AProt in the edited row blocks setting BProt, and a
        // filled AProt in any other row blocks only if it equals the new endpoint.
        if (!AProt.isEmpty() )
          if(  rowIndex == i)
          {
            ProtectExist = true;
            return false;
          }
          else
            if(  AProt.equals(aPoint) )
              return false;
        TPointInfo BProt = (TPointInfo) checked_row.get("BProt");
        if (!BProt.isEmpty() && BProt.equals(aPoint) )
          return false;
      }

    }
    // The base class stores the value only after every conflict check has passed.
    return super.setColumn(model, col, row, rowIndex, free);

  }

  public void add()
  {

    // Each selected free-list entry becomes a new temporary row with that entry in column A. If
    // nothing is selected in the free list, a single empty row is added instead.
    Object[] freeRows = freeList.getSelectedRows();
    XcTableModel model = (XcTableModel) table.getModel();
    boolean wasErrors = false;
    table.editingStopped(null);
    if (freeRows.length > 0)
    {
      int pos = -1;
      int rows_added = 0;
      for (int i = 0; i < freeRows.length; i++)
      {
        Map<String, Object> row = model.addTemporaryRow();
        // Each new row is tagged with the group currently chosen in the groups control before its
        // endpoint is set.
        row.put(groups.getName(), ((AxxEnum) groups.getValue()).getValue());
        // This calls the four-argument setColumn inherited from the base panel. A failed row is
        // cleared and removed, so no partial row is left behind.
        if (!setColumn(model, "A", row, (Map) freeRows[i]))
        {
          model.clearAllDataOverhead(row);
          model.removeRow(row);
          wasErrors = true;
        }
        else
        {
          if (pos == -1)
            pos = model.indexOf(row);
          rows_added++;
        }
      }
      if (pos != -1)
      {
        // The selection runs from the first added row over rows_added rows; for example, with
        // three free entries where the second fails, rows_added is 2 and rows pos to pos+1 are
        // selected.
        int last = pos + rows_added - 1;
        table.setRowSelectionInterval(pos, last);
        table.setVisibleRow(last);
      }
    }
    else
    {
      Map<String, Object> row = model.addTemporaryRow();
      int pos = model.indexOf(row);
      row.put(groups.getName(), ((AxxEnum) groups.getValue()).getValue());
      table.setRowSelectionInterval(pos, pos);
      table.setVisibleRow(pos);
    }
  if (wasErrors)
    appContext.showErrorDialog(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_IF_IN_USE_MSG"));
  showInfo();
  if (isEdited())
    appContext.setActionEnabled(new String[] { "Commit" }, true);
  else
    appContext.setActionEnabled(new String[] { "Commit" }, false);


}
/**
 * Commits the changes and checks the VC12 licenses of the added and edited rows.
 */
public void commit()
{

  table.editingStopped(null);
  DesktopWindow app = appContext.getDesktopWindow();
  // Sets the status progress indicator to -2 for the duration of the commit.
  app.setStatusProgress(-2);
  Vector<MoAttributeList> moVector = new Vector <MoAttributeList>();
  if(tableModels != null)
  {
    // Added and edited rows from every table model are merged into one map keyed by row key; an
    // edited row replaces an added row that has the same key.
    HashMap<String, XcTableModel> rows = new HashMap <String, XcTableModel>(); 
    Iterator<?> iter = tableModels.values().iterator();
    while (iter.hasNext())
    {
       XcTableModel model = (XcTableModel)iter.next();
       rows.putAll(model.getAddedRows());
       rows.putAll(model.getEditedRows());
    }

    Iterator<?> rowsIterator = rows.values().iterator();
    while(rowsIterator.hasNext()) {
      Object o = rowsIterator.next();
      if (o!=null) {
        Collection<?> tpIterator = ((HashMap) o).values();
        for(Object tp : tpIterator) {
          // Each VC12 termination point in a pending row yields one MoAttributeList that requests
          // its Vc12License attribute. These lists are built before super.commit() runs.
          if(tp instanceof TPointInfo) {
            MOID tpMoid = ((TPointInfo) tp).getMOID();
            if((tpMoid!=null) && tpMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.interfaces.VC12")) {
              AttributeList l = new AttributeList();
              l.add(new Attribute("Vc12License", ""));
              MoAttributeList attributeList = new MoAttributeList(tpMoid, l);
              moVector.add(attributeList);
            }
          }
        }
      }
    }
  }
  super.commit();
  MoAttributeList[] moArray = new MoAttributeList[moVector.size()];
  moArray = moVector.toArray(moArray);
  // The license data is refreshed first, so that the validation below uses current server-side
  // data.
  refreshLicenses();
  validateLicenses(moArray, getApplicationContext());
}

/**
 * Validates target VC12 licenses
 *
 */
private void validateLicenses(MoAttributeList[] attributeLists, ApplicationContext appContext) {
  // Collects the maps returned by each validateLicense call; every value is expected to be a List
  // of FAL name strings.
  Map<?, ?> licenseStatuses = new HashMap();
  if (lhMoid != null)
  {
    try
    {
      Object[] attrs = null;
      String[] sigs = null;
      attrs = new Object[1];
      sigs = new String[1];
      sigs[0] = MoAttributeList.class.getName();
      for (int i = 0; i < attributeLists.length; i++) {
        attrs[0] = attributeLists[i];
        // The LicenseHandler is called once per MoAttributeList. If one call throws, the remaining
        // lists are skipped, but the statuses gathered so far are still reported.
        Map msg = (Map) MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_LICENSE, attrs, sigs);
        licenseStatuses.putAll(msg);
      }
    }
    catch(OperationException e)
    {
      log.error(e.toString());
    }
    catch(MBeanException e)
    {
      log.error(e.toString());
    }
  }
  else
  {
    log.error("got null MOID for LicenseHandler");
  }
  // If invoke of validateLicense returned missing FALs write out error
  // message.
  if(licenseStatuses.size() > 0)
  {
    TranslationManager tm = TranslationManager.getInstance();
    String licenseMsg = tm.getString("$MLCraftCommon.MISSING_LICENSES");
    licenseMsg += System.getProperty("line.separator");
    // The message lists each FAL, followed by ": " and its description plus a newline when
    // getFalDescr finds one; otherwise only the FAL name is appended.
    Iterator<?> itr = licenseStatuses.values().iterator();
    while(itr.hasNext())
    {
      List<?> falList = (List) itr.next();
      Iterator<?> itrFalList = falList.iterator();
      while(itrFalList.hasNext())
      {
        String fal = (String) itrFalList.next();
        licenseMsg += fal;
        String falDescr = getFalDescr(fal, MoAttributeList.class.getName());
        if(falDescr != null)
        {
          licenseMsg += ": " + falDescr + "\n";
        }
      }
    }
    Object[] options =
    { "Ok" };
    // The dialog has no parent component and a single "Ok" button.
    AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning", JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE, null, options, options[0]);
  }// endif size
}
/**
 * Refreshes license data on the server.
 *
 */
private void refreshLicenses() {
  if(lhMoid != null)
  {
    try
    {
      // Only MBeanException is caught here; the refresh operation takes no parameters.
      MgtUtil.getInstance().getMgtService().invoke(lhMoid, REFRESH, null, null);
    }
    catch(MBeanException e)
    {
      log.error("refreshLicenses() got MBeanException.", e);
    }
  }
  else
  {
    log.error("got null MOID for LicenseHandler");
  }
}
/**
 * Retrieves FAL description for a specific license.
 * 
 * @param - fal: FAL
 * @return: FAL description
 */
private String getFalDescr(String fal, String className) {
  // The result stays null when the LicenseHandler MOID is unknown or when the call fails; the
  // caller then adds no description.
  String falDescr = null;
  if (lhMoid != null)
  {
    Object[] attrs = null;
    String[] sigs = null;
    attrs = new Object[1];
    attrs[0] = fal;
    sigs = new String[1];
    sigs[0] = String.class.getName();
    try
    {
      falDescr = (String) MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_DESCR, attrs, sigs);
    }
    catch(OperationException e)
    {
      log.error(e.toString());
    }
    catch(MBeanException e)
    {
      log.error(e.toString());
    }
  }

  return falDescr;

}

	public void delete() {
		super.delete();
		// Commit stays enabled after a delete only if edits are still pending.
		if (isEdited()) {
			appContext.setActionEnabled(new String[] { "Commit" }, true);
		} else {
			appContext.setActionEnabled(new String[] { "Commit" }, false);
		}
	}
}
