package no.dravivio.client.gui.forms.nodes;

import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

/**
 * Manages a table component. The table is the result of using the Id of the node form the current input MOID. <br />
 * The table model that is the result of this node is a <i>AxxMBTableModel</i> or one of its sub-classes.
 * <br><br>
 * Important! The Id in this case is not the unique id of the table node itself, but the id of the table attribute.
 * <br></br>
 * <table border="1">
 *   <tr><td colspan="3"><b>Table node properties</b></td></tr>
 *   <tr>
 *     <td>Property name</td><td>Property type</td><td>Description</td>
 *   </tr>
 *   <tr>
 *     <td>track</td><td>boolean</td><td>To track changes in the table model or not</td>
 *   </tr>
 *   <tr>
 *     <td>model</td><td>String (fully qualified classname)</td>
 *     <td>The {@link AxxMBTableModel} class, or one of its subclasses, to be used</td>
 *   </tr>
 * </table>
 */
public class Table extends AxxFormNode implements TableModelListener {
	
	public static final String SAVING = "Table.saving";
	public static final String ACCESS = "Table.access";
	public static final String MAX_ROWS = "Table.maxRows";
	
	private static final String ID = "Id";
	
	private AxxTableModel t_model;
	
	public Table() {
		setTag("table");
	}

	public void commitEdit() {
		firePropertyChange("editingStopNow", null, Boolean.TRUE);
	}        

	public void addModelListener(TableModelListener listener) {
		t_model.addTableModelListener(listener);
	}

	/**
	 * Resolves the table MOID from the attribute named by the node id, loads a fresh model and
	 * swaps it in as the value.
	 */
	public boolean fetch(AxxFormModel model) throws Exception {
		
		firePropertyChange("editingStopped", null, Boolean.TRUE);
		
		String id = getId();
		MOID moid = getMOID();
		
		if(moid != null) {
						
			Map<String,PropertyConstraint> parentConstraints = MgtUtil.getInstance().getConstraints(moid);
			
			// Nothing is loaded when the id has no constraint on the parent object; the old model
			// stays.
			if(id != null && parentConstraints.get(id) != null ) {
				
				// Without an object id, build the table moid from the constraint type;
				// otherwise resolve it from the table reference attribute.
				if(moid.getObjectId() == null) {
					PropertyConstraint pc = parentConstraints.get(id);										
					moid = new MOID(pc.getType(), null, moid.getResourceId());			
				}  
				else {
					TableRef ref = (TableRef) MgtUtil.getInstance().getAttribute(moid, id);
					moid = ref.getMoid();
				}			
																
				Map<String,PropertyConstraint> c = MgtUtil.getInstance().getConstraints(moid);
				AxxMBTableModel model1 = getTableModel(c, moid);
				t_model = model1;
							
				int access = MgtUtil.getInstance().getTableAccessRights(moid);
							
				getPropertyConstraint().setTableConstraints(c);				
				
				model1.setConstraints(c);
				
				// The listener is removed from the previous model so it stops marking this node
				// edited.
				TableModel m = (TableModel) getValue();				
				if(m != null) {
					m.removeTableModelListener(this);
				}												
				
				setValue(model1);
												
				// The model is installed as the value before loading, so the listener check below
				// sees the new model.
				model1.load(null);											
				setProperty(ACCESS, new Integer(access));
				
				// Re-set the selection so that subclasses can react to it in setProperty().
				Object selectedRow = getProperty("selected");
				
				if(selectedRow != null) {
					setProperty("selected", selectedRow);
				}
				
				// Track changes in the table model unless disabled by the track property.
				String track = (String) getProperty("track");
				
				if(track == null || FormUtil.getBoolean(track)) {										
					TableModel tm = (TableModel) getValue();
					tm.addTableModelListener(this);
					model1.setMonitorAdd(true);
				}								
			}
		}
		else {									
			AxxTableModel model1 = (AxxTableModel) getValue();						
			if(model1 != null) {
				model1.removeAll();
			}
		}

		return true;
	}
	
