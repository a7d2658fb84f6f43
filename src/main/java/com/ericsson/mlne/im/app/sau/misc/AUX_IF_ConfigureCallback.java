package com.ericsson.mlne.im.app.sau.misc;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.utils.CallbackUtility;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Save callback for the AUX interface form; validate blocks the save and shows one error dialog
 * when a mode-specific rule fails.
 */
public class AUX_IF_ConfigureCallback extends FormSaveCallback {
	private static final  String  TEXT_ADMIN_WARNING = 
		"WARNING!\n Setting Administrative Status to Down will disturb the\n" +
		" traffic. Do you want to continue?";
	/**
	 * First argument is a port suffix such as " 1", " 2" or "" so one format serves both MLE ports
	 * and the TST port.
	 */
	private static final String FORMAT_PORT = "Local Port%s out of range = [ %d .. %d ]!";
	private static final String FORMAT_MTU = "Mtu-Size out of range = [ %d .. %d ]!";
	private static final Logger log = Logger.getLogger();

	//
	// Values fixed for all modes.
	//
	final int MAXPORT = 65535;
	final int MINPORT = 1;

	//
	// Values specific to MLE mode.
	//
	final int MIN_LOCAL_MLE_PORT1 = 4102;
	/**
	 * MLE local port 1 must lie in 4102..4188 and port 2 in 3101..3188; the two must also differ.
	 */
	final int MAX_LOCAL_MLE_PORT1 = 4188;
	final int MIN_LOCAL_MLE_PORT2 = 3101;
	final int MAX_LOCAL_MLE_PORT2 = 3188;

	//
	// Values specific to TST mode.
	//
	final int MIN_LOCAL_TST_PORT = 4102;
	final int MAX_LOCAL_TST_PORT = 4188;
	
	//
	// Values specific to PPP mode.
	//
	final long MIN_MTU_SIZE = 64;
	final long MAX_MTU_SIZE = 1500;
	
	//
	// Values specific to MLE & TST mode.
	//
	final int MIN_TIMEOUT = 1;
	final int MAX_TIMEOUT = 255;
	
