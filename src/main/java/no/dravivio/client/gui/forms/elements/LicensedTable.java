/*
 * Adds a license status icon label beside the inherited table and keeps it in step with the node's
 * license properties and the table's edits. The node listener updates the icon and tooltip and
 * caches them under keys derived from the node id. When the node's value changes, it restores the
 * cached state and moves an edit listener onto the new table model. The edit listener shows the
 * EDITED icon while the model has changes and the cached status otherwise.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;

/**
 * Table with license icon showing.
 * 
 */
public class LicensedTable extends Table {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Placed in column 2, row 0, to the right of the table, with a -2 left inset pulling it toward
	 * the table.
	 */
	private JLabel licensedLabel = new JLabel();
	/**
	 * Static, so it is shared by all instances: a later element for a node with the same id finds
	 * the icon status and tooltip cached earlier.
	 */
	private static Map<String, Object> dataCache = new HashMap<String, Object>();
	private String iconKey = null;
	private String tooltipKey = null;
	
	public LicensedTable(){
		initLicenseLabel();
	}

	private void initLicenseLabel() {
		licensedLabel.setName("Label(license)");
		this.add(this.licensedLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, -2, 0, 0), 4, 14));
	}
	
	private TableModelListener changeToEditStatusModelLisenter = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			Object licenseStatus = dataCache.get(iconKey);
			// NO_LICENSE_NEEDED is fixed: edits never swap it for the EDITED icon.
			if (LicenseStatus.NO_LICENSE_NEEDED.equals(licenseStatus)){
				return ;
			}
			
			if (e.getSource() instanceof AxxMBTableModel){
				AxxMBTableModel tableModel = (AxxMBTableModel) e.getSource();
				// With no cached status, clearing the changes leaves the EDITED icon in place.
				if(tableModel.hasChanges()){
					licensedLabel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
				}else{
					if (licenseStatus != null) {
						licensedLabel.setIcon(LicenseStatus.getIcon((LicenseStatus)licenseStatus));	
					}
				}
			}
			
		}
	};

	private PropertyChangeListener statusUpdateListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if("license_tip".equals(evt.getPropertyName())){
				setTooltipForLicense((String)evt.getNewValue());	
			} else if("license_status".equals(evt.getPropertyName())){
				updateIcon((LicenseStatus)evt.getNewValue());
			} else if ("value".equals(evt.getPropertyName())) {
				// A new value restores the cached icon and tooltip for this node id before the
				// edit listener is moved to the new model.
				updateLicensedLabelIconAndStatus();
				installTableModelChangeLisenter(evt);
			}
		}

		private void updateLicensedLabelIconAndStatus() {
            if (dataCache.containsKey(iconKey)) {
                LicenseStatus status = (LicenseStatus) dataCache.get(iconKey);
                licensedLabel.setIcon(LicenseStatus.getIcon(status));
            }
            Object tooltipTemp = dataCache.get(tooltipKey);
            if (tooltipTemp != null) {
                licensedLabel.setToolTipText(tooltipTemp.toString());
            }
		}

		private void installTableModelChangeLisenter(PropertyChangeEvent evt) {
			TableModel oldModel = (TableModel) evt.getOldValue();
			TableModel newModel = (TableModel) evt.getNewValue();
			// The edit listener moves from the old model to the new one, so only the current model
			// can change the icon.
			if (oldModel != newModel){
				if (oldModel != null){
					oldModel.removeTableModelListener(changeToEditStatusModelLisenter );
				}
				if (newModel != null){
					newModel.addTableModelListener(changeToEditStatusModelLisenter );
				}
			}
		}
	};

	public void updateIcon(LicenseStatus status) {
		if (status == null) {
			return;
		}
		// Normalized as in LicensedAttribute; the normalized status is what gets cached, so the
		// edit listener restores LEGACY, not the original status.
		if (status != LicenseStatus.EDITED && status != LicenseStatus.NO_LICENSE_NEEDED) {
			status = LicenseStatus.LEGACY;
		}
		if (dataCache.containsKey(iconKey)){
			dataCache.remove(iconKey);
		}
		Icon statusIcon = LicenseStatus.getIcon(status);
		dataCache.put(iconKey, status);
		licensedLabel.setIcon(statusIcon);
	}

	public void setTooltipForLicense(String tip) {
		if(dataCache.containsKey(tooltipKey)){
			dataCache.remove(tooltipKey);
		}
		licensedLabel.setToolTipText(tip);
		dataCache.put(tooltipKey, tip);
	}
	
	public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value) {
		// cache keys for this node's license icon and tooltip
		this.iconKey = node.getId() + "-icon";
		this.tooltipKey = node.getId() + "-tooltip";
		node.addPropertyChangeListener(statusUpdateListener );
		return super.getFormComponent(container, model, node, value);
	}
	
}
