/*
 * Checks a PDH-IME configuration form before it is saved and blocks the save with an error dialog
 * when the change cannot be applied. validate finds the PdhIme and PdhImeStatusAndConfig entries
 * in the submitted attribute lists and checks whether the PDH-IME sits under an NPU3. When it does
 * not, the ETU admin status must read unlocked. It then compares the PullDownInterfaceUsage value
 * on the node with the submitted one. A switch to 1 runs WAN interface checks, and a switch to 2
 * runs resource checks against the parent ETU's free capacity and connections and the working
 * NPU's free connections. The private helpers resolve related objects through attribute references
 * and the shared static RelationService.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationService;

public class PdhImeConfigCallback extends FormSaveCallback {

	private static Logger log = Logger.getLogger();
	/**
	 * Constant for max PDH-IME interface capacity 200.000.000.
	 **/
	private static final int PDH_IME_MAX_CAPACITY = 200000000;
	/**
	 * Instance of the MgtUtil class.
	 */
	private static MgtUtil mgtUtil = MgtUtil.getInstance();
	/**
	 * Instance of the RelationService class.
	 */
	private static RelationService rs = mgtUtil.getRelationService();
	/**
	 * Attribute name read from the first ETU parent by getETU3AdminStatus.
	 */
	private static final String ETU3_ADMIN_STATUS = "AdminStatus";

	/** The title for the error dialogs. */
	private static final String ERROR_DIALOG_TITLE = "Configure PDH-IME";
	
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		boolean onNPU3 = false;
		MOID pdhImeMoidTmp = null;
		// Every entry is scanned, so if several PdhIme entries exist the last one wins; with none,
		// pdhImeMoidTmp stays null and is handed to getParent unchanged.
		for(int i = 0; i < list.length; i++) {
			if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_im.PdhIme")) {
				pdhImeMoidTmp = list[i].getMOID();
			}
		}
		
		// A non-null NPU3 ancestor skips the ETU admin-status check below and forbids switching
		// the usage to 1.
		MOID npu3Moid = RelationSearchUtil.getParent(pdhImeMoidTmp, "com.ericsson.mlne.im.barebone.npu.NPU3");
		if(npu3Moid != null) {
			onNPU3 = true;
		}
		

		// With an empty list none of the checks run, and the superclass decides alone.
		if (list.length > 0) {
			MOID pdhImeMoid = null;
			MOID pdhImeStatusAndConfigMoid = null;
			Attribute ifUsage = null;
			// ifUsage keeps the value the user submitted, which is later compared with the value
			// read from the node.
			for (MoAttributeList moAttributeList : list) {
				if (moAttributeList.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_im.PdhImeStatusAndConfig")) {
					pdhImeStatusAndConfigMoid = moAttributeList.getMOID();
					ifUsage = moAttributeList.getAttribute("PullDownInterfaceUsage");
				} else if (moAttributeList.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_im.PdhIme")) {
					pdhImeMoid = moAttributeList.getMOID();
				}
			}
			// Off an NPU3, any result other than 1 blocks the save. This includes the -1 that
			// getETU3AdminStatus returns when it finds no ETU or cannot read the status. This
			// check runs before the null check on pdhImeMoid.
			if (!onNPU3 && getETU3AdminStatus(pdhImeMoid) != 1 /*unlock*/) {
				appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.PDHIME_CAN_NOT_BE_CONFIGURED"));
				return false;
			}
			if (pdhImeStatusAndConfigMoid == null || pdhImeMoid == null) {
				log.debug("Not possible to get MOID for PdhIme and/or PdhImeStatusAndConfig");
				return false;
			} else {
				AxxEnum currentIfUsage = null;
				try {
					// currentIfUsage is the value now on the node; the branch below handles only a
					// switch from another value to 1.
					currentIfUsage = (AxxEnum) mgtUtil.getMgtService().getAttribute(pdhImeStatusAndConfigMoid,
							"PullDownInterfaceUsage");
					if(currentIfUsage.value() != 1 && ((AxxEnum)ifUsage.getValue()).value() == 1) {
						//changing Connect To is not allowed on a NPU3
						if(onNPU3) {
							appContext.showErrorDialog("Cannot change Connect To when PDH-IME is on a NPU3. If you get this message something is wrong with the page's logic, the Connect to dropdown list should not be possible to change for the user on a NPU3.");
							return false;
						}
						// If no WanInterface child is found, no WAN check runs and the switch goes
						// ahead.
						MOID wanMoid = RelationSearchUtil.getChild(pdhImeMoid, "com.ericsson.mlne.im.fa.ethernet.WanInterface", 1);
						if(wanMoid != null) {
							AxxEnum wanUsage = (AxxEnum) mgtUtil.getMgtService().getAttribute(wanMoid, "WanStatusAndConfig.PullDownInterfaceUsage");
							// Any usage other than 0x201 refuses the switch outright. With 0x201
							// the user is asked to confirm, and any answer other than 0 cancels
							// the save.
							if(wanUsage.value() != 0x201) {
								//bdi set, don't allow change
								TranslationManager tm = TranslationManager.getInstance();
								// The message names the interface by its Moi attribute and the
								// usage by its enum label.
								appContext.showErrorDialog(tm.getString("$ETHERNET.PDHIME_CONFIGURE_POPUP_TITLE"), "Interface "+getAttribute(wanMoid, "Moi")+" used by "+wanUsage.getLabel());
								return false;
							} else {
								//check if user wants to change to disconnect
								if (appContext.showWarningDialog(TranslationManager.getInstance().getString("$ETHERNET.CONFIG_DISCONNECT_PDHIME"), ApplicationContext.TYPE_YES_NO) != 0){
									return false;
								}
							}
						}
					}
					
				} catch (MBeanException e1) {
					log.error(e1);
					return false;
				} catch (OperationException e) {
					log.error(e);
					return false;
				}
				
				
				// A submitted value of 2 starts the resource check. When the node already holds 2
				// the check is skipped and true is returned directly, bypassing the superclass, so
				// re-saving an already connected PDH-IME passes.
				if (((AxxEnum)ifUsage.getValue()).value() == 2) {
					if(currentIfUsage.value() == 2) {
						return true;
					}
					// Only the first ETU parent, ml[0], supplies the capacity and connection
					// figures.
					MOID[] ml = rs.getReferencedMBeans(pdhImeMoid, "child", "parent",
							"com.ericsson.mlne.im.app.etu.physical.ETU");
					if (ml.length <= 0) {
						log.debug("Not possible to get MOID for ETU");
						return false;
					} else {
						int freeCapacity = 0;
						int freeConnections = 0;

						MOID etuMoid = ml[0];
						MOID etu3StatusAndConfigMoid = getEtu3StatusAndConfigMoid(etuMoid);

						Map<String, Object> etuAttributes;
						try {
							// Any exception from this read blocks the save.
							Filter filter = new Filter(1);
							filter.put("StandaloneModeEnable", null);
							etuAttributes = mgtUtil.getAttributes(etu3StatusAndConfigMoid, filter);
						} catch (Exception e) {
							Logger.getLogger().warn(e);
							return false;
						}

						
						Object oFreeCapacity = etuAttributes.get("FreeHighSpeedChannelsCapacity");
						Object oFreeConnections = etuAttributes.get("NumFreeHighSpeedConnections");
						
						// Missing or non-Integer values count as 0, which the check below treats
						// as no resources left.
						freeCapacity = (oFreeCapacity instanceof Integer) ? ((Integer) oFreeCapacity).intValue() : 0;
						freeConnections = (oFreeConnections instanceof Integer) ? ((Integer)oFreeConnections).intValue() : 0;

						int npuFreeConnections = 0;

						// npuFreeConnections stays 0 when no NPU status object is found or its
						// read throws, and 0 alone makes the check below refuse. A non-Integer
						// value counts as 1.
						MOID npuMoid = getNpu3BStatusAndConfigMoid(etuMoid);
						if (npuMoid != null) {
							try {
								Object oNpuFreeConnections = mgtUtil.getMgtService().getAttribute(npuMoid, "FreeHighSpeedConnections");
								npuFreeConnections = (oNpuFreeConnections instanceof Integer) ? ((Integer) oNpuFreeConnections).intValue() : 1;
							}
							catch (MBeanException e) {log.error(e);}
							catch (OperationException e) {log.error(e);}
						}

						// The save is refused when any of these holds: no PDH-IME on this ETU has
						// usage 2 and free capacity is below 200,000,000; the ETU has no free
						// connections; the NPU has none; or the ETU has exactly one while the NPU
						// has three or fewer. Example: freeConnections 1 with npuFreeConnections 3
						// refuses, even though both are positive.
						if ((getNumOfConnectedPdhIme(etuMoid) == 0 && freeCapacity < PDH_IME_MAX_CAPACITY)
								|| freeConnections <= 0
								|| ((npuFreeConnections <= 0) || (freeConnections == 1 && npuFreeConnections <= 3))) {
							// Capacities are shown in millions using integer division, so
							// 150,500,000 free shows as 150 against a maximum of 200.
							int megaFactor = 1000000;
							
							int formattedFreeCapacity = freeCapacity/megaFactor;
							int formattedPdhimeMaxCapacity = PDH_IME_MAX_CAPACITY/megaFactor;
							
							// Each message part is filled only when its own condition holds and is
							// empty otherwise, so the combined dialog lists just the failing
							// reasons.
							String freeHighSpeedConnections = (freeConnections <= 0) ? TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_ETU_CONNECTIONS_MESSAGE", 
																		new String [] {String.valueOf(freeConnections)}) : "";
							
							String freeNPUConnections = (npuFreeConnections <= 0) ?TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_NPU_CONNECTIONS_MESSAGE", 
																		new String [] {String.valueOf(npuFreeConnections)}) : "";
						
							String numOfConnectedPdhImeandFreeCapacity = (getNumOfConnectedPdhIme(etuMoid) == 0 && freeCapacity < PDH_IME_MAX_CAPACITY) ?
									TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_PDH_IME_CAPACITY_MESSAGE", 
																		new String [] {String.valueOf(formattedFreeCapacity), String.valueOf(formattedPdhimeMaxCapacity)}): "";
							
							String freeConnectionsAndnpuFreeConnections = (freeConnections == 1 && npuFreeConnections <= 3) ? 
									TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_PDH_IME_NPU_CONNECTIONS_MESSAGE", 
																		new String [] {String.valueOf(npuFreeConnections)}) : "";
							
							appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString(
									"$ETHERNET.CONFIG_CONNECT_NO_RESOURCES_PHD_IME", new String [] {numOfConnectedPdhImeandFreeCapacity, freeHighSpeedConnections, freeNPUConnections,
									freeConnectionsAndnpuFreeConnections}));
							
							// getNumOfConnectedPdhIme is called again here, as in the condition
							// and the message, and each call re-reads every PdhIme child.
							log.info("Not possible to connect, freeCapacity = " + freeCapacity
									+ ", freeConnections = " + freeConnections + ", npuFreeConnections = "
									+ npuFreeConnections + "and Connected PDH-IME = " + getNumOfConnectedPdhIme(etuMoid));
							
							return false;
						}
					}
				}
			}
		} else {
			log.debug("MoAttributeList empty.");
		}
		// This is reached when all checks pass, when the list is empty, or when the usage change
		// needs no check; the superclass makes the final decision.
		return super.validate(appContext, list);
	}

	/**
	 * Reads all attributes of the ETU and follows its Etu3StatusAndConfig reference. A failed
	 * read, or a value that is not an AttRef, gives null.
	 */
	private MOID getEtu3StatusAndConfigMoid(MOID etuMoid) {
		Map<String, Object> etuAttributes;
		try {
			etuAttributes = mgtUtil.getAttributes(etuMoid);
		} catch (Exception e) {
			log.debug("Exception in MgtUtil.getInstance().getAttributes(etuMoid).", e);
			return null;
		}
		
		Object oEtu3StatusAndConfigMoid = etuAttributes.get("Etu3StatusAndConfig");
		if(oEtu3StatusAndConfigMoid instanceof AttRef) {
			MOID etu3StatusAndConfigMoid = ((AttRef)oEtu3StatusAndConfigMoid).getMoid();
			return etu3StatusAndConfigMoid;
		}
		return null;
	}
	
	/**
	 * Follows the Npu3BStatusAndConfig reference of the ETU's working NPU. It returns null when
	 * there is no working NPU, when the value is not an AttRef, or when the read throws. Being
	 * protected, it can be overridden by a subclass.
	 */
	protected MOID getNpu3BStatusAndConfigMoid(MOID etuMoid) {
		try {
			MOID workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
			if(workingNPU == null) {
				return null;
			}
			Object oNpu3BStatusAndConfigMoid = mgtUtil.getMgtService().getAttribute(workingNPU, "Npu3BStatusAndConfig");
			if(!(oNpu3BStatusAndConfigMoid instanceof AttRef)) {
				return null;
			}
			MOID npu3BStatusAndConfigMoid = ((AttRef)oNpu3BStatusAndConfigMoid).getMoid();
			return npu3BStatusAndConfigMoid;
		}
		catch (MBeanException e) {
			log.error(e);
			return null;
		}
		catch (OperationException e) {
			log.error(e);
			return null;
		}
	}

	/**
	 * Counts the PdhIme children of the ETU whose PullDownInterfaceUsage reads 2, the same value
	 * validate treats as connecting. Children whose read throws are logged and skipped rather than
	 * counted.
	 */
	private int getNumOfConnectedPdhIme(MOID etuMoid) {
		int connected = 0;
		MOID[] ml = rs.getReferencedMBeans(etuMoid, "parent", "child", "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
		for (int i = 0; i < ml.length; i++) {
			AxxEnum usage;
			try {
				usage = (AxxEnum) mgtUtil.getMgtService().getAttribute(ml[i], "PdhImeStatusAndConfig.PullDownInterfaceUsage");
			}
			catch (MBeanException e) {
				log.error(e);
				continue;
			}
			catch (OperationException e) {
				log.error(e);
				continue;
			}
			if (usage.value() == 2) {
				connected++;
			}
		}

		return connected;
	}

	/**
	 * Reads AdminStatus from the first ETU parent. With no ETU, or when the read throws,
	 * adminStatus stays null and -1 is returned, which is not the unlocked value.
	 */
	private int getETU3AdminStatus(MOID pdhImeMoid) {

		ManagementServer mgtServer = mgtUtil.getMgtService();
		AxxEnum adminStatus = null;
		// Only the first ETU parent is read, matching the ml[0] choice in validate.
		MOID[] ml = rs.getReferencedMBeans(pdhImeMoid, "child", "parent", "com.ericsson.mlne.im.app.etu.physical.ETU");
		
		if (ml.length > 0) {
			MOID etuMoid = ml[0];
			try {
				adminStatus = (AxxEnum) mgtServer.getAttribute(etuMoid, ETU3_ADMIN_STATUS);
			} catch (OperationException e) {
				log.error("PdhImeConfigCallback -Get Etu3 Admin Status", e);
			} catch (MBeanException e) {
				log.error( "PdhImeConfigCallback -Get Etu3 Admin Status", e);
			}
		}

		if (adminStatus == null) {
			return -1;
		}
		return adminStatus.value();
	}

	/**
	 * Exceptions propagate instead of being caught here, so a failure reaches the catch blocks in
	 * validate and blocks the save.
	 */
	private Object getAttribute(MOID moid, String name) throws OperationException, MBeanException {
		return mgtUtil.getMgtService().getAttribute(moid, name);
	}

}