	/**
	 * Logs the context and the saved list after every save.
	 */
	private void just2Debug(ApplicationContext appContext, MoAttributeList[] list) {
		Logger log = Logger.getLogger();
		log.info(appContext);
		log.info(list);
	}

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		super.postSave(appContext, list);
		just2Debug(appContext, list);
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		super.preSave(appContext, list);
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] molist) {

		boolean retVal = true;
		String errorText = null;
		AttributeList alist = CallbackUtility.getAttributeListOfCurrentForm(appContext, molist,
			"com.ericsson.mlne.im.app.sau.interfaces.AUX_IF");
		// Assumes molist has at least one entry; its MOID is used to read the stored admin status.
		MOID auxMoid = molist[0].getMOID();
		
		//
		// This checks that the AUX is not configured while admin status stays in service.
		// It also warns the user that he is putting admin-status to out-of-service
		// which disturb the traffic.
		//
		if(alist == null) {
			errorText = "No Attributes found!";
			appContext.showErrorDialog("Validation Error", errorText);
			return false;
		}
		
		if(retVal) {
			try {
				//
				// Get RowStatus from the list
				//
				Object rowStat = alist.getAttribute("RowStatus");
				//
				// Get value of adminState from mib.
				//
				AxxEnum adminStatOld = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(auxMoid, "AdminStatus");
				// adminStatOld is the value in the MIB, adminStat the value being saved; comparing
				// them tells a change from an unchanged state.
				Attribute adminAtt = alist.getAttribute("AdminStatus");
				AxxEnum adminStat = (AxxEnum) adminAtt.getValue();
				Integer newVal = ((Integer) adminStat.getValue()).intValue();
				Integer oldVal = ((Integer) adminStatOld.getValue()).intValue();
				
				// Both values are boxed Integers, so == compares references; it matches small
				// values such as 1 and 2 only because Integer caches them.
				if(newVal == oldVal && newVal.intValue() == 1) { //in service: not changeable!
					// Configuring while the admin state stays at 1 is refused unless the form
					// carries a RowStatus attribute.
					if(rowStat == null) {
						errorText = "You cannot configure AUX as long as admin-state is 'in service'!";  
						retVal = false;
					}
				} else if(newVal != oldVal && newVal.intValue() == 2) { //change to out of service
					//
					// Tell the user that he/she is going to disturb traffic!
					//
					int yesno = appContext.showWarningDialog(TEXT_ADMIN_WARNING, "WARNING", ApplicationContext.TYPE_YES_NO); 
					// A reply of 1 means the user declined the traffic warning, so validation
					// returns false without an error dialog.
					if(yesno == 1) {
						//stop validation here, nothing is saved
						return false;
					}
					//otherwise all checks below must pass
				}
			} catch (OperationException e) {
				log.error(e);
				errorText = "ERROR reading admin-state!";
				retVal = false;
			} catch (MBeanException e) {
				log.error(e);
				errorText = "ERROR reading admin-state!";
				retVal = false;
			}
		}

		//
		//Get the operating mode.
		//
		Attribute opModeAtt = alist.getAttribute("OperationMode");
		AxxEnum opMode = (AxxEnum) opModeAtt.getValue();
		Integer opModeValue = ((Integer) opMode.getValue()).intValue();

		// Mode 5 needs no physical mode, so the unspecified check is skipped for it.
		if (retVal && opModeValue != 5) {

			//
			//Check that the physical mode is something other than unspecified.
			//
			Attribute phyModeAtt = alist.getAttribute("PhysicalMode");
			AxxEnum phyMode = (AxxEnum)phyModeAtt.getValue();
			Integer value = ((Integer) phyMode.getValue()).intValue();
			AxxEnumConstraint phyConstraint = (AxxEnumConstraint)phyMode.getConstraint();

			// The check goes by the constraint label, so a renamed label in the model would let an
			// unspecified mode through.
			if(phyConstraint.getLabel(value).equals("unspecified")) {
				errorText = "Physical mode is unspecified - please correct before save!";
				retVal = false;
			}
		}
		
		if(retVal) {

			if (opModeValue == 2) {

				//
				//TSC Mode
				//
				//Check that the E1 selections are not the same.
				//

				AxxMOIDEnum e1unit1 = (AxxMOIDEnum) alist.getAttribute("TSC_E1Unit1").getValue();
				AxxMOIDEnum e1unit2 = (AxxMOIDEnum) alist.getAttribute("TSC_E1Unit2").getValue();

				// A value of "-" marks no selection; the pair is only compared when both units are
				// chosen, and the comparison uses equals.
				if(e1unit1 != null && !"-".equals(e1unit1.value()) && !"-".equals(e1unit2.value())) {

					// Sharing the same E1 unit is allowed as long as the soft connections differ.
					if(e1unit1.getLabel().equals(e1unit2.getLabel())) {

						//
						//Check that the E1softcons selections are not the same.
						//
						AxxMOIDEnum e1_1 = (AxxMOIDEnum) alist.getAttribute("TSC_E1_1").getValue();
						AxxMOIDEnum e1_2 = (AxxMOIDEnum) alist.getAttribute("TSC_E1_2").getValue();

						if(e1_1 != null && !"-".equals(e1_1.value()) && !"-".equals(e1_2.value())) {

							if(e1_1.getLabel().equals(e1_2.getLabel())) {
								retVal = false;
								errorText = "E1 entities must differ!";
							}
						}
					}
				}

			} else if (opModeValue == 4) {

				//
				//MLE Mode
				//
				//Check that local ports are in an acceptable range and that they differ.
				//Check that the timeout value is in an acceptable range.
				//

				Attribute port1Attr = alist.getAttribute("MLE_LocalPort1");
				Attribute port2Attr = alist.getAttribute("MLE_LocalPort2");

				// If either MLE port is missing, both the port and the timeout checks are skipped.
				if(port1Attr != null && port2Attr != null) {

					Attribute timeoutAtt = alist.getAttribute("Timeout");

					Object o = port1Attr.getValue();
					long localPort1 = ((Number) o).longValue();

					o = port2Attr.getValue();
					long localPort2 = ((AxxInteger) o).longValue();

					// Only the first failing port rule is reported, but the timeout check still
					// runs and its message replaces the port message.
					if(localPort1 < MIN_LOCAL_MLE_PORT1 || localPort1 > MAX_LOCAL_MLE_PORT1) {
						retVal = false;
						errorText = String.format(FORMAT_PORT, " 1",MIN_LOCAL_MLE_PORT1, MAX_LOCAL_MLE_PORT1);
					} else if(localPort2 < MIN_LOCAL_MLE_PORT2 || localPort2 > MAX_LOCAL_MLE_PORT2) {
						retVal = false;
						errorText = String.format(FORMAT_PORT, " 2",MIN_LOCAL_MLE_PORT2, MAX_LOCAL_MLE_PORT2);
					} else if(localPort1 == localPort2) {
						retVal = false;
						errorText= "Local Ports 1 and 2 must differ!";
					}

					o = timeoutAtt.getValue();
					long timeout = ((Number) o).longValue();

					if(timeout < MIN_TIMEOUT || timeout > MAX_TIMEOUT) {
						retVal = false;
						errorText = String.format("Timeout must be in range= %d..%d", MIN_TIMEOUT,MAX_TIMEOUT);
					}
				}

			} else if (opModeValue == 3) {

				//
				//TST Mode
				//
				//Check that the local port is in an acceptable range (or remote, depending on mode).
				//Check that the timeout value is in an acceptable range.
				//

				Attribute clientServerAtt = alist.getAttribute("TST_ClientServerMode");

				if(clientServerAtt != null) {

					AxxEnum clientServerMode = (AxxEnum)clientServerAtt.getValue();

					int clientServer = ((Integer)clientServerMode.getValue());

					// Server mode (2) checks the remote port against the full 1..65535 range; any
					// other value is treated as client and checks the local port.
					if(clientServer == 2) { //Server

						Attribute remotePortAtt = alist.getAttribute("TST_RemotePort");

						if(remotePortAtt != null) {

							Object o = remotePortAtt.getValue();
							long remotePort = ((AxxInteger) o).longValue();
							if(remotePort < MINPORT || remotePort > MAXPORT) {
								retVal = false;
								errorText = String.format("Remote Port out of range = [ %d .. %d ]!", MINPORT,MAXPORT);
							}
						}

					} else { //Client

						Attribute localPortAtt = alist.getAttribute("TST_LocalPort");

						if(localPortAtt != null) {
							Object o = localPortAtt.getValue();
							long localPort = ((AxxInteger) o).longValue();
							if(localPort < MIN_LOCAL_TST_PORT || localPort > MAX_LOCAL_TST_PORT) {
								retVal = false;
								errorText = String.format(FORMAT_PORT, "", MIN_LOCAL_TST_PORT,MAX_LOCAL_TST_PORT);
							}
						}
					}

					// The timeout is required here; a missing Timeout attribute throws.
					Attribute timeoutAtt = alist.getAttribute("Timeout");

					Object o = timeoutAtt.getValue();
					long timeout = ((Number) o).longValue();
					if(timeout < MIN_TIMEOUT || timeout > MAX_TIMEOUT) {
						retVal = false;
						errorText = String.format("Timeout must be in range= %d..%d", MIN_TIMEOUT, MAX_TIMEOUT);
					}
				}

			} else if (opModeValue == 1) {

				//
				//PPP Mode
				//
				//Check that the MTU size is in an acceptable range.
				//
				
				Attribute mtuSizeAtt = alist.getAttribute("PPP_MTUSize");

				if(mtuSizeAtt != null) {

					Object o = mtuSizeAtt.getValue();
					if(o != null) {
						// Unboxing into a Long; the range check uses the PPP MTU limits 64..1500.
						Long mtuSize = ((AxxInteger) o).longValue();
						if(mtuSize < MIN_MTU_SIZE || mtuSize > MAX_MTU_SIZE ) {
							retVal = false;
							errorText = String.format(FORMAT_MTU, MIN_MTU_SIZE, MAX_MTU_SIZE);
						}
					}
				}
			}
		}
		
		// errorText holds only the last failure found, so one dialog shows one message.
		if(!retVal) {
			appContext.showErrorDialog("Validation Error", errorText);
		}
		
		// The base validation runs only after all local checks pass.
		if(retVal) retVal = super.validate(appContext, molist);
		
		return retVal;
	}
}
