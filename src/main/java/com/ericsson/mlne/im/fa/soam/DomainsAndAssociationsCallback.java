/*
 * Checks the MD and MA table edits of a service OAM form before they are saved, and after a save
 * resets those tables and clears the MBean query cache. validate goes through each
 * MoAttributeList, checking the MD table's added and deleted rows and then the MA table's. It
 * compares them with the tables read live from the device through the MBeanContainer and SNMP
 * adapter helpers. The first failure shows an error dialog and returns false. validate must run
 * before the other methods, because it stores the appContext, the table models and the license
 * flag that the helpers and postSave read.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

// validate the domains and association attributes before saving
public class DomainsAndAssociationsCallback extends FormSaveCallback
		implements MLCraftConstants {

	/**
	 * Shared translation manager; the key "$ETHERNET.SOAM_ERROE" supplies every dialog title, and
	 * messages go through getFormattedString.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Set by validate; validateName and checkIfVlanIDValid show their dialogs through it, so they
	 * depend on validate having run first.
	 */
	private ApplicationContext appContext = null;
	/**
	 * Name of the added MA row being checked, used by both the global-uniqueness check and the
	 * check against MAs under None-format MDs.
	 */
	private String addedMAName = "";
	/**
	 * The two punctuation characters that validateName accepts besides letters, digits and space
	 * characters.
	 */
	Character underLine = new Character('_');
	Character dot = new Character('.');
	/**
	 * These four are overwritten for each attribute list in validate; checkIfOkDeleteMD reads
	 * masterTableModel and checkIfOkDeleteMA reads detailTableModel, so both helpers see the
	 * models of the list currently being checked.
	 */
	Attribute attribute = null;
	Attribute maAttribute = null;
	AxxMBTableModel detailTableModel = null;
	AxxMBTableModel masterTableModel = null;
	ArrayList<Integer> maNoVidExistedVlanId = new ArrayList<Integer>();
	ArrayList<Integer> maSVidExistedVlanId = new ArrayList<Integer>();
	ArrayList<Integer> maCVidExistedVlanId = new ArrayList<Integer>();
	/**
	 * listMDLevels clears and refills this shared list on each call rather than building a fresh
	 * list.
	 */
	ArrayList<String> mdLevels = new ArrayList<String>();
	/**
	 * Message buffer shared by every error path: a message is inserted at the front, shown, and
	 * the buffer is then reset to a single space.
	 */
	StringBuffer errStr = new StringBuffer();

	/**
	 * Set by validate when the MD table's deleted-row count equals its row count; validate then
	 * calls super.postSave itself and postSave skips that call.
	 */
	private boolean needCheckLicenseBeforeSave = false;

	/**
	 * Runs the superclass check first, then for each list checks added MD rows (name or level), MD
	 * deletions, added MA rows (VLAN, name length and characters, combined MD+MA length,
	 * uniqueness), MA deletions and the MA count limit.
	 */
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] moAttributeLists) {
		if (!super.validate(appContext, moAttributeLists)) {
			return false;
		}

		// set the error string format
		int headerLength = tm.getString("$ETHERNET.SOAM_ERROE").length();
		// Pads errStr with one space per character of the dialog title, so each message inserted
		// at the front is followed by this padding.
		for (int i = 0; i < headerLength; i++) {
			errStr.append(" ");
		}

		this.appContext = appContext;
		// Cleared on every call so a flag from an earlier save does not carry over.
		needCheckLicenseBeforeSave = false;

		for (int j = 0; j < moAttributeLists.length; j++) {
			// <<<<<<<<<<<<<<<<<<<<validate the attributes for MD<<<<<<<<<<<<<<<<<<<<<<<<<<

			attribute = moAttributeLists[j]
					.getAttribute("Dot1AgCfmMdTable");
			// Only lists that carry the MD table reach the MD checks and the MD deletion check,
			// both of which sit inside this block.
			if (attribute != null) {
				masterTableModel = (AxxMBTableModel) attribute.getValue();
				// The keys of the added-rows map are the row maps themselves; the map values are
				// not used.
				Map<?, ?> rows = masterTableModel.getAddedRows();
				Iterator<?> itr = rows.entrySet().iterator();
				
				while (itr.hasNext()) {
					Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) itr.next();
					
					// The format is compared by its display text: any format other than "None(1)"
					// gets the name checks, while "None(1)" gets the level check.
					String format = ((Map<?, ?>) pairs.getKey()).get(
							"CfmMdFormat").toString();
					// don't check the MD name if format is none even if md name
					// is set
					if (format.compareTo("None(1)") != 0) {
						String name = ((Map<?, ?>) pairs.getKey()).get(
								"CfmMdName").toString();
						if (!validateName(name, "MD Name"))
							return false;
						
						// check if all MD Names are different
						Map<?, ?>[] allRows = masterTableModel.getRows();
						// Counts matches of the added name; for example, with rows A, B, A and an
						// added A, the third row raises the count to 2 and the save is rejected.
						// Thanks to &&, the counter rises only on a match.
						int sameName = 0;
						// The added row is itself in the table and matches once, so only a second
						// row with the same name is a duplicate.
						for (Map<?, ?> row : allRows) {
							String oldName = row.get("CfmMdName").toString();
							// Any row with an empty name blocks the save, including rows that were
							// not added in this edit.
							if (oldName == null || "".equals(oldName)) {
								errStr.insert(0, "Name should not be empty");
								appContext.showErrorDialog(tm
										.getString("$ETHERNET.SOAM_ERROE"), tm
										.getFormattedString(errStr.toString(),
												null));
								errStr.replace(0, errStr.length(), " ");
								return false;
							}
							if (oldName.compareTo(name) == 0
									&& ++sameName > 1) {
								errStr.insert(0, "The MD Name must unique");
								appContext.showErrorDialog(tm
										.getString("$ETHERNET.SOAM_ERROE"), tm
										.getFormattedString(errStr.toString(),
												null));
								errStr.replace(0, errStr.length(), " ");
								return false;
							}
						}
					} else {// when format is none
						
						MOID mdMoid = masterTableModel.getMOID();// get the moid of the selected node
						// Replaces the shared mdLevels list with the levels of the MDs whose
						// format on the device is 1.
						mdLevels = listMDLevels(mdMoid);
						String mdLevel = ((Map<?, ?>) pairs.getKey()).get(
						"CfmMdLevel").toString();
						
						// Only the first character of the row's level text is compared with the
						// device level strings, so a level shown as text starting with "5" matches
						// a device level "5".
						if(mdLevels.contains(mdLevel.substring(0, 1))){
							errStr
									.insert(0,
											"The MD Level must be unique when Format is None");
							appContext.showErrorDialog(tm
									.getString("$ETHERNET.SOAM_ERROE"), tm
									.getFormattedString(errStr.toString(), null));
							errStr.replace(0, errStr.length(), " ");
							return false;
						}
					}
				}
			
			// Each row index is checked only when some MD rows are marked deleted.
			if (masterTableModel.getDeletedRows().size() != 0) {
				Map<?, ?>[] allRows = masterTableModel.getRows();
				// check if the MA still exist, if still deleting is not ok
				int rowNr = 0;
				for(int i=0; i<allRows.length; i++){
					// checkIfOkDeleteMD returns true when the device still has an MA under that
					// MD, which here blocks the deletion.
					if (masterTableModel.isRowDeleted(rowNr) && checkIfOkDeleteMD(rowNr)) {
						appContext.showErrorDialog(tm
								.getString("$ETHERNET.SOAM_ERROE"),
								tm
										.getFormattedString(
												"Can not delete a row in MD table that has associated MAs",
												null));
						return false;
					}
					rowNr++;
				}
				// After the loop rowNr equals allRows.length, so the flag is set only when every
				// row counted by getRows is deleted; for example, 3 rows with 3 deletions sets it.
				if (masterTableModel.getDeletedRows().size() == rowNr) {
					needCheckLicenseBeforeSave = true;
				}
			}
		}
			// <<<<<<<<<<<<<<<<<<<<<<<<<<<<validate the attributes for MA<<<<<<<<<<<<<<<<<<<<<<<<

			maAttribute = moAttributeLists[j]
					.getAttribute("Dot1AgCfmMaTable");

			if (maAttribute != null) {
				// The resource id of this list, later used to look up the device for the MA count
				// limit.
				RID rid = moAttributeLists[j].getResourceId();
				detailTableModel = (AxxMBTableModel) maAttribute.getValue();
				// The MOID is null while the parent MD row is unsaved; the VLAN check is then
				// skipped, and the loop below rejects any added MA.
				MOID moid = detailTableModel.getMOID();// get the moid of the
														// selected node

				// check if the VlanIDs are valid
				if (moid != null && !checkIfVlanIDValid(detailTableModel))
					return false;

				Map<?, ?> maAddedrows = detailTableModel.getAddedRows();// get
																		// the
																		// added
																		// row
				Iterator<?> itr = maAddedrows.entrySet().iterator();
				while (itr.hasNext()) {

					// This sits inside the loop, so an unsaved MD blocks the save only when MA
					// rows were added.
					if (moid == null) {
						errStr.insert(0,
								"Please save the MD row before adding a MA");
						appContext.showErrorDialog(tm
								.getString("$ETHERNET.SOAM_ERROE"), tm
								.getFormattedString(errStr.toString(), null));
						errStr.replace(0, errStr.length(), " ");
						return false;
					}

					Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) itr.next();

					String maFormat = ((Map<?, ?>) pairs.getKey()).get(
							"CfmMaNetFormat").toString();
					String maName = ((Map<?, ?>) pairs.getKey()).get(
							"CfmMaNetName").toString();
					addedMAName = maName;// for mdformat none

					// Rejects an MA name whose text is literally "null".
					if (maName.equals("null")) {
						errStr.insert(0, "The MA Name can not be \"null\"");
						appContext.showErrorDialog(tm
								.getString("$ETHERNET.SOAM_ERROE"), tm
								.getFormattedString(errStr.toString(), null));
						errStr.replace(0, errStr.length(), " ");
						return false;
					}

					// With the "String(2)" format the name may be 1 to 45 characters; with any
					// other format it must be 8 to 13.
					if (maFormat.compareTo("String(2)") == 0) {
						if (maName == null || maName.length() < 1
								|| maName.length() > 45) {
							errStr
									.insert(0,
											"The MA name length must be 1 to 45 characters long");
							appContext.showErrorDialog(tm
									.getString("$ETHERNET.SOAM_ERROE"), tm
									.getFormattedString(errStr.toString(), null));
							errStr.replace(0, errStr.length(), " ");
							return false;
						}
						if (!validateName(maName, "MA Name"))
							return false;
					} else {
						if (maName == null || maName.length() < 8
								|| maName.length() > 13) {
							errStr
									.insert(0,
											"The MA Name must be between 8 to 13 characters long");
							appContext.showErrorDialog(tm
									.getString("$ETHERNET.SOAM_ERROE"), tm
									.getFormattedString(errStr.toString(), null));
							errStr.replace(0, errStr.length(), " ");
							return false;
						}
						if (!validateName(maName, "MA Name"))
							return false;
					}
					// check MD Name and MA Name
					String[] mdNameAndFormat = getMDNameAndFormat(moid);
					if (mdNameAndFormat != null) {
						int mdFormat = Integer.parseInt(mdNameAndFormat[1]);
						String mdName = mdNameAndFormat[0];
						// A None-format MD (1) allows a combined MD+MA length of 45, and any other
						// format 44; for example, a 20-character MD name and a 25-character MA
						// name pass under None but fail otherwise.
						if (mdFormat == 1) {
							if (mdName.length() + maName.length() > 45) {
								errStr
										.insert(
												0,
												"The MD+MA name length must be less than 46 characters long if the md format is 'None'");
								appContext
										.showErrorDialog(
												tm
														.getString("$ETHERNET.SOAM_ERROE"),
												tm
														.getFormattedString(
																errStr
																		.toString(),
																null));
								errStr.replace(0, errStr.length(), " ");
								return false;
							}
						} else {
							if (mdName.length() + maName.length() > 44) {
								errStr
										.insert(
												0,
												"The MD+MA name length must be less than 45 characters long if the md format is not 'None'");
								appContext
										.showErrorDialog(
												tm
														.getString("$ETHERNET.SOAM_ERROE"),
												tm
														.getFormattedString(
																errStr
																		.toString(),
																null));
								errStr.replace(0, errStr.length(), " ");
								return false;
							}
						}
					}

					// validate the MA name, every MA under the same MD shall
					// have unique MA Name.
					Map<?, ?>[] allMaRows = detailTableModel.getRows();
					boolean uniqueMaName = true;

					// As with MD names, the added row matches itself once, so only a second match
					// is a duplicate.
					int sameMaName = 0;
					for (Map<?, ?> row : allMaRows) {
						String oldMaName = row.get("CfmMaNetName").toString();
						// As with MD names, the added row matches itself once, so only a second
						// match is a duplicate.
						if (oldMaName.compareTo(maName) == 0
								&& ++sameMaName > 1) {
							uniqueMaName = false;
						}
					}
					if (!uniqueMaName) {
						errStr.insert(0, "The MA Name must be unique");
						appContext.showErrorDialog(tm
								.getString("$ETHERNET.SOAM_ERROE"), tm
								.getFormattedString(errStr.toString(), null));
						errStr.replace(0, errStr.length(), " ");
						return false;
					}
					// check if the MD format is none
					if (checkMDFormat(moid)) {
						checkIfMAisGloballyUnique(addedMAName, moid);
						// Returns true when the name already appears in the device's MA table,
						// which rejects it under a None-format MD.
						if (checkIfMAisGloballyUnique(addedMAName, moid)) {
							appContext
									.showErrorDialog(
											tm.getString("$ETHERNET.SOAM_ERROE"),
											tm
													.getFormattedString(
															"The MA Name must be globally unique when MD format is None",
															null));
							return false;
						}
					} else {
						// check that the MA name is not used in a MD that
						// format is None
						List<String> mdList = listMDFormatNone(moid);
						if (mdList.contains(addedMAName)) {
							appContext
									.showErrorDialog(
											tm.getString("$ETHERNET.SOAM_ERROE"),
											tm
													.getFormattedString(
															"The MA Name is already used in a MD which format is None",
															null));
							return false;
						}
					}
				}// end of while
				// validate that a row to be deleted is ok
				if (detailTableModel.getDeletedRows().size() != 0) {
					// Reached only when MA rows are marked deleted; rowNr runs in step with i.
					Map<?, ?>[] allRows = detailTableModel.getRows();
					// check if the MA still has MEPs/MIPs/MEPList, if so deleting is not ok
					int rowNr = 0;
					for(int i=0; i<allRows.length; i++) {
						// checkIfOkDeleteMA returns false while MEP, MIP or MEP-list rows still
						// refer to the MA, which blocks the deletion.
						if (detailTableModel.isRowDeleted(rowNr) && !checkIfOkDeleteMA(rowNr, moid)) {
							appContext
									.showErrorDialog(
											tm.getString("$ETHERNET.SOAM_ERROE"),
											tm
													.getFormattedString(
															"Can not delete a row in MA table that has associated MEPs/MIPs/MEPList",
															null));
							return false;
						}
						rowNr++;
					}
				}

				// checking that there is not reached maxcount
				if (!validateMANotReachedMaxCount(appContext,
						detailTableModel, rid))
					return false;
			}// if(maAttribute!=null)
			
		}// end of for loop

		// When every MD row is deleted, the superclass postSave runs here during validation
		// instead of after the save.
		if (needCheckLicenseBeforeSave)
			super.postSave(appContext, moAttributeLists);
		return true;

	}// end of validate()

	// check MD name and MA name
	public boolean validateName(String attribuateValue, String attribuateName) {
		for (int i = 0; i < attribuateValue.length(); i++) {
			char ch = attribuateValue.charAt(i);
			if (i == 0) {// means the first character
				if (!Character.isLetterOrDigit(ch)) {
					errStr.insert(0, "The " + attribuateName
							+ " must start with a Digit or Letter");
					appContext.showErrorDialog(tm
							.getString("$ETHERNET.SOAM_ERROE"), tm
							.getFormattedString(errStr.toString(), null));
					errStr.replace(0, errStr.length(), " ");// clear the string
															// buffer
					return false;
				}
			}
			if (!Character.isLetterOrDigit(ch) && !Character.isSpaceChar(ch)
					&& (underLine.compareTo(Character.valueOf(ch)) != 0)
					&& (dot.compareTo(Character.valueOf(ch)) != 0)) {// invalid
																		// character
				errStr.insert(0, "Invalid character {0} in " + attribuateName);
				// The offending character fills the {0} placeholder; this dialog formats the
				// literal message rather than errStr.
				Object[] params = { Character.valueOf(ch) };
				appContext.showErrorDialog(tm
						.getString("$ETHERNET.SOAM_ERROE"), tm
						.getFormattedString("Invalid character {0} in "
								+ attribuateName, params));
				errStr.replace(0, errStr.length(), " ");
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds one shared empty table model under "Dot1AgCfmMdTable" to SOAM lists and under
	 * "Dot1AgCfmMaTable" to Dot1AgCfmMd lists. It calls the superclass postSave unless validate
	 * already did, and always clears the MLNE_Loader query-bean cache.
	 */
	@Override
	public void postSave(ApplicationContext appContext,
			MoAttributeList[] moAttributeLists) {

		AxxMBTableModel table = new AxxMBTableModel();
		for (MoAttributeList list : moAttributeLists) {
			if (list.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.soam.SOAM")) {
				Attribute attribute = new Attribute("Dot1AgCfmMdTable", table);
				list.add(attribute);
			} else if (list.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd")) {
				Attribute attribute = new Attribute("Dot1AgCfmMaTable", table);
				list.add(attribute);
			}
		}
		if (!needCheckLicenseBeforeSave)
			super.postSave(appContext, moAttributeLists);

		MLNE_Loader.clearQueryMBeansCache();
	}

	/**
	 * to check if the vlanIDs are valid
	 * 
	 * @param tableModel
	 */
	private boolean checkIfVlanIDValid(AxxMBTableModel tableModel) {
		Map<?, ?> maAddedrows = tableModel.getAddedRows();

		Iterator<?> itr = maAddedrows.entrySet().iterator();
		while (itr.hasNext()) {

			Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) itr.next();
			Map<?, ?> ma = (Map<?, ?>) pairs.getKey();
			AxxEnum vlanType = (AxxEnum) ma.get("MaVlanType");
			// The VLAN ID text must parse as an integer, or parseInt throws.
			int vlanId = Integer.parseInt(ma.get("MaVlanId").toString());
			if (vlanType.value() != 0) {// there's no need to create static vlan
										// when no vlanid is input

				/**********************check if the vlan ID exist in it's port vlan table**********************/
				MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
						.getServiceLocator().lookup("MBeanContainer",
								false);
				// The bridge mode is read from the EthernetSwitch object of the network element
				// that owns this table.
				MOID neMoid = IMUtil.getInstance().getNe(
						tableModel.getMOID());
				ManagedResource resource = mc.getMResource(neMoid
						.getResourceId());

				MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
						"BridgeConfigAndStatus.EthernetSwitch", neMoid.getResourceId());
				Integer bridgeMode = (Integer) resource.getAttribute(
						switchMoid, "BridgeMode");

				SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

				boolean existVlan = false;
				// VLAN type 1 with bridge mode 2, or type 2 with mode 3, searches column 0 of the
				// static VLAN table; type 1 with mode 3 searches the C-VID registration table. Any
				// other combination leaves existVlan false, so the row is rejected.
				if ((vlanType.value() == 1 && bridgeMode == 2)
						|| (vlanType.value() == 2 && bridgeMode == 3)) {// check
																		// static
																		// vlan

					SnmpTable vlanTable = adapter.getIndexTable(
							"dot1qVlanStaticEntry", adapter);
					for (int i = 0; i < vlanTable.getRowCount(); i++) {
						Integer existVlanId = Integer.parseInt(vlanTable
								.getValueAt(i, 0).toString());
						if (vlanId == existVlanId) {
							existVlan = true;
						}
					}
				} else if (vlanType.value() == 1 && bridgeMode == 3) {// provider
																		// bridge
																		// mode
																		// c-vlan
																		// id
					SnmpTable CVlanTable = adapter.getIndexTable(
							"xfPbCvidRegistrationEntry", adapter);
					for (int i = 0; i < CVlanTable.getRowCount(); i++) {
						// Only the second dotted part of the registration index is compared; an
						// index text "4.100" yields 100.
						String[] cVlan = CVlanTable.getValueAt(i, 0).toString()
								.split("\\.");
						Integer existVlanId = Integer.parseInt(cVlan[1]);
						if (vlanId == existVlanId) {
							existVlan = true;
						}
					}
				}
				if (!existVlan) {
					errStr.insert(0, "The input VLAN ID does not exist");
					appContext.showErrorDialog(tm
							.getString("$ETHERNET.SOAM_ERROE"), tm
							.getFormattedString(errStr.toString(), null));
					errStr.replace(0, errStr.length(), " ");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true when the device has an MA whose index begins with this MD's index part, for
	 * example MD index "3" and MA index "3.1". It returns false when there is no master model, the
	 * row has no "Id", or nothing matches.
	 */
	private boolean checkIfOkDeleteMD(int row) {
		if (masterTableModel != null) {
			MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
					.getServiceLocator().lookup(
							"MBeanContainer", false);

			ManagedResource resource = mc.getMResource(masterTableModel
					.getMOID().getResourceId());
			SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();

			Map<?, ?> rowData = masterTableModel.getRow(row);

			if (rowData.get("Id") != null) {
				MOID mdMoid = (MOID) rowData.get("Id");
				String mdIndex = MOIDUtil.getIndexPart(mdMoid);

				SnmpTable maIndexTable = adapter.getIndexTable(
						"dot1agCfmMaNetEntry", null);
				for (int i = 0; i < maIndexTable.getRowCount(); i++) {
					String maIndexString = (String) maIndexTable.getValueAt(i,
							0);
					if (maIndexString.split("\\.")[0].equals(mdIndex)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when no MEP, MIP or MEP-list row on the device belongs to the MA row being
	 * deleted; a table the adapter returns as null is skipped.
	 */
	private boolean checkIfOkDeleteMA(int row, MOID moid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();

		Map<?, ?>[] maRow = detailTableModel.getRows();

		// get the row to be deleted
		Map<?, ?> thisRow = maRow[row];
		String check = thisRow.get("Id").toString();
		// The MA key is the text between the first ':' and the next ','. For example, "a:2.7,b"
		// gives "2.7", and that key is then matched against the leading dotted parts of each child
		// table's index.
		int startIndex = check.indexOf(":");
		int endIndex = check.indexOf(",", startIndex);
		String theRid = check.substring(startIndex + 1, endIndex);

		// Verify that MA has no MEP rows
		SnmpTable mepTable = adapter.getIndexTable("dot1agCfmMepEntry", null);
		if (mepTable != null) {
			for (int i = 0; i < mepTable.getRowCount(); i++) {
				String idx1 = (String) mepTable.getValueAt(i, 0);
				// The key is matched as whole dotted parts, so a key like "2.7" does not match an
				// index beginning "2.70".
				if ((idx1 + ".").startsWith(theRid + ".")) {
					return false;
				}
			}
		}

		// Verify that MA has no MIP rows
		SnmpTable mipTable = adapter.getIndexTable("xfServiceOamMipEntry", null);
		if (mipTable != null) {
			for (int i = 0; i < mipTable.getRowCount(); i++) {
				String idx1 = (String) mipTable.getValueAt(i, 0);
				if ((idx1 + ".").startsWith(theRid + ".")) {
					return false;
				}
			}
		}

		// Verify that MA has no MEPList rows
		SnmpTable mepListTable = adapter.getIndexTable(
				"dot1agCfmMaMepListEntry", null);
		if (mepListTable != null) {
			for (int i = 0; i < mepListTable.getRowCount(); i++) {
				String idx1 = (String) mepListTable.getValueAt(i, 0);
				// The last dotted part of a MEP-list index is dropped before matching, so "2.7.15"
				// is compared as "2.7".
				idx1 = idx1.substring(0, idx1.lastIndexOf("."));
				if ((idx1 + ".").startsWith(theRid + ".")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Takes the text after the first ':' in the MOID's object id as the MD index, finds the device
	 * row with that index, and returns true only if its format value is "1"; the first matching
	 * row ends the search. The index table and the format column are paired by row position.
	 */
	private boolean checkMDFormat(MOID moid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable maTable = adapter.getIndexTable("dot1agCfmMdEntry", adapter);
		SnmpTable table = adapter.getTable("dot1agCfmMdEntry",
				new String[] { "dot1agCfmMdFormat" }, maTable.getRowCount(),
				null);
		String[] row = moid.getObjectId().toString().split(":");
		for (int i = 0; i < maTable.getRowCount(); i++) {
			String currentRow = maTable.getValueAt(i, 0).toString();
			if (row[1].equals(currentRow)) {
				String mdFormat = (table.getValueAt(i, 0)).toString();
				if (mdFormat.equals("1")) {
					return true;
				} else {
					break;
				}
			} else {
				continue;
			}
		}
		return false;
	}

	/**
	 * Uses the same MD-index lookup as checkMDFormat and returns {name, format} from the matching
	 * row, or null if no row matches. validate parses element 1 as an int.
	 */
	private String[] getMDNameAndFormat(MOID moid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable maTable = adapter.getIndexTable("dot1agCfmMdEntry", adapter);
		SnmpTable table = adapter.getTable("dot1agCfmMdEntry",
				new String[] { "dot1agCfmMdName", "dot1agCfmMdFormat" },
				maTable.getRowCount(), null);
		String[] row = moid.getObjectId().toString().split(":");
		for (int i = 0; i < maTable.getRowCount(); i++) {
			String currentRow = maTable.getValueAt(i, 0).toString();
			if (row[1].equals(currentRow)) {
				return new String[] { table.getValueAt(i, 0).toString(),
						table.getValueAt(i, 1).toString() };
			}
		}
		return null;
	}

	/**
	 * Collects the names of MAs whose index part before the first '.' equals the index of a
	 * format-1 MD; for example, MA "4.2" is included when MD "4" has format 1. Duplicate names are
	 * kept.
	 */
	private List<String> listMDFormatNone(MOID moid) {
		List<String> mdRowsNone = new ArrayList<String>();

		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable mdTable = adapter.getIndexTable("dot1agCfmMdEntry", adapter);
		SnmpTable table = adapter.getTable("dot1agCfmMdEntry",
				new String[] { "dot1agCfmMdFormat" }, mdTable.getRowCount(),
				null);
		SnmpTable maTable = adapter.getIndexTable("dot1agCfmMaNetEntry",
				adapter);
		SnmpTable maNameTable = adapter.getTable("dot1agCfmMaNetEntry",
				new String[] { "dot1agCfmMaNetName" }, maTable.getRowCount(),
				null);
		// collect the MA names of all MDs whose format is NONE
		for (int i = 0; i < mdTable.getRowCount(); i++) {
			String mdFormat = (table.getValueAt(i, 0)).toString();
			if (mdFormat.equals("1")) {
				String mdRow = mdTable.getValueAt(i, 0).toString();
				for (int j = 0; j < maTable.getRowCount(); j++) {
					String check = maTable.getValueAt(j, 0).toString();
					int endIdx = check.indexOf(".");
					String theRid = check.substring(0, endIdx);
					if (theRid.equals(mdRow)) {
						mdRowsNone.add(maNameTable.getValueAt(j, 0).toString());
					}
				}
			}
		}
		return mdRowsNone;
	}

	/**
	 * Returns the shared mdLevels field, cleared and refilled with the levels of format-1 MDs, not a
	 * new list.
	 */
	private ArrayList<String> listMDLevels(MOID moid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable mdTable = adapter.getIndexTable("dot1agCfmMdEntry", adapter);
		SnmpTable format = adapter.getTable("dot1agCfmMdEntry",
				new String[] { "dot1agCfmMdFormat" }, mdTable.getRowCount(),
				null);
		SnmpTable level = adapter.getTable("dot1agCfmMdEntry",
				new String[] { "dot1agCfmMdMdLevel" }, mdTable.getRowCount(),
				null);
		// collect the MD levels of all MDs whose format is NONE
		mdLevels.clear();

		// The format and level tables are read separately and paired by row position i.
		for (int i = 0; i < mdTable.getRowCount(); i++) {
			String mdFormat = (format.getValueAt(i, 0)).toString();
			if (mdFormat.equals("1")) {
				mdLevels.add(level.getValueAt(i, 0).toString());
			}
		}
		return mdLevels;
	}

	/**
	 * Returns true as soon as any MA on the device already has this name, meaning the name is
	 * taken; it returns false when none matches.
	 */
	private boolean checkIfMAisGloballyUnique(String MAName, MOID moid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable maTable = adapter.getIndexTable("dot1agCfmMaNetEntry", adapter);
		SnmpTable table = adapter.getTable("dot1agCfmMaNetEntry",
				new String[] { "dot1agCfmMaNetName" }, maTable.getRowCount(),
				null);
		for (int i = 0; i < maTable.getRowCount(); i++) {
			String savedMaName = table.getValueAt(i, 0).toString();
			if (savedMaName.equals(MAName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * to check that the number of MAs has not reached the max count
	 * 
	 * @param appContext
	 * @param maTable
	 * @param rid
	 */
	private boolean validateMANotReachedMaxCount(ApplicationContext appContext,
			AxxMBTableModel maTable, RID rid) {
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance()
				.getServiceLocator().lookup(
						"MBeanContainer", false);

		ManagedResource resource = mc.getMResource(rid);
		SnmpTable maIndexTable = ((SnmpResource) resource).getAdapter()
				.getIndexTable("dot1agCfmMaNetEntry", null);

		// Projected count = MAs on the device + added rows - deleted rows; for example, 148 + 3 -
		// 0 = 151 exceeds 150 and fails, while exactly 150 passes.
		int rowCount = maIndexTable.getRowCount() + maTable.getAddedRows().size() - maTable.getDeletedRows().size();
		if (rowCount > 150) {
			appContext.showErrorDialog(tm.
					getString("$ETHERNET.SOAM_ERROE"), tm.
					getString("$ETHERNET.SOAM_MAS_REACH_MAX_COUNT"));
			return false;
		}
		return true;
	}
}
