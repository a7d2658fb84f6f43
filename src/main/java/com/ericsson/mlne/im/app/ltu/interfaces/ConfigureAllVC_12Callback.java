/*
 * Validates a bulk VC-12 configuration form before it is saved and writes accepted numeric text
 * back into the form's fields. validate runs a fixed chain: the inherited check, the AdminStatus
 * read, a PM view rule over the edited rows of the VC-12 table model, the threshold and period
 * range checks, and a trail trace check that runs on the Swing event thread. The first step that
 * fails shows a dialog and returns false. preSave and postSave do nothing.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class ConfigureAllVC_12Callback extends AbstractAdminStatusCheckCallback implements IMC {
	private static Logger log = Logger.getLogger();
	/**
	 * Trail trace text must be one or more letters, digits or spaces; callers skip this check for
	 * empty strings.
	 */
	private static final String TRANSMIT_EXPECTED_PATTERN="^[A-Za-z0-9 ]+$";
	private static final String THRESHOLD_PEROID_PATTERN="^\\d+$";
	private static final String CONF_IDENTIFIER_INVALID = "Only characters A-Z, a-z, 0-9,and space are allowed.";
	private static final String THRESHOLD_CONF_INVALID= " must be an integer between 1 and 100.";
	private static final String PERIOD_CONF_INVALID= " must be an integer between 2 and 10.";
	private static final String CONFIGURE_ERR= "Configure Error";
	private static final String TRANSMITED_TITLE = "Transmitted";
	private static final String EXPECTED_TITLE = "Expected";
	private static final String PERIOD_TITLE= "DEGM Monitoring Period";
	private static final String THRESHOLD_TITLE= "DEGTHR Threshold";
	public static final String ATTR_VC_12_SDHVTDEGTHRESHOLD = "SDHVTDEGThreshold";
	public static final String ATTR_VC_12_SDHVTDEGMONPERIOD = "SDHVTDEGMonPeriod";
	public static final String ATTR_VC_12_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";
	public static final String ATTR_VC_12_SDHsonetMediumTrailTraceExpect = "SDHsonetMediumTrailTraceExpect";
	public static final String ATTR_VC_12_LABEL = "Label";
	public static final String CONFIGURE_ERROR="Configure error";
	private static final String LTU_OUT_OF_SERVICE = "Not possible to change Notifications when LTU Admin Status is set to Out of Service.";
	private static final String NA_PMVIEW_MSG="PM View is not possible when Admin Status is 'Down'";


	/**
	 * Only attrList[0] is inspected, and the first failing step ends validation, so the user sees
	 * one dialog per attempt.
	 */
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] attrList) {

		if (!super.validate(appContext, attrList)) {
			return false;
		}

		try {
			// AdminStatus must equal 1 for editing to go on; any other value shows the
			// out-of-service warning and blocks the save.
			AxxEnum adminStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(attrList[0].getMOID(), "AdminStatus");
			if (adminStatus.value() != 1){
				appContext.showWarningDialog(LTU_OUT_OF_SERVICE);
				return false;
			}
		} catch(Exception e) {
			// If the status cannot be read, the failure is only logged and validation carries on
			// as if the change were allowed.
			log.info("Can not get ltu 155 admin status", e);
		}

		// Edited table rows that break the PM view rule stop the save here, before any field text
		// is checked.
		if(!isCheckTableEditedCell(attrList[0], appContext)) return false;

		Object value=null;
		value = attrList[0].getAttribute(ATTR_VC_12_SDHVTDEGTHRESHOLD).getValue();
		String thresholdInfo = value.toString();
		// Accepts empty text or an integer from 1 to 100; for example "050" passes as 50, while
		// "0", "101" and "5a" are rejected.
		if (!validateDigit(appContext,THRESHOLD_TITLE,thresholdInfo,THRESHOLD_CONF_INVALID,1,100)) return false;
		// The threshold text is written back to its field as entered, before the period has been
		// checked.
		setLegalTextToAttribute(appContext,ATTR_VC_12_SDHVTDEGTHRESHOLD,thresholdInfo);


		value = attrList[0].getAttribute(ATTR_VC_12_SDHVTDEGMONPERIOD).getValue();
		String peroidInfo = value.toString();
		if (!validateDigit(appContext,PERIOD_TITLE,peroidInfo,PERIOD_CONF_INVALID,2,10)) return false;
		// Trail trace text in edited rows is checked only after both numbers pass, and the period
		// is written back only if that check passes too.
		if(!isTransmitAndExpectChanged(appContext)) return false;
		setLegalTextToAttribute(appContext,ATTR_VC_12_SDHVTDEGMONPERIOD,peroidInfo);

		return true;
	}
	/**
	 * Shows one error dialog naming the field and returns false when the whole text does not match
	 * the letters-digits-space pattern.
	 */
	private boolean validateAlphanumericAndSpaceCombination(ApplicationContext appContext,String title, String detailInfo,String warningInfo){
		if(!java.util.regex.Pattern.matches(TRANSMIT_EXPECTED_PATTERN,detailInfo)){
			appContext.showErrorDialog(CONFIGURE_ERR,
					"'"+title+"': "+warningInfo);
			return false;
		}
		return true;
	}
	/**
	 * Empty text returns true with no check; otherwise the text must be all digits and parse to a
	 * value from startValue to endValue inclusive. Each failure shows the same dialog, built from
	 * title and warningInfo.
	 */
	private boolean validateDigit(ApplicationContext appContext,String title, String detailInfo,String warningInfo,int startValue,int endValue){
		if(detailInfo.length() != 0) {
			if(!java.util.regex.Pattern.matches(THRESHOLD_PEROID_PATTERN,detailInfo)){
				appContext.showErrorDialog(CONFIGURE_ERR,
						"'"+title+"'"+warningInfo);
				return false;
			}
			else {
				try{
					int thresHold=Integer.parseInt(detailInfo);
					if(thresHold < startValue || thresHold > endValue){
						appContext.showErrorDialog(CONFIGURE_ERR,
								"'"+title+"'"+warningInfo);
						return false;
					}
				} catch(NumberFormatException e){
					appContext.showErrorDialog(CONFIGURE_ERR,
							"'"+title+"'"+warningInfo);
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public void postSave(ApplicationContext arg0, MoAttributeList[] arg1) {
	}

	@Override
	public void preSave(ApplicationContext arg0, MoAttributeList[] arg1) {
	}
	
	/**
	 * Result of the trail trace check. The Runnable sets it on the Swing event thread, and the
	 * calling thread reads it after invokeAndWait returns.
	 */
	private boolean squelchChanged = false;
	private boolean isTransmitAndExpectChanged(final ApplicationContext appContext) {
		// Starts as true, so a form with no edited table rows, or a window that is not a
		// FormViewer, passes.
		squelchChanged = true;
		try {
			// invokeAndWait blocks until the Runnable finishes, so any dialog it shows and the
			// flag it sets are complete before the method returns.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Iterator<?> valuesIt = null;
					Iterator<?> dataIt = null;
					DesktopWindow dw = appContext.getDesktopWindow();
					FormViewer fv = null;
					Table table = null;

					if(dw instanceof FormViewer) {
						fv = (FormViewer) dw;
						AxxFormContainer container = fv.getFormContainer();

						for(AxxFormNode node : fv.getModel().getEditedNodes()) {
							if(container.getComponent(node) instanceof Table){
								table = (Table)container.getComponent(node);
								AxxTableModel atm = (AxxTableModel) table.getTable().getModel();
								// Two iterators walk the same edited-rows map in step. Each key is
								// the row's data map, and the string form of the value is searched
								// for the names of the edited columns.
								valuesIt = atm.getEditedRows().values().iterator();
								dataIt = atm.getEditedRows().keySet().iterator();

								while (valuesIt.hasNext()) {
									Object obj = valuesIt.next();
									@SuppressWarnings("unchecked")
									Map<?, ?> dataMap = (Map) dataIt.next();
									String label = dataMap.get(ATTR_VC_12_LABEL).toString();

									if ( obj.toString().contains(ATTR_VC_12_SDHSONETMEDIUMTRAILTRACETRANSMIT) ) {
										String transmitInfo = dataMap.get(ATTR_VC_12_SDHSONETMEDIUMTRAILTRACETRANSMIT).toString();
										// An empty transmit string is allowed; a non-empty one
										// must match the pattern, and the dialog title starts with
										// the row's Label.
										if (!transmitInfo.equals("") && !validateAlphanumericAndSpaceCombination(appContext,label+"  "+TRANSMITED_TITLE,transmitInfo,CONF_IDENTIFIER_INVALID)) {
											squelchChanged = false;
											// break leaves only the row loop of the current table.
											// Scanning goes on with the next edited node, but the
											// flag stays false.
											break;
										}
									}

									if ( obj.toString().contains(ATTR_VC_12_SDHsonetMediumTrailTraceExpect) ) {
										String expectedInfo = dataMap.get(ATTR_VC_12_SDHsonetMediumTrailTraceExpect).toString();
										if (!expectedInfo.equals("") && !validateAlphanumericAndSpaceCombination(appContext,label+" "+EXPECTED_TITLE,expectedInfo,CONF_IDENTIFIER_INVALID)) {
											squelchChanged = false;
											break;
										}
									}
								}
							}
						}
					}
				}
			});
		}
		catch(InterruptedException e) {
			Logger.getLogger().warn("ConfigureAllVC_12Callback encountered some error", e);
		}
		catch(InvocationTargetException e) {
			Logger.getLogger().warn("ConfigureAllVC_12Callback encountered some error", e);
		}

		return	squelchChanged;
	}

	/**
	 * A row passes when its AdminStatus flag is true or its VC12PMView flag is false. Only a row
	 * with admin status false and PM view requested fails.
	 */
	private boolean isPMViewAvailable(final Map<?,?> currentMap) {
		boolean pmView = (Boolean) currentMap.get("AdminStatus") || !((Boolean) currentMap.get("VC12PMView"));
		return pmView;
	}

	/**
	 * get the VC12 Table
	 * @return VC12 table
	 */
	private AxxMBTableModel getVC12Table(MoAttributeList attrList){
		String vc12Table="ConfigureAllVC12Table";
		// Class names that contain the LTU_1002 physical class read the LTU2_ConfigureAllVC12Table
		// attribute; all others read ConfigureAllVC12Table.
		if(attrList.getMOID().getClassname().contains("com.ericsson.mlne.im.app.ltu.physical.LTU_1002")){
			vc12Table="LTU2_ConfigureAllVC12Table";
		}
		if(attrList.getAttribute(vc12Table).getValue()==null){
			attrList.removeAttribute(vc12Table);
		}
		return (AxxMBTableModel) attrList.getAttribute(vc12Table).getValue();
	}

	/**
	 * get the itertor of VC12 table
	 * @return the iterator
	 */
	@SuppressWarnings("unchecked")
	private Iterator<?> iterateTableEditedRows(AxxMBTableModel tableModel){
		Map<?,?> editedRows =  tableModel.getEditedRows();
		return editedRows.keySet().iterator();
	}
	
	/**
	 * For the first edited row that fails the PM view rule, shows one error dialog naming the row
	 * by its Label and returns false. Returns true when no row fails or no row was edited.
	 */
	private boolean isCheckTableEditedCell(MoAttributeList list,ApplicationContext appContext) {
		Iterator<?> iterator = iterateTableEditedRows(getVC12Table(list));
		while (iterator.hasNext()) {
			Map<?, ?> currentMap = (Map<?, ?>) iterator.next();
			if (!isPMViewAvailable(currentMap)) {
				appContext.showErrorDialog(CONFIGURE_ERR,
						currentMap.get(ATTR_VC_12_LABEL) + ": "+ NA_PMVIEW_MSG);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * set legal value
	 */
	private void setLegalTextToAttribute(ApplicationContext appContext,String attributeName,String value){
		// Does nothing unless the active window is a FormViewer. Otherwise it looks up the form
		// node for attributeName and replaces the text in that node's text field with value.
		DesktopWindow dw = appContext.getDesktopWindow();
		FormViewer fv=null;
		if(dw instanceof FormViewer) {
			fv = (FormViewer) dw;
			AxxFormContainer container = fv.getFormContainer();
			AxxFormModel model = container.getModel();
			Attribute attribute = (Attribute) container.getComponent(model.getNode(attributeName));
			AxxTextField attributeTextField = (AxxTextField)attribute.getComponent();
			attributeTextField.setText(value);
		}
	}
}
