package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ISortable;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;

/**
 * Draws the columnheader-texts in the table an adds sort- and finally, hide/showing-functionality
 */
public class AxxColumnRenderer implements TableCellRenderer {

    private static final Icon UP    = ResourceService.getInstance().getImage("tiny/Sort_up.gif");
    private static final Icon DOWN  = ResourceService.getInstance().getImage("tiny/Sort_down.gif");
    
    /**
     * Pixels at each header edge that count as a resize zone, not a sort click.
     */
    private static final int RESIZE_GAP = 5;
    
    private boolean sorting = false;
    private int sortColumn = -1;
    private boolean ascending = true;
    private AxxTable table;

    private boolean allowHideColumn = true;
    
    /**
     * Menu item texts to hide from the show/hide popup.
     */
    private HashSet<String> filterTableMenu = new HashSet<String>();
    
    private Map constraints;
    
    private Font plain;
    private Font bold;
    
    private TableCellRenderer columnRenderer;

    public AxxColumnRenderer(AxxTable table) {
	JTableHeader header;
	this.table = table;
	header = this.table.getTableHeader();
	columnRenderer = header.getDefaultRenderer();
	
	header.addMouseListener(mouseListener);
	header.addMouseMotionListener(mouseListener);
	
	if (columnRenderer instanceof JLabel) {
	    ((JLabel) columnRenderer).setHorizontalTextPosition(JLabel.LEFT);
	}

	plain = DesktopWindow.getFont();
	bold = plain.deriveFont(Font.BOLD);
    }	

    /**
     * Sets a set of string, which represents menuitems which should not be available
     * from the table header popup menu.
     * @param filter
     */
    public void setFilterTableMenu(HashSet<String> filter) {
    	filterTableMenu = filter; 
    }
    
    /**
     * Sets a constraint-object for one or several columns
     * 
     * @param constraints  Map Key=String with columnname, value=Constraint-object (ConstraintHashMap)
     */
    public void setConstraints(Map constraints) {
	this.constraints = constraints;
    }
    
    public Component getTableCellRendererComponent(JTable table,
						   Object value,
						   boolean isSelected, 
						   boolean hasFocus, 
						   int row,
						   int column) {
    	PropertyConstraint pc = null;
	//If we have colname/contraint-pairs, replace the columnheader with the userlabel
	if (constraints != null && value != null) {
		// Constraints are keyed by the raw column name, so the lookup is done before value is
		// replaced by the user label.
		pc = (PropertyConstraint) constraints.get(value);
	    if (pc != null) {
	    	String userLabel = pc.getUserLabel();
	    	if (userLabel != null) {
	    		value = userLabel;
	    	}
	    }
	}
	
	Component comp = columnRenderer.getTableCellRendererComponent(table,
								      value, 
								      isSelected, 
								      hasFocus,
								      row, column);
	
	//Draw sorticons if we have set the table to sort mode
	if (sorting && comp instanceof JLabel) {
	    // sortColumn holds a model index, so the view column is converted before comparing, which
	    // keeps the icon right after columns are moved.
	    int index = table.getColumnModel().getColumn(column).getModelIndex();
	    if (index == sortColumn) {
		((JLabel) comp).setIcon(ascending ? UP : DOWN);
	    } else {
		((JLabel) comp).setIcon(null);
	    }
	}
		
	//Set tooltips for columns which are to big to be displayed 
	//because of lack of space in the table
	Graphics2D g = (Graphics2D) table.getGraphics();
	
	// No graphics means the table is not displayable yet; tooltips are skipped until it is.
	if (g != null && value != null) {
	    int width = table.getColumnModel().getColumn(column).getWidth();
	    String tooltipDesc = "";
	    if (table.getColumnModel().getColumn(column) instanceof TooltipTableColumn) {
	    	TooltipTableColumn ttc = (TooltipTableColumn) table.getColumnModel().getColumn(column);
	    	tooltipDesc = ttc.getTooltip();
	    }
	    if (comp.getPreferredSize().width > width) {
	    	//Render the short userlabel instead, if there is one
    		if (pc != null) {
    			String label =  pc.getShortUserLabel();
    			if (label != null) {
    				// The renderer component is reused, so this call changes the returned comp's
    				// text in place; the result is not needed.
    				columnRenderer.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);
    			}
    		}
	    	try {
	    		//Tooltip for too wide column
	    		String formatedTooltip = StringUtil.getFormatedToolTip(value.toString(), tooltipDesc, null);
	    		this.table.setHeaderToolTip(table.getColumnModel().getColumn(column), formatedTooltip);
	    	} catch (ArrayIndexOutOfBoundsException e)  {
	    		// A column missing from the column model is logged, and the header is returned
	    		// without a tooltip.
	    		Logger.getLogger().warn("Tried to get get column " + column + ", but not present in column model (model size=" + table.getColumnModel().getColumnCount() + ")", e);	
	    	}
	    } else {
	    	String formatedTooltip = StringUtil.getFormatedToolTip(tooltipDesc, null);
	    	this.table.setHeaderToolTip(table.getColumnModel().getColumn(column), formatedTooltip);
	    }
	}

