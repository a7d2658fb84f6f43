/*
 * Provides a Swing window for creating an IMA group on an AAU. The user picks a module, moves its
 * free E1/DS1 interfaces from the available list (model A) to the assigned list (model B) of a
 * TransferPanel, picks a device row from a form table, and sets notifications and a minimum link
 * count; save() checks limits and adds one row to the AAU's ImaGroupTable. reload() and
 * refreshFormData() drive loading: getHeadingData() sets x1Type and x1ClassType, a queued
 * fetchModules() fills the module list, and selecting a module runs moduleListener, which fetches
 * that module's interfaces. Listeners share aauMoid, maxImLinks and the transfer models. initUI()
 * must run before any reload, since it creates the widgets the other methods use.
 */
package com.ericsson.client.appl.aau;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.aau.interfaces.AvailableDeviceTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AliasedLabel;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxMultilineLabelUI;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class ImaGroupView extends AppWindow{
  private static TranslationManager tm = TranslationManager.getInstance();

  /**
   * Maps an interface or module index to a slot number; modules and their interfaces are matched
   * by comparing these slots.
   */
  private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();
  protected JPanel panel;
  protected AxxList moduleList = new AxxList();
  protected Table deviceTable = null;
  protected AxxLabel moduleLabel;
  protected AxxLabel dummyLabel;
  protected TransferPanel transferPanel;
  protected AliasedLabel title = new AliasedLabel();
  protected JLabel desc = new JLabel();
  protected static final String LCT_UNSUPPORTED = "Unsupported";
  protected static final String STR_X1_USAGE = "X1_Usage.";
  protected static final int MARGIN = 14;
  protected static final Insets INSETS_FIVE = new Insets(5,5,0,0);
  /**
   * Heading text from the AAU's MocMoi attribute, shown in desc; it stays empty until
   * getHeadingData() reads a String value.
   */
  protected String mocMoi = "";
  /**
   * Both default to a generic X1 class; getHeadingData() switches them to E1 or DS1. The type is
   * used in labels and status text, the class in the interface query.
   */
  protected String x1Type = "X1";
  protected String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";
  private static final String OUT_OF_SERVICE = "<html><b><font color='red' size= '3'>Configuration is not possible. AAU is not in service.</font></b></html>";
  private static final ImageIcon warningImg = ResourceService.getInstance().getImage("16x16/Warning.gif");
  /**
   * The AAU being configured. Unless standAlone is set, reload() replaces it with the management
   * tree selection, and save() falls back to that selection when it is null.
   */
  protected MOID aauMoid = null;
  /**
   * Set only by setParams() when a "moid" parameter is given; from then on handleAddress() skips
   * address handling and reload() keeps aauMoid.
   */
  protected boolean standAlone = false;
  /**
   * Links already grouped on the AAU; the fetchAssignedImLinks overloads clear it, and
   * moduleListener re-offers those on the selected module's slot.
   */
  protected MOIDList assignedIM = new MOIDList();
  private JCheckBox notifications = null;
  /**
   * Holds Integer items only; isEdited() and modelListener cast the selection to Integer.
   */
  private JComboBox minNrOfLinks = null;
  protected  JLabel label4Noti = new JLabel("Notifications");
  protected  JLabel label4Min = new JLabel("Minimum Number of Links");
  protected JPanel imaPanel = new JPanel(new GridBagLayout());
  protected JPanel devicePane = new JPanel(new GridBagLayout());
  protected JPanel outOfServicePanel = new JPanel(new GridBagLayout());
  protected JScrollPane scrollPane;
  protected JPanel progressPanel;
  protected AxxProgressBar progressBar;
  /**
   * Read from ImaDevicesMaxLinksPerGroup in doHandleAddress(); the listeners and refreshFormData()
   * unbox it, so it must be set before they run.
   */
  protected Integer maxImLinks;
  /**
   * Baselines that isEdited() compares against; initFormAttributes() resets them to false and 0.
   */
  private boolean notificationsInitialValue;
  private int minNrOfLinksInitialValue;

  /**
   * Attached to model B in refreshFormData(). Whenever the assigned list changes, it rebuilds the
   * minimum-links choices as 1..min(maxImLinks, rows) and keeps the selection in range. Example:
   * maxImLinks 8, 3 rows, current choice 0 gives items [1,2,3], and the selection is raised to 1
   * and then clamped to min(1,3)=1.
   */
  private TableModelListener modelListener = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      AxxTableModel model = (AxxTableModel)e.getSource();
      transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                                                          new Integer[]{maxImLinks.intValue() - new Integer(model.getRowCount()).intValue()}));
      // The array is at least one long, so an empty assigned list still yields a single entry, and
      // never longer than maxImLinks.
      Integer items[] = new Integer[Math.min(maxImLinks.intValue(), Math.max(model.getRowCount(),1))];
      Integer selected = Math.max(((Integer)minNrOfLinks.getSelectedItem()).intValue(), 0);
      // A minimum of 0 is only offered while no link is assigned; once links exist it is raised to
      // 1.
      if( selected.intValue() == 0 && model.getRowCount() > 0 )
        selected = Integer.valueOf(1);
      // With no rows the only choice is 0; for example, a previous choice of 2 is clamped below to
      // min(2,0)=0.
      if (model.getRowCount() == 0){
        items[0] = 0;
      } else {
        for( int i = 0; i < items.length; i++ ) {
          items[i] = i+1;
        }
      }
      // Clamped to the row count so the selection exists in the new model, e.g. a choice of 4
      // becomes 2 after links drop to two.
      Integer v = Math.min(selected.intValue(), model.getRowCount());
      minNrOfLinks.setModel(new DefaultComboBoxModel(items));
      minNrOfLinks.setSelectedItem(v);
      appContext.getAction(SaveAction.class).setEnabled(true);
    }
  };

  /**
   * Shared by the notifications checkbox and the combo box: the matching label turns blue and Save
   * is enabled. The combo also fires it when modelListener or initFormAttributes() replaces its
   * items.
   */
  protected ItemListener changeListener = new ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      if(e.getSource() instanceof JCheckBox){
        label4Noti.setForeground(Color.BLUE);
      } else{
        label4Min.setForeground(Color.BLUE);
      }
      appContext.getAction(SaveAction.class).setEnabled(true);
    }
  };

  /**
   * Keeps the move-right button of the TransferPanel disabled while more available rows are
   * selected than free group slots remain. Example: maxImLinks 8 with 6 assigned leaves 2 free, so
   * selecting 3 rows disables it.
   */
  protected ListSelectionListener x1listener = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()){
        int freeIM = maxImLinks.intValue() - transferPanel.getModelB().getRowCount();
        ListSelectionModel selModel = transferPanel.getSelectionModelA();
        int num = transferPanel.getModelA().getRowCount();
        int numSel =0;
        // Every row is tested because the selection may be non-contiguous.
        for ( int i=0; i<num; i++ ) {
          if (selModel.isSelectedIndex(i)){
            numSel++;
          }
        }
        if (numSel > freeIM){
          transferPanel.setRightEnabled(false);
        } else {
          transferPanel.setRightEnabled(true);
        }
      }
    }
  };


  /**
   * On the final selection event of a module, queues a background operation that fills model A
   * with that module's free interfaces.
   */
  protected ListSelectionListener moduleListener = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e)

    {
      if (!e.getValueIsAdjusting()){
        final Object moid = moduleList.getSelectedValue();
        if ((moid != null) && (moid instanceof MOID)){
          appContext.addOp(new AppOperation(){
            public Object execute()
            {
              MOIDList data = fetchModuleX1List((MOID)moid);
              // Links already grouped on this module's slot are appended to the available rows
              // when they are neither fetched nor currently in model B.
              MOIDList childrenMoids = filterX1byIndex((MOID)moid, assignedIM);
              MOIDList addedRows = new MOIDList();
              data.trimToSize();
              int toRows = data.size();
              // Model A is set from the fetched list first; re-offered links are then added both
              // to data and as single-column "Id" rows of the model.
              transferPanel.setModelA(data);
              for (int i=0; i < childrenMoids.size(); i++) {
                MOID assignedLink = childrenMoids.get(i);
                if (!data.contains(assignedLink) && !transferPanel.getMOIDsB().contains(assignedLink)) {
                  addedRows.add(assignedLink);
                  data.add(assignedLink);
                  LinkedHashMap<String,MOID> row = new LinkedHashMap<String,MOID>();
                  row.put("Id", assignedLink);
                  transferPanel.getModelA().add(row);
                }
              }
              addedRows.trimToSize();

              transferPanel.getSelectionModelA().clearSelection();
              // Selects from toRows-1 to toRows+addedRows.size()-1; with 4 fetched rows and none
              // added this is 3..3, the last fetched row, and each re-offered row extends the
              // range by one.
              transferPanel.getSelectionModelA().addSelectionInterval(toRows-1, toRows+addedRows.size()-1);
              return null;
            }
          });
        }
      }
    }
  };

  /**
   * Returns the interfaces that belong to the module's slot and are neither assigned in model B
   * nor in use, sorted by label. It is called inside a queued AppOperation, so cursor and status
   * changes are posted to the event thread with invokeLater.
   */
  private MOIDList fetchModuleX1List(MOID moid) {
    SwingUtilities.invokeLater(new Runnable(){
      public void run()
      {
        ImaGroupView.this.setCursor(Cursor.WAIT_CURSOR);
        ImaGroupView.this.setStatusText("Loading " + x1Type + "...", 1);
      }
    });

    ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
    RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

    // The index is the text after the first colon of the object id, so for an id shaped like
    // Name:123 it parses 123; an id without a numeric part there throws.
    long moduleIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
    long moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);

    // Queries every instance of the current interface class on the equipment resource, with a
    // wildcard id.
    MOIDList allX1List = mgtService.queryMBeans(new MOID(x1ClassType,
                                                         x1Type + ":*",
                                                         neRID));
    MOIDList newX1List =transferPanel.getMOIDsB();
    MOIDList x1List = new MOIDList();
    for(MOID x1:allX1List){
      GUIMOID guiX1 = GUIMOID.getInstance(x1);
      // Wraps each MOID as a GUIMOID; these wrappers are what x1List holds and what model B's
      // contains() checks compare against.
      guiX1.invalidate(); // get a fresh copy
      long ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
      long ifSlot = staticIndexHelper.getSlotNo(ifIdx);
      if (moduleSlot == ifSlot) {
          x1List.add(guiX1);
      }
      // For each unreliable interface on the module's slot, that MOID is removed and x1 is added
      // if absent, so x1 can be listed even when its own slot differs.
      MOID unreliableId[] = RelationSearchUtil.getUnreliableIfs(x1);
      if(unreliableId != null){
        for(int i=0; i<unreliableId.length;i++){
          ifIdx = Long.parseLong(unreliableId[i].getObjectId().getId().split(":")[1]);
          ifSlot = staticIndexHelper.getSlotNo(ifIdx);
          if (moduleSlot == ifSlot) {
            if(x1List.size()>0)
            x1List.remove(unreliableId[i]);
            if(!x1List.contains(guiX1))
              x1List.add(guiX1);
          }
        }
      }
      // remove x1 that is already assigned or in use
      if((newX1List.contains(guiX1) || isUsed(guiX1))&& x1List.size()>0) {
        x1List.remove(guiX1);}
    }

    SwingUtilities.invokeLater(new Runnable(){
      public void run()
      {
        ImaGroupView.this.setCursor(null);
        ImaGroupView.this.setStatusText(x1Type + "s loaded", 2);
      }
    });
    // Orders by the Label attribute with numbers compared by value, so a label ending in 9 sorts
    // before one ending in 10.
    sortAlphaNumeric(x1List);
    return x1List;
  }

  /**
   * Returns the entries of childrenMoid whose slot equals the parent's slot, in their original
   * order; a null parent yields an empty list.
   */
  private MOIDList filterX1byIndex(MOID parentMOID, MOIDList childrenMoid) {
    // Boxed as Long so a null parent can be represented; equals() below compares slot values, not
    // references.
    Long parentSlot = parentMOID != null ?
                      staticIndexHelper.getSlotNo(Long.parseLong(parentMOID.getObjectId().getId().toString().split(":")[1] )) : null;

    MOIDList parentChildSlots = new MOIDList();
    if (parentSlot != null){
      for (MOID moid: childrenMoid) {
        Long x1Slot = staticIndexHelper.getSlotNo(Long.parseLong(moid.getObjectId().getId().toString().split(":")[1]));
        if (parentSlot.equals(x1Slot)){
          parentChildSlots.add(moid);
        }
      }
    }
    return parentChildSlots;
  }


  /**
   * Treats an interface as used when its parent Module has an OperStatus other than 1, when
   * UsedInService reads true, or when any read fails. Interfaces whose state cannot be read are
   * therefore left out of the available list.
   */
  protected boolean isUsed(MOID moduleX1){

    ManagementServer server = MgtUtil.getInstance().getMgtService();
    try {
       MOID module = RelationSearchUtil.getParent(moduleX1, "com.ericsson.mlne.im.common.physical.Module");
       if( module != null ) {
         
         AxxEnum operStatus = (AxxEnum)server.getAttribute(module, "OperStatus");
         if (operStatus.value() != 1) {
           return true;
         }
       }

       Boolean x1Usage = (Boolean) server.getAttribute(moduleX1,"X1_Usage.UsedInService"); 

       // Unboxed on return, so a null attribute value throws inside the try and is caught below as
       // used.
       return x1Usage;
    } catch (MBeanException e) {
      log.debug(e);
      return true;

    } catch (OperationException e) {
      // A "Value NA" message is not logged, but the interface still counts as used.
      String msg = e.getMsg().toString();
      if (!msg.equals("Value NA")) {
        log.debug(e);
      }

      return true;}
    catch (Exception e) {
      log.debug(e);
      return true;
    }

  }

  public void pageWillBecomeInvisible() {}

  /**
   * True if either transfer model reports changes or either option differs from the baselines set
   * by initFormAttributes(); an empty combo selection skips the last test.
   */
  public boolean isEdited() {
    return (transferPanel.getModelA().hasChanges() ||
            transferPanel.getModelB().hasChanges() ||
            notificationsInitialValue != notifications.isSelected() ||
            ((minNrOfLinks.getSelectedItem() != null)&& (minNrOfLinksInitialValue != ((Integer)minNrOfLinks.getSelectedItem()).intValue())));
  }

  /**
   * Checks the AAU is in service and the limits hold, adds one ImaGroupTable row, sets
   * notifications and ATM interface parameters on the result, then clears caches and reloads the
   * view.
   */
  public void save() {
    if (aauMoid == null){
      aauMoid = new MOID(ApplicationManager.getInstance().getContext().
                         getContext("ManagementTree.selected.moid"));
    }
    AxxEnum status;
    Boolean isInService;
    try {
        status = (AxxEnum)MgtUtil.getInstance().getAttribute(aauMoid,"AdminStatus");

    } catch (Exception e1) {
      log.error("get AdminStatus failed", e1);
      // A failed AdminStatus read becomes value 0, which counts as not in service, so save stops
      // with an error.
      status = new AxxEnum(0);
    }
    isInService = (status.value() == 1);
    // if the AAU is out of service, show an error and return
    if(!isInService){
      appContext.showErrorDialog(tm.getFormattedString("$IImaLang.AAU_IMAGROUP_NOTIN_SERVICE",null));
      return;
    }

    Integer imaGroupIndexNext = null;
    Integer availableInterfaces = null;
    Integer freePorts = null;
    // Device rows map to 1-based entry indexes: selected row 0 becomes entry 1, and no selection
    // (-1) becomes 0.
    int index = deviceTable.getTable().getSelectedRow() + 1;
    String moidString = "MOID[" + AvailableDeviceTable.class.getName() + ",xfImaDevicesEntry.AvailableDeviceTable:" + index + "," + aauMoid.getResourceId() + "]";
    MOID availableDevice = MOID.createMOID(moidString);
    try {
      availableInterfaces = (Integer)MgtUtil.getInstance().getAttribute(aauMoid, "ImaDevicesMaxAtmIf");
      // Remaining ATM interface capacity is ImaDevicesMaxAtmIf minus AtmTotalIfNum; e.g. 16 and 16
      // give 0, which triggers the warning below.
      availableInterfaces = availableInterfaces.intValue() - ((Integer)MgtUtil.getInstance().getAttribute(aauMoid, "AtmTotalIfNum")).intValue();
      imaGroupIndexNext = (Integer)MgtUtil.getInstance().getAttribute(aauMoid, "ImaGroupIndexNext");
      freePorts = (Integer)MgtUtil.getInstance().getAttribute(availableDevice, "FreePorts");

      // Checks run in this order: at least one assigned link, ATM capacity left, no more than
      // maxImLinks links, no more links than the device's FreePorts. Each failure warns and
      // returns without resetting the form.
      if (transferPanel.getMOIDsB().size() == 0) {
        appContext.showWarningDialog(tm.getString("$IImaLang.AAU_IMAGROUP_ATLEAST_ONEINTERFACE"));
        return;
      }
      if (availableInterfaces.intValue() <= 0) {
        appContext.showWarningDialog(tm.getFormattedString("$IImaLang.AAU_ATM_REACH_MAXNUMBER" ,new Object[0]));
        return;
      }
      if (transferPanel.getMOIDsB().size() > maxImLinks.intValue()) {
        appContext.showWarningDialog(tm.getFormattedString("$IImaLang.TOO_MANY_LINKS", new Object[]{maxImLinks}));
        return;
      }
      if (transferPanel.getMOIDsB().size() > freePorts.intValue()) {
        appContext.showWarningDialog(tm.getString("$IImaLang.NO_FREE_PORTS"));
        return;
      }

       // If the table attribute is missing, getImaTable() returns null and the addRow call throws,
       // ending in the failure dialog.
       AxxMBTableMBean imaTable = getImaTable("ImaGroupTable");
       AttributeList row = new AttributeList();
       // The same selected minimum is written for both transmit and receive links.
       row.add(new Attribute("MinNumTxLinks", minNrOfLinks.getSelectedItem()));
       row.add(new Attribute("MinNumRxLinks", minNrOfLinks.getSelectedItem()));
       row.add(new Attribute("ImaGroupIndexNext", imaGroupIndexNext));

       // Scans the first three columns of the selected device row for a cell containing "Device"
       // and passes the text after its first space, e.g. "Device 2" gives "2".
       for (int i = 0; i< 3; i++) {
         String idx = deviceTable.getTable().getValueAt(deviceTable.getTable().getSelectedRow(), i).toString();
         if (idx.contains("Device")){
           row.add(new Attribute("DeviceIndex", idx.substring(idx.indexOf(' ')+1)));
         }
       }
       MOIDList newX1Moids = transferPanel.getMOIDsB();
       row.add(new Attribute("E1_MOID_LIST", newX1Moids));
       // addRow returns the MOID of the created group row, which the following reads and writes
       // address.
       MOID imaRow = imaTable.addRow(row);
       Integer atmIfIndex= (Integer)MgtUtil.getInstance().getAttribute(imaRow, "IfIndex");

       // Notifications are written as ENABLE_STATUS 1 when checked and 2 otherwise.
       if(notifications.isSelected()){
        MgtUtil.getInstance().setAttribute(imaRow, "Notifications", new AxxEnum(1,"ENABLE_STATUS" ));
       }
       else{
        MgtUtil.getInstance().setAttribute(imaRow, "Notifications", new AxxEnum(2,"ENABLE_STATUS" ));
       }
       atmIfIndex += 8192;
       // Caches are cleared before refreshFormData() so the new group and its links are read again
       // from the server.
       MLNE_Loader.clearQueryMBeansCache();
       transferPanel.getModelA().clearMarkedRows();
       transferPanel.getModelB().clearMarkedRows();
       cleanCache();
       refreshFormData();
       appContext.getAction(SaveAction.class).setEnabled(false);
       // The new row's AtmIf reference is configured: IfType 2 when its NormalIfNum is 0, else 1;
       // VCI bits are 9 and VPI bits 8 in both cases.
       AttRef atmIf = (AttRef)MgtUtil.getInstance().getAttribute(imaRow, "AtmIf");
       Integer normalIfNum = (Integer)MgtUtil.getInstance().getAttribute(atmIf.getMoid(), "NormalIfNum");
       if(normalIfNum == 0){
           MgtUtil.getInstance().setAttribute(atmIf.getMoid(), "IfType", 2);
           MgtUtil.getInstance().setAttribute(atmIf.getMoid(), "MaxActiveVciBits",9);
       }else{
           MgtUtil.getInstance().setAttribute(atmIf.getMoid(), "IfType", 1);
           MgtUtil.getInstance().setAttribute(atmIf.getMoid(), "MaxActiveVciBits",9);
       }
       MgtUtil.getInstance().setAttribute(atmIf.getMoid(), "MaxActiveVpiBits",8);
    } catch (Exception e) {
     log.error("Create IMA Group failed", e);
     appContext.showErrorDialog("Create IMA Group failed");
     return;
  }
    // Reached only after a successful create: baselines and inputs are reset, the view reloads,
    // and setDefaultState() disables Save after the reload.
    transferPanel.getModelA().clearMarkedRows();
    transferPanel.getModelB().clearMarkedRows();
    initFormAttributes();
    reload();
    setDefaultState();
  }

  /**
   * Restores both option labels to the look-and-feel table foreground colour and disables Save.
   */
  private void  setDefaultState(){
     label4Noti.setForeground(UIManager.getColor("Table.foreground"));
        label4Min.setForeground(UIManager.getColor("Table.foreground"));
    appContext.getAction(SaveAction.class).setEnabled(false);
  }

  /**
   * Reads the named table attribute on aauMoid and returns a proxy to the referenced table; it
   * returns null when the value is not a TableRef or when a read or proxy step throws one of the
   * three caught exceptions.
   */
  protected AxxMBTableMBean getImaTable(String tableName) {
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    TableRef tr = null;
    try {
     Object o = server.getAttribute(aauMoid, tableName);
      if (!(o instanceof TableRef)) {
        return null;
      }
      tr = (TableRef) o;
       return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);

    } catch(MBeanException ex){
      log.error("Unable to get Ima Table", ex);
      return null;

    } catch(OperationException ex){
      log.error("Unable to get Ima Table", ex);
      return null;
    } catch(ClassNotFoundException ex) {
      log.error("Unable to get Ima Table", ex);
      return null;
    }
  }

  /**
   * With a "moid" parameter the view is pinned to that AAU and reloaded; without one nothing
   * changes.
   */
  public void setParams(Env env) {
    String moidParam = env.getString("moid");
    if (moidParam != null) {
      standAlone = true;
      aauMoid = new MOID(moidParam);
      reload();
    }
  }

  public Env getParams(Env env) {
    return null;
  }

  /**
   * Clears license messages on each call and stores the address; address handling runs only when
   * the view is not pinned by setParams().
   */
  public Address handleAddress(Address address) {
    licenseNotificationBar.clearAllMessages();
    if (!standAlone) {
      doHandleAddress(address);
    }
    this.address = address;
    return address;
  }


  /**
   * When the address names a different AAU, maxImLinks is re-read; if that read fails, the
   * previous value stays.
   */
  protected void doHandleAddress(Address address) {
    MOID moid = address.getMOID();
    if (moid == null) {
      Logger.getLogger().error("Parent MOID unknown");
    }

    if ((aauMoid == null) || (!moid.equals(aauMoid))) {
      aauMoid = moid;

      try {
        maxImLinks = (Integer)MgtUtil.getInstance().getAttribute(aauMoid, "ImaDevicesMaxLinksPerGroup");
      } catch (Exception e) {
        Logger.getLogger().warn(e);
      }
    }
    // Reloads on every address, even when the AAU is unchanged.
    reload();
  }

  public void refresh() {
    // Reloads only when canNavigateAway() allows it.
    if (canNavigateAway()) {
      reload();
    }
  }

  public void reload() {
    // Unless the view is standalone, the AAU is re-taken from the management tree selection,
    // overriding whatever handleAddress set.
    if (!standAlone) {
      aauMoid = new MOID(ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"));
    }
    // isInService() reads the tree selection directly, not aauMoid, so visibility follows the tree
    // even in standalone mode.
    if(!isInService()){
      outOfServicePanel.setVisible(true);
      imaPanel.setVisible(false);
      devicePane.setVisible(false);
    }else{
      outOfServicePanel.setVisible(false);
      imaPanel.setVisible(true);
      devicePane.setVisible(true);
    }
    // Caches are cleared first so the form data below is fetched fresh.
    cleanCache();
    refreshFormData();
  }

  //refresh formdata
  private void refreshFormData() {
    // Shows the progress panel in the scroll viewport; the queued operation at the end swaps the
    // main panel back in.
    setCursor(Cursor.WAIT_CURSOR);
    setStatusText("Loading information...", 1);
    progressBar.setValue(0);
    progressBar.setValue(-2);
    scrollPane.setViewportView(progressPanel);
    // Must precede setTitles and the module fetch, since it may change x1Type and x1ClassType.
    getHeadingData();

    title.setText("Create IMA Group");
    transferPanel.setTitles("Available " + x1Type , "Assigned " + x1Type);

    desc.setText(mocMoi);

    // Queued, so the module list is filled later; the operation selects its first entry itself.
    fetchModules();
    initDeviceTable();

    // Selects within whatever the list holds now; fetchModules() repeats this once the new data
    // arrives.
    if(moduleList.getModel().getSize() > 0) {
      moduleList.setSelectedIndex(0);
    }
    if(deviceTable.getTable().getModel().getRowCount() > 0) {
      deviceTable.getTable().setSelectedRows(new int[]{0});
    }

    // Resetting the options fires changeListener, which enables Save; the last line of this method
    // disables it again.
    initFormAttributes();
    // Queued after fetchModules(), this installs the assigned list as model B on the event thread,
    // attaches modelListener, updates the free-link status, and finally restores the main panel in
    // the viewport.
    appContext.addOp(new AppOperation(){
      public Object execute() {
        transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
                                                            new Integer[]{maxImLinks.intValue() - new Integer(transferPanel.getModelB().getRowCount()).intValue()}));
        ImaGroupView.this.setCursor(null);
        setStatusText("Ready", 2);
        // The no-argument overload clears assignedIM and returns an empty list, so model B starts
        // empty.
        final MOIDList data = fetchAssignedImLinks();
        try
        {
          SwingUtilities.invokeAndWait(new Runnable(){
            public void run()
            {
              transferPanel.setModelB(data);
              transferPanel.getModelB().addTableModelListener(modelListener);
              transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[]{new Integer(maxImLinks.intValue() - transferPanel.getModelB().getRowCount())}));
              ImaGroupView.this.setCursor(null);
              setStatusText("Ready", 2);
            }
          });
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
              scrollPane.setViewportView(panel);
              progressBar.setValue(0);
            }
          });
        }
        catch(Exception e)
        {
          Logger.getLogger().error("Unable to set Model B", e);
        }
        return null;
      }
    });
    appContext.getAction(SaveAction.class).setEnabled(false);
  }

  /**
   * Resets the checkbox to false and the combo to a single 0 item, recording both as baselines for
   * isEdited().
   */
  private void initFormAttributes(){
     notificationsInitialValue = false;
     notifications.setSelected(notificationsInitialValue);
     notifications.setForeground(Color.BLACK);
     notifications.setToolTipText(tm.getString("$CommonTooltips.IMA_GROUP_NOTIFICATION"));
     // Set after setSelected, because that call can fire changeListener and turn the label blue.
     label4Noti.setForeground(Color.BLACK);
     minNrOfLinksInitialValue = 0;
     minNrOfLinks.removeAllItems();
     minNrOfLinks.addItem(minNrOfLinksInitialValue);
     minNrOfLinks.setSelectedItem(minNrOfLinksInitialValue);
     minNrOfLinks.setForeground(Color.BLACK);
     minNrOfLinks.setToolTipText(tm.getString("$CommonTooltips.IMA_GROUP_MINIMUM_LINKS"));
     // Set after the combo changes, since removing and adding items fires changeListener and turns
     // this label blue.
     label4Min.setForeground(Color.BLACK);
  }
  /**
   * Clears assignedIM and returns a new empty list.
   */
  protected MOIDList fetchAssignedImLinks() {
    MOIDList ret = new MOIDList();
    assignedIM.clear();
    return ret;
  }

  /**
   * Queries ATM-class MBeans related to moid as parent-to-child at depth 2, wraps each as a
   * GUIMOID, and stores the same set in assignedIM.
   */
  private MOIDList fetchAssignedImLinks(MOID moid)
  {
    MOIDList ret = new MOIDList();
    RelationService service = MgtUtil.getInstance().getRelationService();
    String []toClasses = new String[] {"com.ericsson.mlne.im.common.interfaces.ATM"};
    RelationResult relData[] = null;
    try
    {
      relData = service.getReferencedMBeans("*", "parent", moid, "child", toClasses, 2);
    }
    catch(RelationNotFoundException ex)
    {
      Logger.getLogger().error("Unable to fetch assigned X1", ex);
    }
    assignedIM.clear();
    for (int i=0; i<relData.length; i++) {
      ret.add(GUIMOID.getInstance(relData[i].getMOID()));
    }
    assignedIM.addAll(ret);
    return ret;
  }

  /**
   * Reads MocMoi and SystemType in one call. SystemType 1 selects E1 and 2 selects DS1; other
   * values are logged and leave the previous type, and a failed read leaves all fields unchanged.
   */
  protected void getHeadingData() {
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    String att[] = {"MocMoi", "SystemType"};
    try {
      AttributeList attList = server.getAttributes(aauMoid, att);
      if (!attList.isEmpty()) {
        Attribute aMocMoi = attList.getAttribute(att[0]);
        if ((aMocMoi != null) && (aMocMoi.getValue() instanceof String)) {
          mocMoi = (String)aMocMoi.getValue();
        }
        Attribute aSystemType = attList.getAttribute(att[1]);
        if ((aSystemType != null) && (aSystemType.getValue() instanceof AxxEnum)) {
          AxxEnum systemType = (AxxEnum)aSystemType.getValue();
          if (systemType.value() == 1) {
            x1Type = "E1";
            x1ClassType = "com.ericsson.mlne.im.common.interfaces.E1";
          }
          else if (systemType.value() == 2) {
            x1Type = "DS1";
            x1ClassType = "com.ericsson.mlne.im.common.interfaces.DS1";
          }
          else {
            Logger.getLogger().error("Unknown system type.");
          }
        }
      }

    }
    catch (MBeanException ex) {
      log.error("Unable to fetch heading data", ex);
    }
    catch (OperationException ex) {
      log.error("Unable to fetch heading data", ex);
    }
  }

  /**
   * Builds every widget and listener the other methods depend on (panel, transferPanel, progress
   * bar, options, scroll pane) and registers this view for save and refresh operations.
   */
  public void initUI() {
    super.initUI(null);
    setLayout(new GridBagLayout());
    appContext.add("filename","nofile");
    progressPanel = new JPanel();
    progressPanel.setLayout(new GridBagLayout());
    progressPanel.add(new JLabel(TranslationManager.getInstance().getString("$FormViewer.LOADING_FORM") + "     "), new GridBagConstraints());
    progressBar = new AxxProgressBar(0, 100);
    progressPanel.add(progressBar, new GridBagConstraints());
    progressPanel.setBackground(Color.WHITE);

    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    desc.setUI(new AxxMultilineLabelUI(true));
    panel.setBackground(UIManager.getColor("Table.background"));

    moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    moduleList.addListSelectionListener(moduleListener);
    moduleList.setBorder(new AxxFormBorder());
    moduleList.setCellRenderer(new GUIMOIDRenderer());

    moduleLabel = new AxxLabel(tm.getString("$ETHERNET.PDHIME_CAPACITY_MODULES"));
    dummyLabel = new AxxLabel("  ");
    dummyLabel.setForeground(Color.black);

    transferPanel = new TransferPanel();
    transferPanel.setStatus(null, tm.getFormattedString("$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[]{maxImLinks}));
    transferPanel.getSelectionModelA().addListSelectionListener(x1listener);

    // Left pane with the module list
    JPanel modPane = new JPanel(new GridBagLayout());
    modPane.setOpaque(false);
    Font font = title.getFont();
    // The title uses twice the application's base font size.
    font = new Font(font.getName(), font.getStyle(), 2 * MLCraftConstants.MLC_FONT_SZ);
    title.setFont(font);
    font = desc.getFont();
    // XOR toggles bold: a plain font becomes bold and a bold one plain.
    font = font.deriveFont(font.getStyle() ^ Font.BOLD);
    desc.setFont(font);

    panel.add(desc, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(MARGIN/2, MARGIN, 0, MARGIN), 0, 0));
    panel.add(title, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                            new Insets(0, MARGIN, 0, MARGIN), 0, 0));
    modPane.add(moduleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0), 0, 0));
    modPane.add(moduleList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
    modPane.add(dummyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
   /*
   This pane contains the bottom part Notifications and Min Number of links .
   */
    JPanel optionPane = new JPanel(new GridBagLayout());
    optionPane.setOpaque(false);
    notifications = new JCheckBox();
    Font defaultFont = notifications.getFont();
    Font boldFont = defaultFont.deriveFont(defaultFont.getStyle() ^ Font.BOLD);
    label4Noti.setFont(boldFont);
    notifications.addItemListener(changeListener);
    notifications.setBackground(UIManager.getColor("Table.background"));

    label4Min.setFont(boldFont);
    minNrOfLinks = new JComboBox();
    // Starts with a single 0 so the combo has a value before model B exists.
    minNrOfLinks.addItem(0);
    minNrOfLinks.setBackground(UIManager.getColor("Table.background"));
    minNrOfLinks.addItemListener(changeListener);


    optionPane.add(label4Noti, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.LINE_END, GridBagConstraints.BOTH,
                                                      new Insets(0, 80, 0, 0), 0, 0));
    optionPane.add(notifications, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                                                      new Insets(0, 5, 0, 0), 0, 0));
    optionPane.add(label4Min, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.LINE_END, GridBagConstraints.BOTH,
                                                      new Insets(0, 5, 0, 0), 0, 0));
    optionPane.add(minNrOfLinks, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                                                      new Insets(0, 9, 0, 0), 0, 0));

    //This pane contains the panels which are shown with form
    imaPanel.setOpaque(false);
    imaPanel.add(modPane, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5,
                                              GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                              INSETS_FIVE, 0, 0));
    imaPanel.add(transferPanel, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5,
                                               GridBagConstraints.EAST, GridBagConstraints.BOTH, INSETS_FIVE, 0, 0));
    imaPanel.add(optionPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0,
                                                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
      imaPanel.add(new AxxSpace(),
                      new GridBagConstraints(1,2,1,1,1,0,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.HORIZONTAL,
                                             INSETS_FIVE,0,0));
    AxxFormGroupBorder groupBorder =
      new AxxFormGroupBorder("IMA Group");
    groupBorder.setGradientEnabled(true);
    imaPanel.setBorder(groupBorder);

    //This panel is used to show the selected device's ports
    devicePane.setOpaque(false);
    AxxLabel outOfServiceLabel =  new AxxLabel(tm.getString(OUT_OF_SERVICE),warningImg, AxxLabel.LEFT );
    outOfServicePanel.setOpaque(false);
    outOfServicePanel.add(outOfServiceLabel,
                       new GridBagConstraints(0, 0, 0, 0, 0.1, 1.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(3, 5, 10, 50), 0, 0));
    outOfServicePanel.setBorder(BorderFactory.createTitledBorder("IMA Group"));

    JPanel basePane = new JPanel(new GridBagLayout());
    basePane.setOpaque(false);
    // Same visibility rule as reload(): only one of the out-of-service panel and the IMA group and
    // device panes is shown.
    if(!isInService()){
      outOfServicePanel.setVisible(true);
      imaPanel.setVisible(false);
      devicePane.setVisible(false);
    }
    else{
      outOfServicePanel.setVisible(false);
      imaPanel.setVisible(true);
      devicePane.setVisible(true);
    }

    // The out-of-service panel and imaPanel share cell 0,0; visibility decides which one appears.
    basePane.add(outOfServicePanel,new GridBagConstraints(0, 0, 1, 1, 0.1, 1.0,
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                         new Insets(10, 0, 0, 0), 0, 0));
    // Fills devicePane with the device form before it is added below.
    initDeviceTable();
    basePane.add(imaPanel, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    basePane.add(devicePane, new GridBagConstraints(0, 1, 1, 1, 0.3, 0.5,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    basePane.add(new AxxSpace(),
                    new GridBagConstraints(1,1,1,1,1,1,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH,
                                           new Insets(0,0,0,0),0,0));
    // Places the composed panes in row 2 of panel, under desc and title.
    addToPanel(basePane);
    // Setup scroll panel
    scrollPane = new JScrollPane(panel);
    add(scrollPane,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                               GridBagConstraints.WEST, GridBagConstraints.BOTH,
                               new Insets(5, 0, 0, 0), 0, 0));

    // Handle app. focus
    addAppFocus(panel, true);
    // Activate interfaces
    getApplicationContext().setActive(IDbOperations.class, this);
    getApplicationContext().setActive(IRefreshOperations.class, this);
    appContext.getAction(SaveAction.class).setEnabled(false);
    appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
    // Caps the number of queued application operations at 5.
    appContext.setMaximumOperations(5);
  }

  /**
   * Reads AdminStatus of the current tree selection; value 1 counts as in service. If the read
   * fails it returns true, whereas save() treats a failed read as out of service.
   */
  private Boolean isInService(){
    Boolean isInService=true;
    try{
      MOID aauMoid = new MOID( ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"));
      AxxEnum status = (AxxEnum)MgtUtil.getInstance().getAttribute(aauMoid,"AdminStatus");
      isInService = (status.value() == 1);
    }catch(Exception e){
      log.error("Unable to get AdminStatus", e);
    }
    return isInService;

  }
  /**
   * Rebuilds devicePane from the device form for the tree selection on every call and keeps its
   * AvailableDeviceTable element in deviceTable with single-row selection. A failure is only
   * logged, leaving the previous deviceTable.
   */
  protected void initDeviceTable(){
    try{
      devicePane.removeAll();
      AxxFormContainer           form;
      form = new AxxFormContainer();
      // The tree-selected MOID is embedded in the form address as a quoted moid parameter.
      AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/app/aau_devices.form?moid='" +
        ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid") + "'"));

      form.setUI(new AxxFormUI());
      form.setApplicationContext(appContext);
      form.setModel(model, true);

      // Paint the form component
      final JComponent component = form.createForm();
      form.setFormComponent(component);
      model.fetch(appContext);
      component.setBackground(Color.black);
      devicePane.add(component,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH,
                                                   new Insets(5,5,0,0),0,0));
      AxxFormNode node = model.getNode("AvailableDeviceTable");
      deviceTable = (Table)form.getElement(node);
      deviceTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fetchDevices();
    } catch (Exception ioe){
      Logger.getLogger().warn(ioe);
    }

  }

  /**
   * Queues a background fetch of the modules related to the equipment MOID (AXXRelation, parent to
   * child, depth 3), excluding instances of the six listed classes. The list is then set on the
   * event thread, and selecting the first entry triggers moduleListener.
   */
  protected void fetchModules() {
    appContext.addOp(new AppOperation(){
      public Object execute()
      {
        RelationService service = MgtUtil.getInstance().getRelationService();
        java.util.Vector<MOID> listDataTmp = new java.util.Vector<MOID>();
        MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        RelationResult relData[] = null;
        String []toClass = new String[] {"com.ericsson.mlne.im.common.physical.Module"};

        try
        {
          relData = service.getReferencedMBeans("AXXRelation", "parent", ne, "child", toClass, 3);
        }
        catch(RelationNotFoundException ex)
        {
          Logger.getLogger().error("Unable to fetch modules", ex);
        }
        // A failed relation query yields an empty module list instead of a null array.
        if (relData == null) {
          relData = new RelationResult[0];
        }

        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        for (int i=0; i<relData.length; i++) {
          MOID relMoid = relData[i].getMOID();
          if ( !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.power.PFU")  &&
               !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.fan.FAU_External")  &&
               !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.etu.physical.ETU")  &&
               !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.sau.physical.SAU")  &&
               !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.aau.physical.AAU")  &&
               !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.common.physical.Unsupported")) {

            listDataTmp.add(GUIMOID.getInstance(relMoid));
          }
        }

        // Copied into a final reference so the Runnable can capture it.
        final java.util.Vector<MOID> listData = new java.util.Vector<MOID>(listDataTmp);

        try
        {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              moduleList.setListData(listData);
              if(moduleList.getModel().getSize() > 0)
              {
                moduleList.setSelectedIndex(0);
              }
              toFront();
            }
          });
        }
        catch(Exception e)
        {
          Logger.getLogger().error("Unable to set module list", e);
        }

        return null;
      }
    });
  }

  /**
   * Posts selection of the first device row to the event thread, after the form has been built.
   */
  private void fetchDevices() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        deviceTable.getTable().setSelectedRows(new int[]{0});
      }
    });
  }

  /**
   * Adds the component to row 2 of panel with MARGIN on all sides and returns it unchanged.
   */
  protected Component addToPanel(Component comp) {
    panel.add(comp, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                           GridBagConstraints.EAST,
                                           GridBagConstraints.BOTH,
                                           new Insets(MARGIN, MARGIN, MARGIN, MARGIN),
                                           0, 0));
    return comp;
  }

  /**
   * Sorts the list in place; every comparison reads two Label attributes from the server.
   */
  public void sortAlphaNumeric(MOIDList moids) {
    Collections.sort(moids, new AlphaNumericMoiComparator());
  }

  /**
   * Orders MOIDs by their Label attribute, padding each digit run with zeros to the longest run in
   * either label so numbers compare by value. Example: "A2" vs "A10" becomes "A02" vs "A10", so
   * "A2" sorts first.
   */
  protected class AlphaNumericMoiComparator implements Comparator<Object>{
    private static final String ATTRIBUTE = "Label";

    // String separators to keep digits and non-digits separate
    private static final String DIGITS = "[0-9][0-9]*";
    private static final String NONDIGITS = "[^0-9][^0-9]*";

    /**
     * If either label read fails, the pair is reported as equal (0).
     */
    public int compare(Object a, Object b) {
      int result = 0;
      try{
        String labelA = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID)a, ATTRIBUTE);
        String labelB = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID)b, ATTRIBUTE);
      
        result = compare(labelA, labelB);
      }catch(OperationException oe){
        log.error(oe);
      }catch(MBeanException me){
        log.error(me);
      }

      return result;
    }

    /**
     * Splitting on digit runs gives the text parts and splitting on non-digit runs gives the
     * number parts; for "A2" these are ["A"] and ["", "2"].
     */
    private int compare(String sA, String sB){
      // Populate two arrays - one with all the digits; the other with non-digits
      String stringsA[] = sA.split(DIGITS);
      String numbersA[] = sA.split(NONDIGITS);
      String stringsB[] = sB.split(DIGITS);
      String numbersB[] = sB.split(NONDIGITS);

      // Determine the longest number
      int longestNumber = 0;
      for( int i = 0; i < numbersA.length; i++ ){
        if( numbersA[ i ].length() > longestNumber ){
          longestNumber = numbersA[ i ].length();
        }
      }
      for( int i = 0; i < numbersB.length; i++ ){
        if( numbersB[ i ].length() > longestNumber ){
          longestNumber = numbersB[ i ].length();
        }
      }

      // Create zero-padding
      String zeroes = new String();
      // zeroes has the longest number's length; substring(len) is the pad needed, e.g. length 3
      // and a 1-digit number get "00".
      for( int i = 0; i < longestNumber; i++ ){
        zeroes += '0';
      }

      // Zero pad the numbers contained in the first string array
      for( int i = 0; i < numbersA.length; i++ ){
        if( numbersA[ i ].length() > 0 ){
          numbersA[ i ] = zeroes.substring( numbersA[ i ].length() ) + numbersA[ i ];
        }
      }

      // Zero pad the numbers contained in the second string array
      for( int i = 0; i < numbersB.length; i++ ){
        if( numbersB[ i ].length() > 0 ){
          numbersB[ i ] = zeroes.substring( numbersB[ i ].length() ) + numbersB[ i ];
        }
      }

      // Merge the parts of the first string back together
      String zeroPaddedA = mergeStrings( numbersA, stringsA );

      // Merge the parts of the second string back together
      String zeroPaddedB = mergeStrings( numbersB, stringsB );

      // Compare the two zero-padded strings
      return zeroPaddedA.compareTo( zeroPaddedB );
    }

    /**
     * The number array begins with an empty entry when the label starts with text, so the merge
     * then alternates text first; otherwise it alternates number first.
     */
    private String mergeStrings( String[] sA, String[] sB ){
      String sNew = "";
      if( sA[ 0 ].length() == 0 ){
        sNew = mergeStringsWorker( sA, sB );
      }
      else {
        sNew = mergeStringsWorker( sB, sA );
      }
      return sNew;      
    }

    /**
     * Interleaves sA[i] and sB[i]; entries of sB beyond sA's length are dropped. Example: ["",
     * "02"] with ["A"] gives "A02".
     */
    private String mergeStringsWorker( String[] sA, String[] sB ){
      String sNew = "";
      for( int i = 0; i < sA.length; i++ ) {
        sNew += sA[ i ];
        if( i < sB.length ) {
          sNew += sB[ i ];
        }
      }
      return sNew;
    }
  }

    /**
     * Clears the SNMP cache handler and the query cache so the next reads go to the server.
     */
    private void cleanCache()
    {
        CacheManagerHandler.clearCaches();
        MLNE_Loader.clearQueryMBeansCache();
    }
    public void invokeATMConfig(MOID atm)
    {
        // Builds a form address for the ATM configuration form with the MOID quoted as a parameter
        // and a help id, then opens it through a Viewer.Open command.
        String url = "form://../res/forms/ATM_Configure.form?moid=\\'"+atm+"\\',help_id=ATM.CFG_GENERAL";
        CommandManager.getInstance().execute("Viewer.Open(address:'" + url + "')", null);
    }

    /**
     * Intentionally empty; address handling is done in handleAddress() and doHandleAddress().
     */
    protected void appHandleAddress(Address address) {
        
    }

    /**
     * Intentionally empty; refreshing goes through refresh() and reload().
     */
    protected void appRefresh() {
    }

}
