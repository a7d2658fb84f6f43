/*
 * Wires the VP cross connection overview filter pane to its table. On install it asks the NE for
 * the current user name. For view_user it hides the filter node and stops; otherwise it listens to
 * the ATM interface combo box and the VPI text field. Each change runs executeFilter, which packs
 * the table MOID, the selected interface and the VPI text into a VpCConnFilterPara, executes
 * VpCConnFilterAction, and then refetches the table values through the model saved at install
 * time.
 */
package com.ericsson.mlne.im.app.aau.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Filter Form handler for the VP cross connection overview filter pane.
 */
public class VpCConFilterFormHandler implements IFormHandler {

	/** The logger instance. */
	private static Logger log = Logger.getLogger();
	private static final String EMPTY_STRING = "";
	private static final String ATTR_All = "All";
	/** The Constant ATTR_VISIBLE. */
	private static final String ATTR_VISIBLE = "visible";
	/** The Constant GETUSERNAME_METHOD. */
	private static final String GETUSERNAME_METHOD = "getUserName";
	/** The Constant VPCCONNFILTERACTION_NAME. */
	private static final String VPCCONNFILTERACTION_NAME = "VpCConnFilterAction";
	/** The Constant VP cross connection overview table name. */
	private static final String AAU_VPCROSSCONN_OVERVIEWTABLE_NAME = "AAU_VPCrossConn_OverviewTable";
	/** The Constant AAU_VCCROSSCONN_OVERVIEWFILTER. */
	private static final String ATTR_AAU_VCCROSSCONN_OVERVIEWFILTER = "AAU_VPCrossConn_OverviewFilter";

	/**
	 * The model of the form.
	 */
	private AxxFormModel model;

	/**
	 * Install handler.
	 *
	 * @param appContext the app context
	 * @param form the form container
	 */
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {

		// Final copies let the anonymous listeners below capture the context and the components.
		final ApplicationContext applicationContext = appContext;
		model = form.getModel();
		
		//get the username of aau				
		MOID moid = model.getMOID();
		// The user name is asked of the NE that owns the form's MOID, not of the form's own
		// object.
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		
		try{
			String userName = (String) MgtUtil.getInstance().getMgtService()
			.invoke(neMoid, GETUSERNAME_METHOD, null, null);
			// A view_user gets no filter pane and no listeners. If the invoke throws, the
			// exceptions below are only logged, and setup continues as for any other user.
			if(userName.equals("view_user")){
				AxxFormNode sideAInterfacesNode = model.getNode(ATTR_AAU_VCCROSSCONN_OVERVIEWFILTER);
				sideAInterfacesNode.setProperty( ATTR_VISIBLE, false );
				return;
			}
		}
		catch (OperationException e) {
			log.info("Can't get Username", e);
		}
		catch (MBeanException e) {
			log.info("Can't get Username", e);
		}
			
		AxxFormContainer myForm = form;
		final Attribute atmInterfaceAttribute = (Attribute) (Object) myForm
				.getComponent(model.getNode("VCCConnectionATMInterfaceFilter"));
		// The combo box and text field are the Swing components behind the two filter attributes,
		// and both listeners read their current values on every event.
		final JComboBox<?> atmInterfaceJCombo = (JComboBox<?>) atmInterfaceAttribute.getComponent();

		final Attribute vpiAttribute = (Attribute) (Object) myForm.getComponent(model.getNode("VPCConnectionVPIFilter"));
		final AxxTextField vpiTextField = (AxxTextField) vpiAttribute.getComponent();

		final AxxFormNode vcccOverviewTable = model.getNode(AAU_VPCROSSCONN_OVERVIEWTABLE_NAME);

		atmInterfaceJCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox<?> atmInterfaceJCB = (JComboBox<?>) e.getSource();
				AxxEnumComboBoxModel atmInterfaceModel = (AxxEnumComboBoxModel) atmInterfaceJCB.getModel();
				// Any selection starting with All clears and disables the VPI field, since the
				// filter built by the action then passes every row whatever its VPI.
				if (!atmInterfaceModel.getSelectedItem().toString().startsWith(ATTR_All)) {
					vpiTextField.setEnabled(true);
				} else {
					vpiTextField.setText(EMPTY_STRING);
					vpiTextField.setEnabled(false);
				}
				// Selecting an item refilters at once. JComboBox fires itemStateChanged for both
				// the deselected and the selected item, so one selection change can run the filter
				// twice.
				executeFilter(applicationContext, vcccOverviewTable, atmInterfaceJCombo,
						vpiTextField);
			}
		});

		// Filtering on keyReleased means the field already holds the typed character, so each
		// keystroke refilters with the current VPI text.
		vpiTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				executeFilter(applicationContext, vcccOverviewTable, atmInterfaceJCombo,
						vpiTextField);
			}
		});
	}

	/**
	 * Execute the filter on the VP cross connection table by the given filter values.
	 *
	 * @param applicationContext the application context
	 * @param vcccOverviewTable  the vpc_crossconnection table Node
	 * @param atmInterfaceJCombo the atm interface combo box
	 * @param vpiTextField the vpi filter text field
	 */
	private void executeFilter(ApplicationContext applicationContext,
			final AxxFormNode vcccOverviewTable,final JComboBox<?> atmInterfaceJCombo, 
			AxxTextField vpiTextField) {
		// The table node's MOID identifies the AAU; the action turns this string back into a MOID
		// to get the resource id that the filter queries with.
		String aauMoid = vcccOverviewTable.getMOID().toString();
		String atmInterfaceNameFilter = atmInterfaceJCombo.getSelectedItem().toString();
		// Null text becomes empty, which the filter's VPI check treats as matching any VPI. The
		// filter also trims the value, so " 5 " matches 5.
		String vpiFilter = (vpiTextField.getText() == null) ? EMPTY_STRING : vpiTextField.getText();

		// The action is looked up by name in the AAU application context, not in the context
		// passed to this handler.
		AxxAction  vpccFilterAction = ApplicationManager.getInstance().getApplicationContext("AAU")
					.getAction(VPCCONNFILTERACTION_NAME);
		VpCConnFilterAction.VpCConnFilterPara params = new VpCConnFilterAction.VpCConnFilterPara();
		params.aauMoid = new AxxString(aauMoid);
		params.atmInterfaceNameFilter = new AxxString(atmInterfaceNameFilter);
		params.vpiFilter = new AxxString(vpiFilter);
		// The action stores the built filter in a static field of
		// AAU_VPCrossConn_OverviewTableStrategy, so it must run before the fetch below for the new
		// filter to be in place when the table values are fetched.
		vpccFilterAction.execute(params);
		//populate tables
		model.fetchValues(applicationContext, vcccOverviewTable);
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {}
}