	/**
	 * Returns an instance of a class that implements from AxxMBTableModel. The
	 * class is an instance of the fully qualified classname value in the property
	 * 'model' property.
	 * 
	 * @param c the constraints used for the table filter
	 * @param moid the current moid for the table node
	 * @return an empty table model implementing from AxxMBTableModel
	 * @throws Exception
	 */
	protected AxxMBTableModel getTableModel(Map c, MOID moid) throws Exception {
		
		String tmp = (String) getProperty("model");
		// Every model built here gets a filter over the same constraints.
		Filter filter = new Filter(0x0, c);
		
		if(tmp != null) {
			AxxMBTableModel model = (AxxMBTableModel) Class.forName(tmp).newInstance();
			model.setFilter(filter);
			model.setMOID(moid);
			
			return model;
		}
		else {					
			return new AxxMBTableModel(moid, filter);						
		}				
	}
	
	/**
	 * SAVING is true only while the model saves, so listeners can tell save traffic from user
	 * edits.
	 */
	public boolean commit(AxxFormModel model) throws Exception {
		
		setProperty(Table.SAVING, Boolean.TRUE);
		
		AxxMBTableModel t = (AxxMBTableModel) getValue();
		
		firePropertyChange("editingStopped", null, Boolean.TRUE); // Stop editing in table
		
		// Model can be null if the table value was not set because
		// the object provided as input was null.
		if(t != null && getMOID() != null) {										
			t.save(null);			
		}
		
		setProperty(SAVING, Boolean.FALSE);
		
		// Marked rows are cleared only on a fully successful save; otherwise the first recorded
		// exception is thrown and the marks stay.
		if(t != null) {
			Exception exceptions[] = t.getExceptions();
			
			if(exceptions.length == 0) {
				t.clearMarkedRows();
			}
			else {
				throw exceptions[0];	// Throw the first exception
			}
		}
		
		return true;
	}
	
	/**
	 * Sets the input MOID for the table context instead of setting the model. 
	 * <b>No edits must be made before the MOID is set.</b>
	 */
	public void setMOID(MOID moid) {
		
		super.setMOID(moid);
		
		if(getModel() == null) {
			
			String id;
			
			try {
				
				id = getId();
				AxxMBTableModel model = (AxxMBTableModel) getValue();
										
				if(model != null) {					
										
					AxxMBTableMBean mbean = model.getTableMBean();
					MOID[] sourceMOIDs = mbean.getRows();										
					Object value = MgtUtil.getInstance().getAttribute(moid, id);					
					MOID tableMoid = ((TableRef)value).getMoid();										
					model.setMOID(tableMoid);
										
					mbean = model.getTableMBean();
					MOID[] destMOIDs = mbean.getRows();
									
					assert sourceMOIDs.length == destMOIDs.length;
					
					replaceMOIDs(model, sourceMOIDs, destMOIDs);
					
					// Mark all rows as edited since their MOIDs were replaced
					model.markAllAsEdited();
				}								
			}
			catch(Exception e) {
				Logger.getLogger().error("Unable to resolve context", e);
			}						
		}
		
	}

	/**
	 * Rows are matched by position: the row whose id is source[i] gets dest[i]. An id missing from
	 * source gives index -1 and throws.
	 */
	private void replaceMOIDs(AxxMBTableModel model, MOID source[], MOID dest[]) {
		
		Map<String, Object> rows[] = model.getRows();
		
		for(Map<String, Object> row : rows) {
			MOID id = (MOID) row.get(ID);
			int index = getIndex(source, id);						
			MOID newId = dest[index];
						
			row.put(ID, newId);
		}
	}
	
	private int getIndex(MOID[] array, MOID moid) {
		for(int i = 0;i < array.length;i++) {
			if(array[i].equals(moid)) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * The node's edited flag follows whether the model holds unsaved changes.
	 */
	public void tableChanged(TableModelEvent e) {
		AxxTableModel model = (AxxTableModel) e.getSource();				
		
		if(model != null) {
			setEdited(model.hasChanges());
		}
	}
}
