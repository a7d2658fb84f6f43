/*
 * Renders table header cells by wrapping the header's default renderer, and handles header mouse
 * input for hiding columns, sorting and auto-sizing. Rendering replaces a column name with its
 * constraint's user label, adds a sort arrow and a tooltip, and bolds editable simple properties.
 * The mouse listener shares sortColumn and ascending with the renderer. A press inside a column's
 * body arms that column, a drag cancels it, and the release sorts it and repaints the header. A
 * double click near a column edge sizes the column from the widest renderer preferred width.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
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

public class AxxColumnRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 7074757820497380373L;
	private final static Icon UP = ResourceService.getInstance().getImage("tiny/Sort_up.gif");
	private final static Icon DOWN = ResourceService.getInstance().getImage("tiny/Sort_down.gif");
	
	/**
	 * Pixels at each column edge treated as the resize zone; for a column 80 wide, a press at x 3
	 * or x 78 counts as an edge and x 40 arms sorting.
	 */
	private static final int RESIZE_GAP = 5;
	
	private boolean sorting = false;
	/**
	 * Holds a model index, not a view index, so the arrow follows the column when columns are
	 * reordered; -1 means no column is sorted.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;
	private AxxTable table;
	private boolean allowHideColumn = true;
	private Map constraints;

	private Font plain, bold;
	
	private TableCellRenderer columnRenderer;
	private MouseInputAdapter mouseListener = new MouseInputAdapter() {
		// Model index of the column pressed in its sortable middle area; -1 means no sort will
		// happen on release.
		private int armedColumn = -1;

		// Sums the widths of the view columns left of index; with widths 50 and 70, index 2 starts
		// at 120.
		private int getStartPos(int index) {
			int width = 0; 
			for (int i=index - 1; i >= 0; i--) {
				width = width + table.getColumnModel().getColumn(i).getWidth();
			}
			return width;
		}

	    
		public void mousePressed(MouseEvent e) {
			JTableHeader header = table.getTableHeader();
			// Ends any active cell edit before the header click is handled.
			table.editingStopped(null);
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
		    	TableColumnModel model = table.getColumnModel();
		        if (allowHideColumn && model instanceof AxxTableColumnModel) {
		        	AxxTableColumnModel m = (AxxTableColumnModel)model;
		        	JPopupMenu popup = m.getShowHidePopup(constraints);
		        	
		        	
		        	// when only one column is shown, its item is disabled so it cannot be hidden
		        	
		        	Component[] items = popup.getComponents();		        	
	        		int checked = 0;		        	
		        	Component comp = null;
		        	for (int i=0; i < items.length; i++) {
		        		// Assumes every popup component is a JCheckBoxMenuItem; any other
		        		// component would throw ClassCastException here.
		        		if (((JCheckBoxMenuItem)items[i]).isSelected()) {
		        			checked++;
		        			comp = items[i];
		        		}
		        	}
		        	if (checked == 1) {
		        		for (int i=0; i < items.length; i++) {
			        		items[i].setEnabled(items[i] != comp);
			        	}		        			        		
		        	}
		        	
		        	popup.show((Component) e.getSource(), e.getX(), e.getY());
		        }
		    } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
		    		    	
		      int index = header.columnAtPoint(e.getPoint());
		      if (index >= 0) {
			      TableColumn col = table.getColumnModel().getColumn(index);
			      int width = col.getWidth();
			      int x = e.getPoint().x - getStartPos(index);
			      
			      // Only a press strictly inside both gaps arms a sort; an edge press falls
			      // through to the double-click auto-size.
			      if (x > RESIZE_GAP && x < width - RESIZE_GAP) {
				      armedColumn = col.getModelIndex();
			      } else	if (e.getClickCount() >= 2 && (x > RESIZE_GAP || index > 0)) {
			    	  // a double click on the left edge fits the column to the left
			    	  if (x <= RESIZE_GAP) {
				    	  // A double click on a left edge sizes the neighbouring column, and index
				    	  // is decremented too so getWidestContent measures that column; the index
				    	  // > 0 test keeps this from running off the first column.
				    	  col = table.getColumnModel().getColumn(--index);
				      }
			    	  
			    	  int widest = getWidestContent(index, e);
			    	  col.setPreferredWidth(widest);
			    	  // Both widths are set so the new size is applied at once and kept when the
			    	  // table lays out again.
			    	  col.setWidth(widest);
			      }      
		      }
		    }
	    }		
		
		public void mouseReleased(MouseEvent e) {
			
			if(armedColumn != -1) {
				// Pressing the sorted column again flips direction; a new column always starts
				// ascending.
				if (sortColumn == armedColumn) {
					ascending = !ascending;
				} else {
					sortColumn = armedColumn;
					ascending = true;
				}
				                                               
				// get the column and tell the table to sort
				TableModel model = table.getModel();
				if (model instanceof AxxTableModel) {
					table.clearSelection();
					if (sorting && model instanceof ISortable) {
						// The sortable model is told the column name of the model index, not the
						// index itself.
						String sortId = model.getColumnName(sortColumn);
						((ISortable)model).setSortColumn(sortId, ascending);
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
	

	public AxxColumnRenderer(AxxTable table) {
		this.table = table;
		JTableHeader header = table.getTableHeader();
		// The header's current default renderer is captured here and delegated to for all
		// painting.
		columnRenderer = header.getDefaultRenderer();
		header.addMouseListener(mouseListener);
	    header.addMouseMotionListener(mouseListener);
	    if (columnRenderer instanceof JLabel) {
	    	((JLabel)columnRenderer).setHorizontalTextPosition(SwingConstants.LEFT);
	    }
	    
	    plain = DesktopWindow.getFont();
	    bold = plain.deriveFont(Font.BOLD);
	}
	
	public void setConstraints(Map constraints) {
		this.constraints = constraints;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		PropertyConstraint pc = null;
		if (constraints != null && value != null) {
			// The header value is the column name and serves as the key into the constraint map.
			pc = (PropertyConstraint)constraints.get(value);
			if (pc != null) {
				String userLabel = pc.getUserLabel();
				if (userLabel != null) {
					value = userLabel; 
				}
			}
		}
		
		Component comp = columnRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (sorting && comp instanceof JLabel) {
			int index = table.getColumnModel().getColumn(column).getModelIndex(); 
			if (index == sortColumn) {
				((JLabel)comp).setIcon(ascending ? UP : DOWN);
			} else {
				((JLabel)comp).setIcon(null);
			}
		}

		// getGraphics returns null while the table is not displayable, and then tooltips are left
		// untouched.
		Graphics2D g = (Graphics2D)table.getGraphics();
		if (g != null && value != null) {
			int width = table.getColumnModel().getColumn(column).getWidth();
			String tooltipDesc="";
			
			if (table.getColumnModel().getColumn(column) instanceof AxxTable.TooltipTableColumn) {
				AxxTable.TooltipTableColumn ttc =(AxxTable.TooltipTableColumn) table.getColumnModel().getColumn(column);
				tooltipDesc = ttc.getTooltip();
			}
			
			// When the label is wider than the column, the default renderer is re-run with the
			// short label. Its result is discarded, so this only takes effect when the renderer
			// reuses one component, as DefaultTableCellRenderer does. The tooltip then shows the
			// full name.
			if (comp.getPreferredSize().width > width) {
				if (pc != null) {
					String label = pc.getShortUserLabel();
					if (label != null) {
						columnRenderer.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);
					}
				}
				try{
					String formatedTooltip = StringUtil.getFormatedToolTip(value.toString(), tooltipDesc, null);
					this.table.setHeaderToolTip(table.getColumnModel().getColumn(column), formatedTooltip);
				}catch (ArrayIndexOutOfBoundsException e) {
					// An out-of-range column index is logged and the tooltip is skipped rather
					// than thrown.
					Logger.getLogger().warn("Tried to get get column "+column+", but not present in column model (model size="+table.getColumnModel().getColumnCount()+")",e);
				}	
			}else{
				// When the label fits, the tooltip carries only the column's description.
				String formatedTooltip = StringUtil.getFormatedToolTip( tooltipDesc, null);
				this.table.setHeaderToolTip(table.getColumnModel().getColumn(column), formatedTooltip);
			}
		}

		
		// Bold marks editable properties that are neither complex nor tables.
		if (pc != null && pc.isEditable() && !pc.isComplex() && !pc.isTable() && comp != null) {
			comp.setFont(bold);
		}
		return comp;
	}
	
	/**
	 * Only records the model index and direction for the arrow; it does not ask the model to sort.
	 */
	public void setSortColumn(int column, boolean ascending) {
		sortColumn = column;
		this.ascending = ascending;
	}
	
	public void setAllowHideColumn(boolean enable) {
		this.allowHideColumn = enable;
	}
		
	public void setAllowSorting(boolean enable) {
		this.sorting = enable;
	}
	
	/**
	 * index is a view index: rows are read from the model through the column's model index, but
	 * rendered with the view index. With Shift held, the header's width counts too. Example:
	 * header 90, cells 60 and 120 gives 120; with no rows and no Shift the result is 0.
	 */
	private int getWidestContent(int index, MouseEvent e) {
		TableModel model = table.getModel();
        int widest=0;
		int rows = model.getRowCount();
        
        if (e.isShiftDown()) {
        	String name = table.getColumnName(index);
        	Component comp = getTableCellRendererComponent(table, name, false, false, 0, 0);
        	widest = comp.getPreferredSize().width;
        }
        
        for (int i=0; i < rows; i++) {
	            int cIndex = table.getColumnModel().getColumn(index).getModelIndex();
        	 	TableCellRenderer cr = table.getCellRenderer(i, index);
	        	
	        	if (cr != null) {
	        		Object value = model.getValueAt(i, cIndex);
		        	Component comp = cr.getTableCellRendererComponent(table, value, false, false, i, index);
		        	int w = comp.getPreferredSize().width;
		        	if (w > widest) {
		        		widest = w;
		        	}
	        	}
        }
		return widest;
	}
 }
