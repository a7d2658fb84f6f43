package com.ericsson.mlcraft.common.util;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;

/**
 * Utility class for UI functions
 * 
 * 
 */
public class UIUtils {
    
    /**
     * Get the current form viewer from the ApplicationManager
     * 
     * 
     * @return - The current form viewer
     */
    public static MLCraftFormViewer getFormViewer() {
        ApplicationManager applicationManager = ApplicationManager.getInstance();
        MLCraftFormViewer viewer =
                (MLCraftFormViewer) applicationManager
                        .getApplication(MLCraftFormViewer.class);
        return viewer;
    }
    
    
    /**
     * Get the current form viewer from the ApplicationManager specified by viewer
     * label
     * 
     * 
     * @param viewerLabel
     *            - name of the viewer
     * @return MLCraftFormViewer with label matching param viewerLabel
     */
    public static MLCraftFormViewer getFormViewer(final String viewerLabel) {
        final ApplicationManager applicationManager = ApplicationManager.getInstance();
        final Map<?, ?> applications = applicationManager.getApplications();
        for (final Object o : applications.values()) {
            if (o instanceof MLCraftFormViewer) {
                final MLCraftFormViewer viewer = (MLCraftFormViewer) o;
                if (viewer.toString().equals(viewerLabel)) {
                    return viewer;
                }
            }
        }
        return null;
    }
    
    
    /**
     * Get the form viewer that is open for the form name specified
     * 
     * @param node
     *            - node
     * @return MLCraftFormViewer for specified param
     */
    public static MLCraftFormViewer getActiveFormViewer(String node) {
        // A null or empty name cannot be looked up in any model, so the default form viewer is
        // used instead.
        if (node == null || node.equals("")) {
            return getFormViewer();
        }
        
        ApplicationManager applicationManager = ApplicationManager.getInstance();
        final Map<?, ?> applications = applicationManager.getApplications();
        
        // The first registered viewer whose model contains the node wins. If several viewers hold
        // a node of the same name, the map's iteration order decides which one is returned.
        for (final Object o : applications.values()) {
            if (o instanceof MLCraftFormViewer) {
                MLCraftFormViewer viewer = (MLCraftFormViewer) o;
                AxxFormModel model = viewer.getModel();
                AxxFormNode axxFormNode = model.getNode(node);
                
                if (axxFormNode != null) {
                    return viewer;
                }
            }
        }
        
        // No viewer holds the node, so this falls back to the default viewer rather than returning
        // null.
        return getFormViewer();
    }
    
    
    /**
     * Find a component by its name in the form view
     * 
     * @param componentName
     *            - component name
     * @return a reference to the component
     */
    public static JComponent findComponentInView(String componentName) {
        // The viewer is chosen by looking the component's name up as a node, so the lookup below
        // runs against the viewer that holds it when there is one.
        MLCraftFormViewer formViewer = getActiveFormViewer(componentName);
        AxxFormContainer formContainer = formViewer.getFormContainer();
        
        AxxFormModel formModel = formContainer.getModel();
        AxxFormNode node = formModel.getNode(componentName);
        
        // Returns null when the name is not a node of the chosen viewer's model.
        return (null != node) ? (JComponent) formContainer.getComponent(node) : null;
    }
    
    
    /**
     * Get the table model from an existing table in the form view
     * 
     * 
     * @param tableId
     *            - the name of the table
     * @return table model which contains the node typed set in param
     */
    public static AxxMBTableModel getTableModelByTableIdOnForm(String tableId) {
        MLCraftFormViewer formViewer = getActiveFormViewer(tableId);
        AxxFormModel formModel = formViewer.getModel();
        
        // The node is cast to Table without a null check, so the name must denote an existing
        // table node.
        Table tableNodeOnForm = (Table) formModel.getNode(tableId);
        
        // retrieve model
        AxxMBTableModel tableModel = (AxxMBTableModel) tableNodeOnForm.getValue();
        
        return tableModel;
    }
    
    
    /**
     * Get the table column model for a specific table
     * 
     * 
     * @param tableName
     *            - table name, ("" - indicates that the current active form viewer will
     *            be used)
     * @return table column model
     */
    public static AxxTableColumnModel getTableColumnModel(String tableName) {
        // The component found for the name is cast to the table element, so the name must refer to
        // a table.
        no.dravivio.client.gui.forms.elements.Table tableElement =
                (no.dravivio.client.gui.forms.elements.Table) findComponentInView(tableName);
        AxxTable axxTable = tableElement.getTable();
        
        return (AxxTableColumnModel) axxTable.getColumnModel();
    }
    
    
    /**
     * Get the active form container for the MLCraft context
     * 
     * @return the form container
     */
    public static AxxFormContainer getMLCraftFormContainer() {
        MLCraftFormViewer formViewer = getFormViewer();
        return formViewer.getFormContainer();
    }
    
    
    /**
     * @param isVisible
     *            boolean to set visibility (true=visibile, false=not visible)
     * @param nodeNames
     *            variable argument strings of the names of form nodes
     */
    public static void setFormNodesVisibility(boolean isVisible, String... nodeNames) {
        // Only the default viewer's model is searched here, not the viewer holding the nodes.
        // Names that are not found are skipped.
        AxxFormModel formModel = getMLCraftFormContainer().getModel();
        AxxFormNode node;
        
        for (String nodeName : nodeNames) {
            node = formModel.getNode(nodeName);
            if (node != null) {
                node.setProperty("visible", isVisible);
            }
        }
    }
    
    
    /**
     * Retrieve a form node by name ($nodenamne, "$nodename")
     * 
     * @param nodeName
     *            - node name
     * @return the form node
     */
    public static AxxFormNode getFormNodeByName(final String nodeName) {
        // The viewer is picked by whether its model holds this node name, and the node is then
        // read from that same model.
        MLCraftFormViewer viewer = UIUtils.getActiveFormViewer(nodeName);
        AxxFormModel model = viewer.getModel();
        
        return model.getNode(nodeName);
    }
    
    
    /**
     * Retrieve a the form nodes given by name ($nodenamne, "$nodename")
     * 
     * @param nodeName
     *            - node name
     * @return the form nodes that match nodeName param
     */
    public static AxxFormNode[] getFormNodesByName(final String nodeName) {
        MLCraftFormViewer viewer = UIUtils.getActiveFormViewer(nodeName);
        AxxFormModel model = viewer.getModel();
        
        return model.getNodes(nodeName);
    }
    
    
    /**
     * @param tableName
     *            table name
     * @param columnNames
     *            variable argument strings of the names of table columns to hide
     */
    public static void hideColumnInTable(String tableName, String... columnNames) {
        changeColumnVisibilityInTable(tableName, false, columnNames);
    }
    
    
    /**
     * @param tableName
     *            table name, ("" - indicates that the current active form viewer will be
     *            used)
     * @param columnNames
     *            variable argument strings of the names of table columns to be disabled
     */
    public static void disableColumnInTable(String tableName, String... columnNames) {
        changeColumnStatusInTable(tableName, false, columnNames);
    }
    
    
    /**
     * @param tableName
     *            table name, ("" - indicates that the current active form viewer will be
     *            used)
     * @param columnNames
     *            variable argument strings of the names of table columns to be enabled
     */
    public static void enableColumnInTable(String tableName, String... columnNames) {
        changeColumnStatusInTable(tableName, true, columnNames);
    }
    
    
    /**
     * @param tableName
     *            table name, ("" - indicates that the current active form viewer will be
     *            used)
     * @param isEnable
     *            true to enable the column state, false to disable it
     * @param columnNames
     *            variable argument strings of the names of table columns to have their
     *            status changed
     */
    public static void changeColumnStatusInTable(String tableName, boolean isEnable, String... columnNames) {
        AxxMBTableModel tableModel = getTableModelByTableIdOnForm(tableName);
        
        // The enabled state lives in a per-cell constraint, so every row must be visited for each
        // column name given.
        for (int rowId = 0; rowId < tableModel.getRowCount(); rowId++) {
            for (String colname : columnNames) {
                PropertyConstraint pc =
                        tableModel.getPropertyConstraint(rowId, tableModel.getColumnIndex(colname));
                pc.setEnabled(isEnable);
            }
        }
    }
    
    
    /**
     * 
     * @param tableName
     *            table name, ("" - indicates that the current active form viewer will be
     *            used)
     * @param isVisible
     *            boolean value to set the visiblity of the table columns
     * @param columnNames
     *            variable argument string of column names
     */
    public static void changeColumnVisibilityInTable(String tableName, boolean isVisible, String... columnNames) {
        AxxTableColumnModel columnModel = getTableColumnModel(tableName);
        for (final String columnName : columnNames) {
            columnModel.setVisible(columnName, isVisible);
        }
    }
    
    
    /**
     * 
     * @param tableNm
     *            table name, ("" - indicates that the current active form viewer will be
     *            used)
     * @param keyValues
     *            the selected row's key values, in string format. If more than 1 column
     *            names as key, then the key values is seperated as combined single string
     *            value. If the row selection is lost, the selected row would be the first
     *            row.
     * @param separator
     *            if more than 1 key columns, the separator is used to seperate the key
     *            values
     * @param columnNms
     *            key column names
     */
    public static void restoreRowSelection(String tableNm, String keyValues, String separator, final String... columnNms) {
        // A null key leaves the current selection untouched. Any other key ends in a selection
        // change, falling back to row 0 when the key is not matched.
        if (null != keyValues) {
            int selectedRow = 0;
            
            AxxFormNode tableNode = UIUtils.getFormNodeByName(tableNm);
            no.dravivio.client.gui.forms.elements.Table tableEle =
                    (no.dravivio.client.gui.forms.elements.Table) UIUtils.getActiveFormViewer(tableNm)
                            .getFormContainer().getElement(tableNode);
            final AxxTable table = tableEle.getTable();
            
            // get the selected row based on the key values.
            if (columnNms.length > 1 && separator != null) {
                List<List<Integer>> indexLst = new ArrayList<List<Integer>>();
                String[] valueObjs = keyValues.split(separator);
                // When the number of split parts differs from the number of key columns, the
                // selection stays at row 0.
                if (valueObjs.length == columnNms.length) {
                    for (int i = 0; i < valueObjs.length; i++) {
                        // Each part is matched against the column at the same position, so the key
                        // order must follow columnNms.
                        indexLst.add(((AxxTableModel) table.getModel()).getRowIndexes(columnNms[i], valueObjs[i]));
                    }
                    
                    selectedRow = getSelectedRow(indexLst);
                }
            } else {
                // A single key column, or a missing separator, matches the whole key string
                // against the first column only.
                selectedRow = ((AxxTableModel) table.getModel()).getRowIndex(columnNms[0], keyValues);
            }
            
            changeSelection(table, selectedRow);
        }
    }
    
    
    /**
     * Intersects the row indexes matched per key column to find rows that satisfy every column,
     * and returns 0 when nothing is left. An empty running result is replaced by the next column's
     * list rather than kept empty.
     */
    private static int getSelectedRow(List<List<Integer>> indexLst) {
        int selectedRow = 0;
        List<Integer> tmpLst = new ArrayList<Integer>();
        for (int i = 0; i < indexLst.size(); i++) {
            if (tmpLst == null || tmpLst.size() == 0) {
                tmpLst = indexLst.get(i);
            } else {
                tmpLst = intersection(tmpLst, indexLst.get(i));
            }
        }
        
        if (tmpLst != null && tmpLst.size() > 0) {
            // The intersection is built through a HashSet, so this is not necessarily the lowest
            // matching row.
            selectedRow = tmpLst.get(0);
        }
        
        return selectedRow;
    }
    
    
    /**
     * Duplicates are dropped, and the result order follows the HashSet rather than either input
     * list.
     */
    private static List<Integer> intersection(List<Integer> setx, List<Integer> sety) {
        Set<Integer> s1 = new HashSet<Integer>(setx);
        Set<Integer> s2 = new HashSet<Integer>(sety);
        s1.retainAll(s2);
        
        List<Integer> result = new ArrayList<Integer>(s1);
        return result;
    }
    
    
    /**
     * 
     * @param table
     *            table object
     * @param selectedRow
     *            the selected row index
     */
    public static void changeSelection(final AxxTable table, final int selectedRow) {
        // Indices at or beyond the row count are ignored. invokeAndWait blocks until the event
        // dispatch thread has run the task, and it throws an Error when called from that thread,
        // so this method must be called from another thread.
        if (selectedRow < table.getModel().getRowCount()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // Selects the row at column 0, without toggle or extend, so any earlier
                        // selection is replaced.
                        table.changeSelection(selectedRow, 0, false, false);
                        table.grabFocus();
                    }
                });
            } catch (InvocationTargetException | InterruptedException e) {
            }
        }
    }
    
    
}
