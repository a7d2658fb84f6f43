/*
 * Save-time check for ETU configuration forms. validate first runs the base FormSaveCallback
 * check, then gathers the ETUs whose profile is being changed. It refuses the save, showing an
 * error dialog, if any of those ETUs is out of service, or is leaving the PDH-IME profile while
 * its PdhIme children still have WAN or X1 interfaces. The multi-row AllEtuConfigTable is used
 * when the first attribute list contains it, and a single ETU form is used otherwise. Each loader
 * sets the etuMoid, etuProfile and etuAdminStatus fields before calling loadToEtuProfileVO, which
 * copies them into a value object for the checks.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.ICommonLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

import org.apache.log4j.Logger;

public class ConfigureETUCallback extends FormSaveCallback implements ICommonLang {

    protected static Logger log = Logger.getLogger(ConfigureETUCallback.class);

    protected static MgtUtil mgtUtil = MgtUtil.getInstance();

    /**
     * Profile value compared with the profile currently stored on the server in
     * isChangedFromPdhIme.
     */
    private static final int ETU_RPOFILE_PDH_IME = 2;

    /**
     * AdminStatus value that blocks a profile switch in checkAdminStatus.
     */
    private static final int ADMIN_STATUS_OUT_OF_SERVICE = 2;

    private static final String ALL_ETU_CONFIG_TABLE_NAME = "AllEtuConfigTable";

    private ApplicationContext appCtx;

    /**
     * Only the first list is read, both for the table attribute and for the single-ETU attributes.
     */
    private MoAttributeList[] etuAttributeList;

    /**
     * Rebuilt on every validate call, so ETUs from an earlier save are not checked again.
     */
    private ArrayList<ETUProfileValueObject> etuProfilesToCheck;
    
    private AxxMBTableModel allETUTableModle;

    private MOID etuMoid;

    private AxxEnum etuProfile;

    private AxxEnum etuAdminStatus;

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        // appCtx must be stored before the checks, because getFormNodeByName on the single-ETU
        // path uses it.
        appCtx = appContext;
        etuAttributeList = list;
        if (!super.validate(appContext, etuAttributeList)) {
            return false;
        }
        try {
            checkETUProfile();
        } catch (AttributeCheckFailedException e) {
            // Checks stop at the first failing ETU; only its message is shown, and the save is
            // refused.
            showErrorMsg(appContext, e.getTitle(), e.getMsg());
            return false;
        }
        return true;
    }

    private void checkETUProfile() throws AttributeCheckFailedException {
        loadETUProfileListToCheck();
        checkETUProfileList();
    }

    private void loadETUProfileListToCheck() throws AttributeCheckFailedException {
        etuProfilesToCheck = new ArrayList<ETUProfileValueObject>();
        if (isMultipleETU()) {
            getMutipleETUProfilesToCheck();
        } else {
            getSingleETUProfileToCheck();
        }
    }

    private boolean isMultipleETU() {
        Attribute allEtuConfigTable = etuAttributeList[0].getAttribute(ALL_ETU_CONFIG_TABLE_NAME);
        // Whether the table attribute is present decides the mode; its model is kept in
        // allETUTableModle for getMutipleETUProfilesToCheck.
        if (allEtuConfigTable != null) {
            allETUTableModle = (AxxMBTableModel) allEtuConfigTable.getValue();
            return true;
        }
        return false;
    }

    private void getMutipleETUProfilesToCheck() throws AttributeCheckFailedException {
    	Map<?,?> editedRows = allETUTableModle.getEditedRows();
		// The keys of the edited-rows map are the row maps themselves, each keyed by column name,
		// with Id holding the ETU's MOID.
		Iterator editedRowsKeys = editedRows.keySet().iterator();
		while (editedRowsKeys.hasNext()) {
			LinkedHashMap<?,?> etuEditedRows = (LinkedHashMap<?,?>) editedRowsKeys.next();
			etuMoid = (MOID) etuEditedRows.get("Id");
			etuProfile = (AxxEnum) etuEditedRows.get("EtuProfile");
			etuAdminStatus = (AxxEnum) etuEditedRows.get("AdminStatus");
			// A row is queued only if its profile is a real value and differs from the profile on
			// the server. The shared fields are overwritten for every row, so loadToEtuProfileVO
			// has to run inside the loop.
			if (isETUProfileSupported() && isETUProfileChanged()) {
                loadToEtuProfileVO();
            }
		}
    }

    private void getSingleETUProfileToCheck() throws AttributeCheckFailedException {
        Attribute etuProfileAttr = etuAttributeList[0].getAttribute("EtuProfile");
        // A missing EtuProfile attribute becomes -1, which isETUProfileSupported treats as
        // unsupported; AdminStatus has no such fallback and must be present.
        etuProfile = (etuProfileAttr != null ? (AxxEnum) etuProfileAttr.getValue() : (new AxxEnum(-1)));
        etuMoid = etuAttributeList[0].getMOID();
        etuAdminStatus = (AxxEnum) etuAttributeList[0].getAttribute("AdminStatus").getValue();
        AxxFormNode profileNode = getFormNodeByName("EtuProfile");
        // On this path a change is detected from the form node's edited flag rather than by
        // comparing with the server.
        if (isETUProfileSupported() && profileNode.isEdited()) {
            loadToEtuProfileVO();
        }
    }

    private void checkETUProfileList() throws AttributeCheckFailedException {
        for (ETUProfileValueObject etuProfileVO : etuProfilesToCheck) {
            // The admin-status check runs first, so an out-of-service ETU gets that message even
            // when it also has PdhIme children with interfaces.
            checkAdminStatus(etuProfileVO);
            checkETUProfileSwitchFromPdhIme(etuProfileVO);
        }
    }

    private void loadToEtuProfileVO() {
        ETUProfileValueObject etuProfileVO = new ETUProfileValueObject();
        etuProfileVO.setEtuMoid(etuMoid);
        etuProfileVO.setEtuProfile(etuProfile);
        etuProfileVO.setAdminStatus(etuAdminStatus);
        etuProfilesToCheck.add(etuProfileVO);
    }

    private boolean isETUProfileChanged() {
        try {
            // etuProfile should be from the table , which has already been verified  
            AxxEnum currentETUProfileInMib = (AxxEnum) mgtUtil.getAttribute(etuMoid, "EtuProfile");
            // Compares the integer values; for example, server 2 and table 1 counts as changed.
            // Any failure is logged and counted as unchanged, which leaves the row out of the
            // checks.
            return ((Integer)currentETUProfileInMib.getValue()).intValue() != ((Integer)etuProfile.getValue()).intValue();
        } catch (Exception e) {
            log.error("Exception in ConfigureETUCallback", e);
        }
        return false;
    }

    private void checkETUProfileSwitchFromPdhIme(ETUProfileValueObject etuProfileToCheck) throws AttributeCheckFailedException {
        if (isChangedFromPdhIme(etuProfileToCheck)) {
            // Only ETUs whose server profile is PDH-IME are inspected; for each PdhIme child, WAN
            // interfaces are checked before X1.
            MOIDList pdhIMEMoidList = RelationSearchUtil.getChildren(etuProfileToCheck.getEtuMoid(), "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
            for (int i = 0, s = pdhIMEMoidList.size(); i < s; i++) {
                checkWANInterfaceExist(pdhIMEMoidList.get(i));
                checkX1InterfaceExist(pdhIMEMoidList.get(i));
            }
        }
    }

    private boolean isChangedFromPdhIme(ETUProfileValueObject etuProfileToCheck) {
        try {
            AxxEnum currentETUProfile = (AxxEnum) mgtUtil.getAttribute(etuProfileToCheck.getEtuMoid(), "EtuProfile");
            // Reads the profile stored on the server, not the new value, so this asks whether the
            // ETU is currently PDH-IME; errors count as "no".
            return ((Integer)currentETUProfile.getValue()).intValue() == ETU_RPOFILE_PDH_IME;
        } catch (Exception e) {
            log.error("Exception in ConfigureETUCallback", e);
        }
        return false;
    }

    private void checkWANInterfaceExist(MOID pdhIMEMoid) throws AttributeCheckFailedException {
        MOID wanMoid = RelationSearchUtil.getChild(pdhIMEMoid, "com.ericsson.mlne.im.fa.ethernet.WanInterface", 1);
        // Any WanInterface found under the PdhIme blocks the change.
        if (wanMoid != null) {
            throw new AttributeCheckFailedException("The ETU profile cannot be changed from PDH-IME unless all WAN interfaces are removed.");
        }
    }

    private void checkX1InterfaceExist(MOID pdhIMEMoid) throws AttributeCheckFailedException {
        MOIDList LinkList = RelationSearchUtil.getChildren(pdhIMEMoid, "com.ericsson.mlne.im.common.interfaces.X1",3);
        // One or more X1 interfaces under the PdhIme block the change.
        if (LinkList.size() > 0) {
            throw new AttributeCheckFailedException("The ETU profile cannot be changed from PDH-IME unless all PDH-IME are disconnected.");
        }
    }

    private boolean isETUProfileSupported() {
        // A null profile, or the -1 fallback for a form without EtuProfile, means profiles are not
        // in play, so no check is queued for that ETU.
        if (etuProfile != null && ((Integer)etuProfile.getValue()).intValue() != -1) {
            return true;
        }
        return false;
    }

    private void checkAdminStatus(ETUProfileValueObject etuProfileVOToCheck) throws AttributeCheckFailedException {
        // Uses the admin status submitted in the form or table row, not the one on the server.
        if (((Integer)etuProfileVOToCheck.getAdminStatus().getValue()).intValue() == ADMIN_STATUS_OUT_OF_SERVICE) {
            throw new AttributeCheckFailedException("The Profile can not be swtiched when ETU Out Of Service.");
        }
    }

    private AxxFormNode getFormNodeByName(String formNodeName) {
        // Gets the application from the context and casts it to the craft form viewer to reach the
        // form model that holds the named node.
        MLCraftFormViewer craftViewer = (MLCraftFormViewer) (Object) appCtx.instantiateApplication();
        AxxFormModel formModel = craftViewer.getModel();
        return formModel.getNode(formNodeName);
    }

    /**
     * Carries the dialog title and message; the one-argument constructor leaves the title empty,
     * so showErrorMsg substitutes "ETU Configuration".
     */
    protected class AttributeCheckFailedException extends Exception {

        private String msg;

        private String title;

        public AttributeCheckFailedException(String title, String msg) {
            this.msg = msg;
            this.title = title;
        }

        public AttributeCheckFailedException(String msg) {
            this("", msg);
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    protected void showErrorMsg(ApplicationContext appContext, String title, String message) {
        // A null message shows no dialog at all.
        if (null == message) {
            return;
        }
        appContext.showErrorDialog(title.equals("") ? "ETU Configuration" : title, message);
    }

    /**
     * Holds one ETU's MOID, requested profile and submitted admin status, filled by
     * loadToEtuProfileVO and read by the checks.
     */
    protected class ETUProfileValueObject {

        private AxxEnum adminStatus;

        private MOID etuMoid;

        private AxxEnum etuProfile;

        public MOID getEtuMoid() {
            return etuMoid;
        }

        public void setEtuMoid(MOID etuMoid) {
            this.etuMoid = etuMoid;
        }

        public AxxEnum getEtuProfile() {
            return etuProfile;
        }

        public void setEtuProfile(AxxEnum etuProfile) {
            this.etuProfile = etuProfile;
        }

        public AxxEnum getAdminStatus() {
            return adminStatus;
        }

        public void setAdminStatus(AxxEnum adminStatus) {
            this.adminStatus = adminStatus;
        }

    }
}
