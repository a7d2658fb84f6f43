/*
 * Shows a management table object as an editable Swing grid inside a form, keeps its cells updated
 * from live data, and links its selected row to other form elements. getFormComponent is the entry
 * point: the first time it gets a new model value, it reads the node's properties and resolves the
 * table MOID through management attributes. It then subscribes rows to the polled columns, sets
 * add/delete visibility and rights, installs column constraints, reference cells and filters,
 * installs the model and restores saved column settings. Data change reports may arrive on any
 * thread, so they are queued in msgQueue and applied on the event thread. Selection and model
 * changes call handleTargets, which pushes the selected row to each target, while handleEvent
 * writes values from other nodes back into the selected row.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.IOpenLinks;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.AxxFormTable;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.gui.forms.cmd.OpenLinkAction;
import no.dravivio.client.gui.forms.cmd.OpenLinkInNewWindowAction;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICallback;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class Table extends AxxFormTable implements IFormElement, IContextProvider, ITargetable, ICleanUp {
  /**
   * Prefix for context ids that getContext answers from the selected row: "selected.Name" returns
   * the selected row's "Name" column as a string.
   */
  public static final String SELECTED = "selected.";
  private String tableId;
  /**
   * Stays true until a full setup in getFormComponent succeeds, and is set back to true when the
   * node's "value" property switches to a different model, so the next call rebuilds the settings.
   */
  private boolean initialize = true;
  private Map<String, PropertyConstraint> constraints;
  private AxxFormNode node;
  private Address address;
  /**
   * Row index last pushed to targets, which lets an unforced handleTargets skip repeat notices
   * while the selection is unchanged.
   */
  private int lastSelectedRow = -1;
  private AxxAttRefCell link;
  /**
   * Column names from the "triggerColumn" property; a change in one of these columns while a row
   * is selected notifies the targets again.
   */
  private String[] targetUpdate;
  /**
   * Selection recorded when saving starts and restored, clamped to the row count, when saving
   * ends.
   */
  private int selectedRow = -1;
  private List<String> columns;
  /**
   * Last value passed to getFormComponent; passing the same object again skips setup and model
   * installation.
   */
  private Object lastValue;

  /**
   * Column key holding each row's MOID, used to match change reports to rows and to build link
   * addresses.
   */
  private static final String ID = "Id";
  /**
   * Reports are added on the listener's thread and removed on the event thread, so a synchronized
   * Vector is used.
   */
  private Vector<DataChangeReport> msgQueue = new Vector();
  /**
   * Only enqueues the report and schedules a drain, so no Swing state is touched on the caller's
   * thread.
   */
  private DynamicDataListener dynamicDataListener = new DynamicDataListener() {
    public void handleDataChange(DataChangeReport report) {
      msgQueue.add(report);
      SwingUtilities.invokeLater(handleEvent);
    }
  };
  /**
   * Drains the queue in arrival order and stops at an empty queue or a null head. For each report
   * it finds the row whose Id MOID matches the report MOID and, if the report's sub id names a
   * column, writes the value into that row.
   */
  private Runnable handleEvent = new Runnable() {
    public void run() {
      DataChangeReport report = null;
      while (msgQueue.size() > 0 && msgQueue.elementAt(0) != null) {
        report = msgQueue.remove(0);
        AxxTable table = getTable();
        TableModel m = table.getModel();
        AxxTableModel model = (AxxTableModel)m;
        // Add monitoring is off while the report is applied and is switched back on after the row
        // loop.
        model.setMonitorAdd(false);
        MOID reportRowMoid = report.getMoid();

        Map[] rows = model.getRows();
        for (Map row : rows) {
          // MOIDs are compared by their string form, so two distinct MOID objects with the same
          // text count as the same row.
          if (((MOID)row.get(ID)).toString().equals(reportRowMoid.toString())) {
            if (model.getColumnIndex(report.getSubId()) != -1) {
              int rowIndex = model.indexOf(row);
              model.setValueAt(report.getValue(), report.getSubId(), rowIndex);
              // Only the first matching row is updated.
              break;
            }
            // Reached when the row matches but the sub id is not a column; the loop then goes on
            // to later rows.
            Logger.getLogger().error("Unable to find column with the name" + report.getSubId());
          }
        }
        model.setMonitorAdd(true);
      }
    }
  };

  /**
   * Notifies the targets again when a trigger column changes while a row is selected. Example:
   * with triggerColumn "Status,Name", row 2 selected and an event for the Status column,
   * handleTargets(true) is scheduled; with no trigger columns or no selection nothing happens.
   */
  private TableModelListener modelListener = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      AxxTable table = getTable();
      TableModel tableModel = table.getModel();
      if (tableModel instanceof AxxTableModel) {
        AxxTableModel model = (AxxTableModel)tableModel;
        int updateRow = table.getSelectedRow();
        int c = e.getColumn();
        // A null column name never matches a trigger column, so having no selection blocks the
        // update.
        String col = updateRow != -1 ? model.getColumnName(c) : null;
        if (targetUpdate != null) {
          boolean found = false;
          for (int i = 0; i < targetUpdate.length; i++) {
            if (targetUpdate[i].equals(col)) {
              found = true;
              break;
            }
          }
          if (!found) {
            updateRow = -1;
          }
        } else {
          updateRow = -1;
        }
        if (updateRow != -1) {
          // Deferred so the targets read the model after the current model event has finished.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              handleTargets(true);
            }
          });
        }
      }
    }
  };

  /**
   * Any column model change, such as a move or a resize, saves the layout under tableId.
   */
  private ChangeListener tableColumnChangeListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      storeTableSettings();
    }
  };

  private PropertyChangeListener changeListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
      String name = e.getPropertyName();
      // Flushes the active cell editor into the model. On an OpThread or AppThread this runs
      // synchronously on the event thread, so the edited value is in the model before the caller
      // continues, and any exception is dropped.
      if (name.equals("editingStopped")) {
        Thread t = Thread.currentThread();
        if (t instanceof OpThread || t instanceof AppThread) {
          try {
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                getTable().editingStopped(null); // flush cell editor model
              }
            });
          } catch (Exception e2) {
          }
        } else {
          getTable().editingStopped(null);
        }
      } else if (name.equals("editingStopNow")) {
        getTable().editingStopped(null);
      } else if (name.equals("selected")) {
        // "selected" is parsed with default 0; only an index inside the current row count is
        // selected, and this happens later on the event thread.
        final int row = FormUtil.getInt(((String)node.getProperty("selected")), 0);
        if (row > -1 && row < table.getModel().getRowCount()) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              table.setSelectedRows(new int[] {row});
              table.requestFocus();
            }
          });
        }
      } else if (name.equals("value")) {
        TableModel oldModel = (TableModel)e.getOldValue();
        TableModel newModel = (TableModel)e.getNewValue();
        // When the model changes, the trigger listener moves to the new model and initialize is
        // set so that the next getFormComponent rebuilds. detailListener is only removed here,
        // because getFormComponent decides whether to add it.
        if (oldModel != newModel) {
          if (oldModel != null) {
            oldModel.removeTableModelListener(modelListener);
            oldModel.removeTableModelListener(detailListener);
          }
          if (newModel != null) {
            newModel.addTableModelListener(modelListener);
          }
          initialize = true;
        }
      } else if (name.equals("Table.saving")) {
        // True records the current selection; false restores it, clamped to the last row. Example:
        // selectedRow 7 with 5 rows left reselects row 4. Any throwable from the restore is
        // ignored.
        final boolean saving = (Boolean)e.getNewValue();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (saving) {
              selectedRow = table.getSelectedRow();
            } else {
              try {
                table.setSelectedRows(new int[] {Math.min(selectedRow, table.getModel().getRowCount() - 1)});
              } catch (Throwable t) {
              }
            }
          }
        });
      }
    }
  };

  /**
   * Registered only when the first Table among the targets has no deleted rows; any change to this
   * model pushes the selected row to the targets again.
   */
  private TableModelListener detailListener = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          handleTargets(true);
        }
      });
    }
  };

  public Table() {
    getTable().addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // A right click on an AttRef cell with a MOID, in a window that opens links and on a table
        // without its own popup, shows the open-link menu. The address is put in the application
        // context under "OPENLINK_ADDRESS" for the two actions to read.
        if (e.getButton() == MouseEvent.BUTTON3) {
          DesktopWindow dw = DesktopWindow.getDesktopWindow(table);
          // For a Viewer, the window currently shown inside it is used.
          if (dw instanceof Viewer) {
            dw = ((Viewer)dw).getCurrent();
          }
          AxxTable localTable = getTable();
          Point p = e.getPoint();
          int row = localTable.rowAtPoint(p);
          int col = localTable.columnAtPoint(p);
          // The view column is converted to its model index before the value is read, so reordered
          // columns still read the right cell.
          Object popupCell = localTable.getModel().getValueAt(row, localTable.getColumnModel().getColumn(col).getModelIndex());
          if (popupCell instanceof AttRef && dw instanceof IOpenLinks && localTable.getPopupMenu() == null) {
            MOID moid = ((AttRef)popupCell).getMoid();
            if (moid != null) {
              localTable.requestFocus();
              // Note that the row MOID is added to a copy of the MOIDPath returned by the address,
              // not to the address's own path.
              MOIDPath moidPath = address.getMOIDPath();
              // The clicked row's MOID from the Id column is appended to the cloned path, so the
              // link address includes the row.
              int c = ((AxxTableModel)table.getModel()).getColumnIndex(ID);
              MOID rowMoid = (MOID)((AxxTableModel)table.getModel()).getValueAt(row, c);
              if (moidPath != null) {
                moidPath = moidPath.getClone();
                moidPath.add(GUIMOID.getInstance(rowMoid));
              }
              Address adr = AxxAttRefCell.getAddress(localTable, popupCell, row, col, moidPath);
              dw.getApplicationContext().add("OPENLINK_ADDRESS", adr);
              AxxPopupMenu popup = new AxxPopupMenu();
              popup.add(dw.getApplicationContext().getAction(OpenLinkAction.class));
              popup.add(dw.getApplicationContext().getAction(OpenLinkInNewWindowAction.class));
              popup.show(localTable, p.x, p.y);
            }
          }
        }
      }
    });

    // A left-button release on the header, after a drag or resize, saves the column layout.
    getTable().getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
          storeTableSettings();
        }
      }
    });
    
    getScrollPane().setOpaque(false);
    getScrollPane().getViewport().setOpaque(false);
    
    // Ignores adjusting events; once the selection settles, the targets are notified without
    // force, so handleTargets skips the notice when the row is unchanged.
    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              handleTargets(false); // notify targets
            }
          });
        }
      }
    });
    
    // Scrolls the selected row into view when a row other than the first is selected.
    if (getTable().getSelectedRow() > 0 && getTable().getSelectedRow() < getTable().getRowCount()) {
      getTable().setVisibleRow(getTable().getSelectedRow());
    }
    getTable().addTableColumnChangeListener(tableColumnChangeListener);
  }
  
  /**
   * Passed to the reference cells; only setAddress does work. It reads "constraints", "name" and
   * "row" from the address, appends the row's MOID and the address MOID to a copy of the form
   * model's path (or a new path), and sends the window to the resulting object address.
   */
  private IAddressable addressable = new IAddressable() {
    public Address getAddress() {
      return null;
    }
    public IAddressable getAddressable() {
      return null;
    }
    public Address handleAddress(Address address) {
      return null;
    }
    public void setAddressable(IAddressable addressable) {
    }
    public void setAddress(Address address) {
      Map<String, String> params = address.getParameters();
      String cons = params.get("constraints");
      String title = params.get("name");
      int col = ((AxxTableModel)table.getModel()).getColumnIndex(ID);
      String rowStr = params.get("row");
      // Throws NumberFormatException when "row" is missing or not numeric.
      int row = Integer.parseInt(rowStr);
      MOID rowMoid = (MOID)((AxxTableModel)table.getModel()).getValueAt(row, col);
      Address tableAddress = node.getModel().getAddress();
      MOIDPath newPath = tableAddress.getMOIDPath();
      if (newPath != null) {
        newPath = newPath.getClone();
      } else {
        newPath = new MOIDPath();
      }
      newPath.add(GUIMOID.getInstance(rowMoid));
      newPath.add(GUIMOID.getInstance(address.getMOID()));
      Address newAddress = new Address("object://" + newPath + "?id=" + cons + ",title=" + title);
      DesktopWindow dw = DesktopWindow.getDesktopWindow(table);
      dw.setAddress(newAddress);
    }
  };

  /**
   * Pushes the selected row map, or null when nothing is selected, to each target. Without force
   * it acts only when a form container exists and the selection differs from lastSelectedRow.
   * Clearing the selection relays out the grandparent and the form. Errors are logged and not
   * thrown.
   */
  private void handleTargets(boolean forceUpdate) {
    try {
      AxxFormContainer form = FormUtil.getFormContainer(this);
      ITargetable[] targets = FormUtil.getTargets(FormUtil.getFormContainer(this), node);
      int index = getTable().getSelectedRow();
      Map<?, ?> row = null;
      if (forceUpdate || (form != null && index != lastSelectedRow)) {
        if (index > -1) {
          row = ((AxxTableModel)getTable().getModel()).getRow(index);
        }
        for (int i = 0; i < targets.length; i++) {
          targets[i].handleEvent(node, row);
        }
        
        if (index == -1) {
          getParent().getParent().invalidate();
          form.doLayout();
        }
        lastSelectedRow = index;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      Logger.getLogger().error("Undefined reference", t);
    }
  }

  /**
   * A node without a "track" property counts as tracked.
   */
  private boolean isTracked(AxxFormNode formNode) {
    Object track = formNode.getProperty("track");
    return track == null || FormUtil.getBoolean(track);
  }

  /**
   * Uses the node's own MOID first; otherwise it uses the last key of the model's MOID map in that
   * map's iteration order (keys A, B, C give C); otherwise null.
   */
  public MOID getMoidToBuildTableFrom() {
    MOID moid;
    if (node.getMOID() != null) {
      moid = node.getMOID();
    } else if (node.getModel().getMOIDs().size() > 0) {
      int size = node.getModel().getMOIDs().size();
      moid = node.getModel().getMOIDs().keySet().toArray(new MOID[0])[size - 1];
    } else {
      moid = null;
    }
    return moid;
  }
  
  /**
   * Builds or refreshes the element for value, which is an AxxTableModel or null. The change
   * listener is removed before it is added, so repeated calls leave it registered once.
   */
  public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
    address = model.getAddress();
    MOID tableMoid = null;
    this.node = node;
    node.removePropertyChangeListener(changeListener);
    node.addPropertyChangeListener(changeListener);
    
    if (value != null && value != lastValue) {
      lastValue = value;
      MOID moid = getMoidToBuildTableFrom();
      // Settings are read only while initialize is true and the MOID has an object id.
      if(initialize && moid != null && moid.getObjectId() != null) {
        String id = node.getId();
        String maxAdd = (String)node.getProperty("maxAddRows");
        String maxRows = (String)node.getProperty("maxRows");
        String msg = (String)node.getProperty("validationMsg");
        String polling = (String)node.getProperty("poll");
        String noRowsMsg = (String)node.getProperty("noRowsMsg");
        String add_callback = (String)node.getProperty("add_callback");
        if (noRowsMsg != null) {
          getTable().setViewText(TranslationManager.getInstance().getString(noRowsMsg));
        }
        // Missing or unparsable limits become -1.
        setMaxRows(FormUtil.getInt(maxRows, -1));
        setMaxAddRows(FormUtil.getInt(maxAdd, -1));
        setValidationText(msg);
        if(add_callback != null) {
          try {
            // The named class is created by reflection through its no-argument constructor; a
            // failure is printed and the table is still built.
            addButtonCallback((ICallback)Class.forName(add_callback).newInstance());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (id != null) {
          try {
            String group = null;
            if(moid.getObjectId()==null) {
              PropertyConstraint pc = node.getPropertyConstraint();
              tableMoid = new MOID(pc.getType(),null,moid.getResourceId());
              group = pc.getType();
              int dot = group.lastIndexOf('.');
              if (dot != -1) {
                group = group.substring(dot+1);
              }
            } else {
              // The attribute named by the node id must hold a TableRef; its MOID is the table,
              // and the group is that table's row class name.
              Object val = MgtUtil.getInstance().getAttribute(moid,id);
              tableMoid = ((TableRef)val).getMoid();
              moid = ((TableRef)MgtUtil.getInstance().getAttribute(moid,id)).getMoid();
              group = MgtUtil.getInstance().getRowClassName(tableMoid);
            }

            // subscribe every row for live updates of the polled columns
            if (polling != null && !polling.equals("")) {
              // Comma-separated names of the columns to poll.
              String[] pollingArray = polling.split(",");

              ServiceLocator locator = ServiceLocator.getInstance();
              ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);

              MOID[] moids = null;
              try {
                AxxMBTableMBean tableMbean = (AxxMBTableMBean)MBeanProxy.createInstance(tableMoid, managementServer);
                moids = tableMbean.getRows();
              } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
              }
              // Earlier subscriptions are dropped, then each row is subscribed for all polled
              // columns.
              model.unsubscribe();
              if (pollingArray != null && pollingArray.length != 0) {
                for (MOID rowMoid : moids) {
                  model.subscribe(dynamicDataListener, rowMoid, group, pollingArray);
                }
              }
            }

            // A node "editable" property overrides the constraint, and false also removes add and
            // delete.
            PropertyConstraint nodePropertyCons = node.getPropertyConstraint();
            if (nodePropertyCons != null) {
              boolean editable = nodePropertyCons.isEditable();
              Object editableProperty = node.getProperty("editable");
              if(editableProperty != null) {
                editable = FormUtil.getBoolean(editableProperty);
                nodePropertyCons.setEditable(editable);
                if(!editable) {
                  nodePropertyCons.setTableHasAdd(false);
                  nodePropertyCons.setTableHasDelete(false);  
                }
              }
              setAddVisible(nodePropertyCons.getTableHasAdd());
              setDeleteVisible(nodePropertyCons.getTableHasDelete());
              if (tableMoid != null) {
                // Bit 1 of the access mask enables add and bit 2 enables delete, each also needing
                // its constraint flag. Example: access 3 with both flags enables both, and access
                // 2 enables only delete.
                int access = getTableAccess(tableMoid);
                setAddEnabled((access & 1) != 0 && nodePropertyCons.getTableHasAdd());
                setDeleteEnabled((access & 2) != 0 && nodePropertyCons.getTableHasDelete());
              } else {
                setAddEnabled(false);
                setDeleteEnabled(false);
              }
            }

            // Visible columns are collected in the constraint map's order for restoring settings;
            // a read-only node makes every column read-only.
            constraints = getTableConstraints(tableMoid);
            columns = new ArrayList();
            Iterator<String> iter = constraints.keySet().iterator();
            while (iter.hasNext()) {
              String col = iter.next();
              PropertyConstraint pc = constraints.get(col);
              if (pc.isVisible()) {
                columns.add(col);
              }
              if (nodePropertyCons != null && !nodePropertyCons.isEditable()) {
                pc.setEditable(false);
              }
            }
            // Key for stored column settings, so tables with the same row class share a layout.
            tableId = "AV-" + group;
            AxxTable table = getTable();
            table.setModel(new AxxTableModel());
            table.setConstraints(constraints);
            table.installDefaultCells();
            // One cell serves as renderer and editor for all three reference types and routes link
            // navigation through addressable.
            link = new AxxAttRefCell(addressable);
            table.addRenderer(AttRef.class, link);
            table.addEditor(AttRef.class, link);
            table.addRenderer(TableRef.class, link);
            table.addEditor(TableRef.class, link);
            table.addRenderer(GUIAttRef.class, link);
            table.addEditor(GUIAttRef.class, link);

            table.installDefaultFocusListener();
            table.setAlternateForeground(true);

            // Comma-separated column lists; include uses filter type 0 and exclude uses type 1.
            String filter = (String) node.getProperty("include");
            if (filter != null) {
              ((AxxTableColumnModel)table.getColumnModel()).setFilter(new Filter(0, filter.split(",")));
            }
            filter = (String) node.getProperty("exclude");
            if (filter != null) {
              ((AxxTableColumnModel)table.getColumnModel()).setFilter(new Filter(1, filter.split(",")));
            }
            String triggerColumns = (String)node.getProperty("triggerColumn");
            if(triggerColumns != null) {
              targetUpdate = triggerColumns.split(",");
            }
            // Cleared only after the whole setup succeeds; a throwable leaves it true, so the next
            // new value tries again.
            initialize = false;
          } catch (Throwable t) {
            Logger.getLogger().error("Unable to load table settings for form table " + id, t);
          }
        }
      }
      // m is the model from before setModel; saved settings are read only when the new value is a
      // different model.
      TableModel m = getTable().getModel();
      m.removeTableModelListener(detailListener);
      if (value != null) {
        setModel((AxxTableModel)value);
        getTable().setConstraints(constraints);
      }
      if (value != m && tableId != null) {
        TableManager.getInstance().readTableSettings(tableId, columns, getTable(), true);
      }
    } else if (value == null) {
      // A null value shows an empty model with add and delete hidden and disabled.
      getTable().setModel(new AxxTableModel());
      setAddEnabled(false);
      setAddVisible(false);
      setDeleteEnabled(false);
      setDeleteVisible(false);
    }
    // Only the first Table target is checked. If it has deleted rows, the subscriptions are
    // dropped; otherwise detailListener is added once, since any earlier registration was removed
    // first.
    if (value != null) {
      ((AxxTableModel)value).removeTableModelListener(detailListener);
      ITargetable[] targets = FormUtil.getTargets(FormUtil.getFormContainer(this), node);
      boolean targetIsTable = false;
      for (int i = 0; i < targets.length; i++) {
        if (targets[i] instanceof Table) {
          Table target = (Table)targets[i];
          AxxTableModel targetModel = (AxxTableModel)target.getTable().getModel();
          boolean isDel = targetModel.getDeletedRows().size() > 0;
          if (isDel) {
            model.unsubscribe();
          } else {
            targetIsTable = true;
          }
          break;
        }
      }
      if (targetIsTable) {
        ((TableModel)value).addTableModelListener(detailListener);
      }
    }
    MgtUtil.setComponentName(node, this);
    return this;
  }

  /**
   * Returns the access bit mask from the "Access" attribute. It gives 0 for a non-table, a missing
   * value, an unparsable value or any error.
   */
  public int getTableAccess(MOID moid) {
    try {
      if (!MgtUtil.getInstance().isTable(moid)) {
        return 0;
      }
      Object access = MgtUtil.getInstance().getAttribute(moid, "Access");
      if (access == null) {
        return 0;
      }
      return Integer.parseInt(access.toString());
    } catch (Exception e) {
      Logger.getLogger().error("Getting table access failed for: " + moid, e);
      return 0;
    }
  }

  /**
   * Cell editing follows the component's enabled state.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    getTable().setEditable(enabled);
  }

  protected Map<String, PropertyConstraint> getTableConstraints(MOID moid) throws Exception {
    return MgtUtil.getInstance().getConstraints(moid);
  }
  
  /**
   * Grid cell taken from the node, with defaults of weights 1,1, anchor WEST, fill BOTH and no
   * padding.
   */
  public Object getConstraints(AxxFormNode node) {
    Rectangle r = FormUtil.getGrid(node);
    Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
    int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
    int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
    return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
  }

  /**
   * Ids without the prefix return null, and so does any failure such as no selection or a missing
   * column.
   */
  public String getContext(String id) {
    if (id.startsWith(SELECTED)) {
      try {
        int index = getTable().getSelectedRow();
        Map row = ((AxxTableModel)getTable().getModel()).getRow(index);
        id = id.substring(SELECTED.length());
        return row.get(id).toString();
      } catch (Throwable t) {
        return null;
      }
    }
    return null;
  }

  /**
   * Writes a value from another node into the selected row and does nothing without a selection. A
   * source table with changes marks its column as edited. An "original_id" of the form
   * "col.field", such as "Owner.name", updates that field of the GUIAttRef in column Owner when it
   * differs. Otherwise a non-null value that differs is set in column id.
   */
  public void handleEvent(AxxFormNode source, Object value) {
    String id = source.getId();
    
    String orgId = (String)source.getProperty("original_id");
    int index = getTable().getSelectedRow();
    if (index == -1) {
      return;
    }
    AxxTableModel model = (AxxTableModel)getTable().getModel();
    Map row = model.getRow(index);
    if (source instanceof no.dravivio.client.gui.forms.nodes.Table) {
      AxxTableModel sourceModel = (AxxTableModel)source.getValue();
      if(sourceModel.hasChanges()) {
        value = row.get(id);
        model.markRowAsEdited(index, id, value);
      }
    } else if(orgId != null) {
      // An original_id must contain a dot, since the column name is the part before it.
      int dot = orgId.indexOf('.');
      GUIAttRef attref = (GUIAttRef)row.get(orgId.substring(0,dot));
      if(attref == null) {
        return;
      }
      String col = orgId.substring(0,dot);
      orgId = orgId.substring(dot+1);
      Object prevValue = attref.get(orgId);
      if(value == null ? prevValue != null : !value.equals(prevValue)) {
        attref.set(orgId,source.getValue());
        model.markRowAsEdited(index, col, attref);
      }
    } else if (value != null) {
      row = null;
      try {
        row = model.getRow(index);
      } catch (Exception e) {
      }
      if(row != null && !value.equals(row.get(id))) {
        // The source's "track" property sets add monitoring for this write only; monitoring is
        // switched back on after.
        model.setMonitorAdd(isTracked(source));
        model.setValueAt(value, id, index);
        model.setMonitorAdd(true);
      }
    }
  }

  /**
   * Detaches the listeners that this element put on the node and the current model, then runs the
   * base cleanup.
   */
  public void cleanUp() {
    if (node != null) {
      node.removePropertyChangeListener(changeListener);
    }
    TableModel model = getTable().getModel();
    model.removeTableModelListener(modelListener);
    model.removeTableModelListener(detailListener);
    super.cleanUp();
  }
  
  /**
   * Does nothing until setup has set tableId.
   */
  public void storeTableSettings() {
    if (tableId != null) {
      TableManager.getInstance().storeTableSettings(tableId, getTable(), true);
    }
  }
}