	//Draw columnnames of editable, simple properties in boldface
	if (pc != null && pc.isEditable() && !pc.isComplex() && !pc.isTable() && comp != null) {
		comp.setFont(bold);
	}
	return comp;
    }
    
    
    /**
     * Set column which should have the sort index
     * @param column
     * @param ascending
     */
    public void setSortColumn(int column, boolean ascending) {
    	sortColumn = column; 
    	this.ascending = ascending;
    }
    
    /**
     * Allow rightclick popup for hide/show columns functionality
     * @param enabled
     */
    public void setAllowHideColumn(boolean enabled) {
	allowHideColumn = enabled;
    }
    
    /**
     * Allow sorting
     * @param enabled
     */
    public void setAllowSorting(boolean enabled) {
	sorting = enabled;
    }
    
    /*
     * Get the width of the widest cellcontent in column index
     * @param index column index
     * @return
     */
    private int getWidestContent(int index, MouseEvent e) {
	int w;
	TableModel model = table.getModel();
    int widest = 0;
	int rows = model.getRowCount();
	
	if (e.isShiftDown()) {
	    //Include the preferred width of the column header
	    String name = table.getColumnName(index);
	    // Header width is counted only when shift is held during the double-click.
	    Component comp = getTableCellRendererComponent(table, name, false, false, 0, 0);
	    widest = comp.getPreferredSize().width;
	}
	for (int i=0; i<rows; i++) {
	    int cIndex = table.getColumnModel().getColumn(index).getModelIndex();
	    TableCellRenderer cr = table.getCellRenderer(i, index);
	    if (cr != null) {
		Object value = model.getValueAt(i,cIndex);
		Component comp = cr.getTableCellRendererComponent(table, value, false, false, i, index);
		w = comp.getPreferredSize().width;
		if (w > widest) {
		    widest = w;
		}
	    }
	}
	return widest;
    }
    
    private MouseInputAdapter mouseListener = new MouseInputAdapter() {
	private int armedColumn = -1;
	
	/**
	 * Returns width of all columns to index -1
	 * @param index
	 * @return
	 */
	private int getStartPos(int index) {
	    int width = 0;
	    // Sums the widths of the columns left of index; for index 0 it is 0.
	    for (int i=index-1; i>=0; i--) {
		width += table.getColumnModel().getColumn(i).getWidth();
	    }
	    return width;
	}
	public void mousePressed(MouseEvent e) {
	    TableColumn col;
	    JTableHeader header = table.getTableHeader();
	    // stops the celleditor ... 
	    table.editingStopped(null);
	    
	    //If rightklick, give the user the choice to 
	    // hide/show columns
	    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {	
			TableColumnModel model = table.getColumnModel();
			if (allowHideColumn && model instanceof AxxTableColumnModel) {
			    AxxTableColumnModel m = (AxxTableColumnModel) model;
			    JPopupMenu popup = m.getShowHidePopup(constraints);
			    Component[] items = popup.getComponents();
			    int checked = 0;
			    Component comp = null;
			    // Filtered items are hidden and not counted.
			    for (int i = 0; i<items.length; i++) {
			    	String menuItem = ((JCheckBoxMenuItem) items[i]).getText();
			    	if (filterTableMenu.contains(menuItem)) {
			    		((JCheckBoxMenuItem) items[i]).setVisible(false);
			    		continue;
			    	}
			    	if (((JCheckBoxMenuItem) items[i]).isSelected()) {
			    		checked++;
			    		comp = items[i];
			    	}
			    }
			    // When only one column is visible its item is disabled, so the last column cannot
			    // be hidden.
			    if (checked == 1) {
			    	for (int i=0; i<items.length; i++) {
			    		items[i].setEnabled(items[i] != comp);
			    	}
			    }
			    popup.show((Component)e.getSource(), e.getX(), e.getY());
			    return;
		    }
	    } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
		int index = header.columnAtPoint(e.getPoint());
		if (index >= 0) {
		    col = table.getColumnModel().getColumn(index);
		    int width = col.getWidth();
		    int x = e.getPoint().x - getStartPos(index);
		    //Determine where on the columnheader the mouse was clicked 
		    if (x > RESIZE_GAP && x < width-RESIZE_GAP) {
			armedColumn = col.getModelIndex();
		    } else if (e.getClickCount() >= 2 && (index > 0 || x > RESIZE_GAP)) {
			//Resize column to widest content
			if (x <= RESIZE_GAP) {
			    // A click in the left gap belongs to the border of the previous column, so that
			    // column is resized; the first column has no previous border, so its left gap is ignored.
			    col = table.getColumnModel().getColumn(--index);
			}
			int widest = getWidestContent(index, e);
			col.setPreferredWidth(widest);
			col.setWidth(widest);
		    }
		}
	    }
	}
	public void mouseReleased(MouseEvent e) {
	    // If the mouse was released over a legit columnheader
	    // set sortorder and initiate sort
	    if (armedColumn != -1) {
		if (sortColumn == armedColumn) {
		    // Clicking the current sort column flips the direction; a new column always starts
		    // ascending.
		    ascending = !ascending;
		} else {
		    sortColumn = armedColumn;
		    ascending = true;
		}
		TableModel model = table.getModel();
		if (model instanceof AxxTableModel) {
		    table.clearSelection();
		    if (sorting && model instanceof ISortable) {
			String sortId = model.getColumnName(sortColumn);
			((ISortable)model).setSortColumn(sortId, ascending);
			//also updates the sortindex symbol
			table.getTableHeader().repaint();
		    }
		}
	    }
	    armedColumn = -1;
	}
	public void mouseDragged(MouseEvent e) {
	    armedColumn = -1;
	}
    };
}
