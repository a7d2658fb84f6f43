/*
 * Shows a template combo above an editable two-column table, and fills the table with the mapping
 * of whichever template is picked. When a function group name is given, the constructor looks up
 * the function factory once, keeps it in ffm and loads the group's entries into the combo. Each
 * combo selection then runs typeSelected, which asks that same factory for the template's map and
 * adds one row per entry. Subclasses call setSelectedItem to pick a starting template, and callers
 * read the choice back with getSelectedTemplate.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.OrderedMap;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class BehaviorPanel extends JPanel
{
  private static final int MARGIN = 5;

  private JComboBox	combo = new JComboBox();
  private AxxTable	table = new AxxTable();
  /**
   * Column titles, replaced by the constructor arguments; addRow uses them as the keys of every
   * row map.
   */
  private String column1 = "Value";
  private String column2 = "Mapped Value";
  protected AxxTableModel model = new AxxTableModel();
  protected FunctionFactoryMBean ffm = null;

  private ActionListener comboListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      typeSelected(combo.getSelectedItem());
    }
  };

  public BehaviorPanel(String col1, String col2)
  {
      this(col1, col2, null);
  }
  
  public BehaviorPanel(String col1, String col2, String group)
  {
    setOpaque(false);
    column1 = col1;
    column2 = col2;
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    setLayout(new GridBagLayout());
    add(new JLabel("Template"),
	 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, MARGIN),
				0, 0));

    add(combo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				  GridBagConstraints.CENTER,
				  GridBagConstraints.HORIZONTAL,
				  new Insets(0, 0, 0, 0),
				  0, 0));
    add(new AxxScrollPane(table),
	 new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(MARGIN, 0, 0, 0),
				0, 0));
    table.setEditable(true);
    table.setAllowSorting(false);
    table.setAllowMoveColumn(false);
    table.setAllowHideColumn(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setAlternateBackground(false);
    table.setModel(model);
    combo.addActionListener(comboListener);
    
    // Without a group, ffm stays null and the combo keeps its empty model, so any later
    // typeSelected call ends in the catch with an empty table; a failing lookup also leaves the
    // combo empty.
    if(group != null)
    	try {
    		ffm = (FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
    		List list = ffm.getFunctionGroup(group);
    		combo.setModel(new DefaultComboBoxModel(list.toArray()));
    	} catch(Throwable t) {}
  }

  public JComboBox getComboBox()
  {
    return combo;
  }

  public AxxTable getTable()
  {
    return table;
  }

  public String getSelectedTemplate()
  {
      return (String)combo.getSelectedItem();
  }

  public void setSelectedTemplate(String template)
  {
      combo.setSelectedItem(template);
  }

  protected void addRow(Object name, Object value)
  {
    OrderedMap map = new OrderedMap();
    map.put(column1, name);
    map.put(column2, value);
    model.add(map);
  }
  protected void typeSelected(Object item)
  {
    // Rows are cleared first so the table holds only the new template's entries; if the lookup
    // fails partway, any rows added before the failure stay.
    model.removeAll();
    try {
    	Map values = ffm.getFunctionMap(item.toString());
    	Iterator iter = values.keySet().iterator();
    	while(iter.hasNext()) {
    		Object key = iter.next();
    		addRow(key, values.get(key));
    	}    	
    } catch (Throwable t) {}
  }
  public void setSelectedItem(Object item)
  {
    try 
    {
      // A null item falls back to the first template; with an empty combo that index is out of
      // range, the exception is caught and nothing is selected.
      if(item != null)
        combo.setSelectedItem(item);
      else
        combo.setSelectedIndex(0);
    }
    catch(Throwable t) {}    
  }
}
