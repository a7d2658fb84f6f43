package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxCellEvent;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

public class AxxAttRefCell extends AxxHyperlinkCell {

  private final static Icon cIcon = ResourceService.getInstance().getImage("sw/ComplexLink.gif");
  private final static Icon dcIcon = ResourceService.getInstance().getImage("sw/Complex_disabled.gif");
  private final static Icon tIcon = ResourceService.getInstance().getImage("sw/TableLink.gif");
  private final static Icon dtIcon = ResourceService.getInstance().getImage("sw/TableLink_disabled.gif");

  private IAddressable app;
  private boolean valid;
  private MOIDPath path;
  private boolean isFollowWhileNotSelected = true;

  /**
	* For this class, the DesktopWindow cannot be used to open the link.
	* Instead, the address is passed to the application itself.
	*
	* @param app The application from which a link can be followed.
	*/
  public AxxAttRefCell(IAddressable app) {
	 this.app = app;
  }
  
  public void setFollowWhileNotSelected(boolean following) {
	 isFollowWhileNotSelected = following;
  }
  
  public boolean isFollowWhileNotSelected() {
	 return isFollowWhileNotSelected;
  }

  /* (non-Javadoc)
  * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
  */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	 // One renderer instance paints every cell, so the flag must be reset on each call before this
	 // value is judged.
	 valid = false;
	 super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	 if (value != null) {
		// Any non-null value is assumed to be an AttRef; another type throws ClassCastException
		// here.
		MOID moid = ((AttRef) value).getMoid();
		if (moid != null) {
		  String name = "";
		  Object o = null;
		  valid = true;
        name = "Link";
		  // The branches are checked in order. A GUIAttRef marked as a table gets the table icon.
		  // A GUIAttRef with a "LinkName" shows that name with the complex icon. Any other
		  // non-TableRef gets the complex icon, and a plain TableRef gets the table icon. Every
		  // case except "LinkName" shows the label "Link".
		  if (value instanceof GUIAttRef && ((GUIAttRef) value).isTable()) {
			 setIcon(tIcon);
		  }
		  else if (value instanceof GUIAttRef && ((GUIAttRef) value).get("LinkName") != null) {
			 name = (String) ((GUIAttRef) value).get("LinkName");
			 setIcon(cIcon);
		  }
		  else if (!(value instanceof TableRef)) {
			 setIcon(cIcon);
		  }
		  else {
			 setIcon(tIcon);
		  }
		  setText(name);
		}
		// Valid is still false here only when the AttRef has no MOID, so the cell shows the
		// disabled icon that matches its kind.
		if (!valid) {
		  setForeground(SystemColor.controlShadow);
		  setIcon((value instanceof TableRef) ? dtIcon : dcIcon);
		  setText("Not applicable");
		}
	 }

	 return this;
  }

  protected void openLink(JTable table, Object value, int row, int column) {
	 Address address = getAddress(table, value, row, column, path);
	 // The window, if one is found, is asked for application focus before the address is passed
	 // on.
	 DesktopWindow window = DesktopWindow.getDesktopWindow(table);
	 if (window != null) {
		window.postAppFocus();
	 }

	 app.setAddress(address);
  }

  public static Address getAddress(JTable table, Object value, int row, int column, MOIDPath path) {
	 MOID moid = ((AttRef) value).getMoid();
    MOIDPath moidPath = null;
	 TableModel model = table.getModel();
	 String view = "selected";
	 if (value instanceof TableRef) {
		view = "table";
	 }
	 String name = table.getColumnName(column);
	 Map cons = ((AxxTable) table).getConstraints();
	 String id = null;
	 if (model instanceof AxxAttributeTableModel) {
		id = (String) ((AxxAttributeTableModel) model).getRowId(row);
	 }
	 else {
		id = table.getColumnName(column);
	 }
	 if (cons != null) {
		PropertyConstraint pc = (PropertyConstraint) cons.get(id);
		if (pc != null) {
		  name = pc.getUserLabel();
		}
	 }
	 if(path != null) {
	   // The path is rebuilt from its string form, so the append below does not change the path
	   // stored in the field.
	   moidPath = new MOIDPath(path.toString());
	 }
    if(moidPath == null) {
      moidPath = new MOIDPath();
    }
	 moidPath.add(GUIMOID.getInstance(moid));
	 // By this point moidPath is never null, so the ",moidpath=" part is always appended.
	 return new Address("object://" + moidPath.toString() + "?constraints=" + id + ",view=" + view + ",row=" + row + ",name=" + name + ",id=" + id + (moidPath != null ? ",moidpath=\\'" + moidPath : "\\'"));
  }

  protected void hover(AxxCellEvent e, boolean hover) {
	 AxxTable table = (AxxTable) e.getSource();
	 int row = e.getRow();
	 int column = e.getColumn();
	 AttRef value = (AttRef) e.getValue();
	 
	 // When following is limited to selected cells, an unselected cell always gets the highlight
	 // turned off. Otherwise the highlight is turned on only when there is a MOID, and a request
	 // to turn it off always passes through.
	 if(!isFollowWhileNotSelected && !table.isCellSelected(row, column)) {
		super.hover(e, false);
	 }
	 else if (value != null) {
		MOID moid = value.getMoid();
		if (moid != null || hover == false) {
		  super.hover(e, hover);
		}
	 }
	 else {
		super.hover(e, hover);
	 }
  }
  
  public void setMOIDPath(MOIDPath path) {
    this.path = path;
  }

}
