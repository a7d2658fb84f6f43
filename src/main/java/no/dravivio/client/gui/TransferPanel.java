/*
 * Shows two tables side by side, with >> and << buttons that move the selected rows from one table
 * to the other. Each row is a map holding a MOID under the Id key. Callers load each side from a
 * MOIDList or a ready model, and read each side back as a MOIDList in row order. Moved rows are
 * copied into the target model, removed from the source, and then selected in the target. While
 * the panel is displayable it listens for GUIMOID updates and, on the event dispatch thread,
 * repaints the first cell of the row holding that MOID in either table.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.GUIMOIDListener;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class TransferPanel extends JPanel implements IFormElement
{
  /**
   * Key under which each row map stores its MOID. listToTable writes it, and tableToList and
   * updateMOID read it, so rows from any other source need it too.
   */
  private static final String ID = "Id";
  /**
   * Pixel gap put into the insets between the table columns and the button column.
   */
  private static final int SPACE = 7;


  protected AxxTable tableA, tableB;
  protected JLabel titleA, titleB, icon, statusA, statusB, statusRight;
  protected JButton right, left;

  /**
   * Right-click menu whose three items act on the table passed in, so each scroll pane gets its
   * own instance.
   */
  private class PopupupMenu extends JPopupMenu
  {
    private AxxTable popupTable;

    public PopupupMenu(AxxTable table)
    {
      popupTable = table;


      JMenuItem item = new JMenuItem(TranslationManager.getInstance().getString("$SELECT_ALL"));
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          popupTable.selectAll();
        }
      });
      add(item);

      item = new JMenuItem(TranslationManager.getInstance().getString("$CLEAR_SELECTION"));
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          popupTable.clearSelection();
        }
      });
      add(item);

      item = new JMenuItem(TranslationManager.getInstance().getString("$INVERT_SELECTION"));
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          popupTable.invertSelection();
        }
      });
      add(item);


    }
  }

  private ActionListener buttonListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      // Only the >> button moves rows from A to B; any other source, here the << button, moves
      // them from B to A.
      if (e.getSource() == right)
        moveSelectedRows(tableA, tableB);
      else
        moveSelectedRows(tableB, tableA);

    }
  };
  private GUIMOIDListener moidListener;
  protected AxxScrollPane scrollPaneA;
  protected AxxScrollPane scrollPaneB;

  /**
   * These are the tables' own selection models, so listeners added here stay attached when
   * setModelA or setModelB replace the table models.
   */
  public ListSelectionModel getSelectionModelA()
  {
    return tableA.getSelectionModel();
  }

  public ListSelectionModel getSelectionModelB()
  {
    return tableB.getSelectionModel();
  }

  public TransferPanel()
  {
    this(true, "");
  }

  public TransferPanel(String namePrefix)
  {
    this(true, namePrefix);
  }

  /**
   * When listMode is true, both table headers are removed. namePrefix is prepended to the child
   * component names so that several panels in one window get distinct names.
   */
  public TransferPanel(boolean listMode, String namePrefix)
  {
    super(new GridBagLayout());

    setOpaque(false);

    // Each table gets its own AxxTableModel with add monitoring on; see createTable.
    tableA         = createTable();
    tableA.setName(namePrefix + "Table(A)");

    tableB         = createTable();
    tableB.setName(namePrefix + "Table(B)");

    titleA         = new JLabel();
    titleA.setName(namePrefix + "JLabel(titleA)");
    titleB         = new JLabel();
    titleB.setName(namePrefix + "JLabel(titleB)");


    statusA        = new JLabel();
    statusA.setName(namePrefix + "JLabel(statusA)");
    statusB        = new JLabel();
    statusB.setName(namePrefix + "JLabel(statusB)");

    icon           = new JLabel();

    statusRight        = new JLabel();

    right          = new JButton(">>");
    right.setName(namePrefix + "Button(>>)");
    left           = new JButton("<<");
    left.setName(namePrefix + "Button(<<)");

    right.addActionListener(buttonListener);
    left.addActionListener(buttonListener);

    scrollPaneA     =  new AxxScrollPane(tableA);
    scrollPaneA.setBorder(new AxxFormBorder());
    scrollPaneA.setComponentPopupMenu(new PopupupMenu(tableA));

    scrollPaneB     =  new AxxScrollPane(tableB);
    scrollPaneB.setBorder(new AxxFormBorder());
    scrollPaneB.setComponentPopupMenu(new PopupupMenu(tableB));

    // Titles, statuses and the right status start hidden and become visible only through
    // setTitles, setStatus and setStatusRight.
    titleA.setVisible(false);
    titleB.setVisible(false);

    statusA.setVisible(false);
    statusB.setVisible(false);

    statusRight.setVisible(false);

    setOpaque(false);

    // table A
    add(titleA, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, SPACE), 0, 0));

    // Table A spans grid rows 1 to 5 so that the button column's five cells line up beside it. Row
    // 6 stays empty and the status label sits in row 7.
    add(scrollPaneA, new GridBagConstraints(0, 1, 1, 5, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, SPACE), 0, 0));


    add(statusA,     new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, SPACE), 0, 0));
    // buttons
    add(new AxxSpace(),  new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,   new Insets(0, 0, 0, 0), 0, 0));
    // The two AxxSpace fillers in rows 1 and 5 take all the vertical weight, which keeps the icon
    // and the two buttons centred between them.
    add(icon,            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 7, 0), 0, 0));
    add(right,           new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 7, 0), 0, 0));
    add(left,            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(new AxxSpace(),          new GridBagConstraints(1, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,   new Insets(0, 0, 0, 0), 0, 0));

    // table B
    add(titleB, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, SPACE, 0, SPACE), 0, 0));

    // Table B spans grid columns 2 and 3.
    add(scrollPaneB, new GridBagConstraints(2, 1, 2, 5, 1.0, 1.0,
                      GridBagConstraints.WEST, GridBagConstraints.BOTH,
                      new Insets(0, SPACE, 0, 0), 0, 0));

    add(statusB, new GridBagConstraints(2, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, SPACE, 0, SPACE), 0, 0));
    // statusRight shares cell (2, 7) with statusB. Its EAST anchor, against statusB's WEST, keeps
    // the two labels at opposite ends of that cell.
    add(statusRight, new GridBagConstraints( 2, 7, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, SPACE, 0, SPACE ), 0, 0 ));

    if (listMode)
      setListMode();

    // Updates can arrive on any thread, and Swing models must be changed only on the event
    // dispatch thread, so calls from other threads are queued with invokeLater.
    moidListener = new GUIMOIDListener()
    {
      public void moidUpdate(final GUIMOID moid)
      {
        if (SwingUtilities.isEventDispatchThread())
        {
          updateMOID(tableA, moid);
          updateMOID(tableB, moid);
        }
        else
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              updateMOID(tableA, moid);
              updateMOID(tableB, moid);
            }
          });
      }
    };





  }




  /**
   * The panel listens for GUIMOID updates only while it is in a window, so a discarded panel is
   * not kept by the container.
   */
  public void addNotify()
  {
    super.addNotify();
    GUIMOIDContainer.getInstance().addUpdateListener(moidListener);
  }

  public void removeNotify()
  {
    GUIMOIDContainer.getInstance().removeUpdateListener(moidListener);
    super.removeNotify();
  }

  /**
   * Rows are removed from the source only after the copy loop, so the indices from getSelectedRows
   * stay valid while copying.
   */
  protected void moveSelectedRows(AxxTable from, AxxTable to)
  {
    AxxTableModel fromModel = (AxxTableModel)from.getModel();
    AxxTableModel toModel = (AxxTableModel)to.getModel();

    int[] rows = from.getSelectedRows();
    // Row count of the target before adding; the moved rows' new indices start here.
    int num = toModel.getRowCount();

    // With an empty selection nothing changes, including the target's selection and focus.
    if (rows.length > 0)
    {
      for (int i : rows)
      {
        Map row = fromModel.getRow(i);
        // Rows that the source model reports as added are copied with monitoring off on the
        // target, so the target does not mark them as added. Monitoring is switched back on right
        // after.
        boolean isTransferred = fromModel.isRowAdded(row);
        if (isTransferred)
          toModel.setMonitorAdd(false); //don't set added row types
        toModel.add(row);
        if (isTransferred)
          toModel.setMonitorAdd(true);

      }

      fromModel.removeRows(rows);

      to.getSelectionModel().clearSelection();
      // Example: the target had 3 rows and 2 are moved, so indices 3 to 4 are selected, which are
      // the new rows as long as add appends them.
      to.getSelectionModel().addSelectionInterval(num, num + rows.length - 1);
      to.requestFocus();



    }
  }

  /**
   * Scans the rows in order and repaints cell (i, 0) for the first row whose Id value is the same
   * instance as moid. The comparison is by reference, so an equal but distinct MOID does not
   * match.
   */
  protected void updateMOID(AxxTable table, GUIMOID moid)
  {
    {
      AxxTableModel model = (AxxTableModel)table.getModel();
      Map[] rows = model.getRows();
      for (int i = 0; i < rows.length; i++)
      {
        Map row = rows[i];
        MOID id = (MOID)row.get(ID);
        if (id == moid)
        {
          model.fireTableCellUpdated(i, 0);
          break;
        }
      }
    }
  }

  private void setListMode()
  {
    tableA.setTableHeader(null);
    tableB.setTableHeader(null);
  }

  /**
   * Each table is built the same way, with a fresh model whose add monitoring is on from the
   * start.
   */
  private AxxTable createTable()
  {
    AxxTable table = new AxxTable();
    table.installDefaultCells();
    table.setAlternateBackground(true);
    table.setAlternateForeground(true);
    table.installDefaultFocusListener();
    table.setAutoResizeMode(AxxTable.AUTO_RESIZE_LAST_COLUMN);

    AxxTableModel model = new AxxTableModel();
    model.setMonitorAdd(true);

    table.setModel(model);
    return table;
  }

  /**
   * Replaces table A's model with one built from list, then fires a full data change on it.
   */
  public void setModelA(MOIDList list)
  {
    AxxTableModel model = listToTable(list);
    setModelA(model);
    model.fireTableDataChanged();
  }

  public void setModelB(MOIDList list)
  {
    AxxTableModel model = listToTable(list);
    setModelB(model);
    model.fireTableDataChanged();
  }

  public void setModelA(AxxTableModel model)
  {
    tableA.setModel(model);
  }

  public void setModelB(AxxTableModel model)
  {
    tableB.setModel(model);
  }

  /**
   * Wraps each MOID in a one-entry LinkedHashMap under Id; a null list gives an empty model.
   * Monitoring is switched on only after the loop has added the rows.
   */
  private AxxTableModel listToTable(MOIDList list)
  {
    AxxTableModel model = new AxxTableModel();
    if (list != null)
    {
      int num = list.size();
      for (int i = 0; i < num; i++)
      {
        LinkedHashMap row = new LinkedHashMap();
        row.put(ID, list.get(i));
        model.add(row);
      }
    }
    model.setMonitorAdd(true);
    return model;
  }

  public AxxTableModel getModelA()
  {
    return (AxxTableModel)tableA.getModel();
  }

  public AxxTableModel getModelB()
  {
    return (AxxTableModel)tableB.getModel();
  }

  public MOIDList getMOIDsA()
  {
    return tableToList((AxxTableModel)tableA.getModel());
  }

  public MOIDList getMOIDsB()
  {
    return tableToList((AxxTableModel)tableB.getModel());
  }

  /**
   * Reads the Id of each row in table order; the cast fails with ClassCastException for a value
   * that is not a MOID.
   */
  private MOIDList tableToList(AxxTableModel model)
  {
    MOIDList list = new MOIDList();
    int num = model.getRowCount();
    for (int i = 0; i < num; i++)
    {
      MOID moid = (MOID)model.getRow(i).get(ID);
      list.add(moid);
    }
    return list;
  }

  public void setTitles(String titleA, String titleB)
  {
    // Both title labels show if either text is non-null, so the two columns keep matching title
    // rows; when both texts are null, both labels hide.
    boolean visible = (titleA != null) || (titleB != null);
    this.titleA.setVisible(visible);
    this.titleA.setText(titleA);

    this.titleB.setVisible(visible);
    this.titleB.setText(titleB);

  }

  public void setIcon(Icon icon)
  {
    this.icon.setIcon(icon);
  }


  public void setStatus(String statusA, String statusB)
  {
    // Same rule for the statuses: one non-null text shows both labels.
    boolean visible = (statusA != null) || (statusB != null);
    this.statusA.setVisible(visible);
    this.statusA.setText(statusA);

    this.statusB.setVisible(visible);
    this.statusB.setText(statusB);
  }

  //--- IFormElement
  public Object getConstraints(AxxFormNode node)
  {
    Rectangle r = FormUtil.getGrid(node);
    // Defaults used when the form node gives none are weights of 1.0 in both directions, a WEST
    // anchor and a BOTH fill.
    Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1.0, 1.0));
    int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
    int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
    return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
  }

  /**
   * Returns this same panel on every call, after naming it from the form node.
   */
  public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value)
  {
    MgtUtil.setComponentName(node, this);
    return this;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    tableA.setEnabled(enabled);
    tableB.setEnabled(enabled);
    left.setEnabled(enabled);
    right.setEnabled(enabled);
  }

  /**
   * Affects only the >> button; the << button and the tables keep their state.
   */
  public void setRightEnabled(boolean enabled)
  {
    right.setEnabled(enabled);
  }


  public void setStatusRight( String statusRight )
  {
    // Unlike setStatus, this label is shown or hidden on its own.
    boolean visible = (statusRight != null);
    this.statusRight.setText(statusRight);
    this.statusRight.setVisible(visible);
  }

  public AxxTable getTableB()
  {
    return tableB;
  }


  /**
   * Toggles both move buttons but leaves the tables as they are.
   */
  public void setBtnEnabled(boolean enabled)
  {
    left.setEnabled(enabled);
    right.setEnabled(enabled);
  }
}
