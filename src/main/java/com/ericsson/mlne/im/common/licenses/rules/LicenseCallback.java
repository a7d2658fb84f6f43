/*
 * Builds an XML license request for a network element and saves it to a file chosen by the user in
 * an AWT save dialog. validate finds the MLNE_Licenses MO and the LicenseFeatureTable attribute
 * among the lists passed in. It then fills one StringBuffer in a fixed order: header, NE details,
 * then one licKey block per feature row together with the closing tags. The NE name, location and
 * DCN host are kept in instance fields shared between validate and generateLicensesContainer.
 * validate returns true only when the file has been written; a cancelled dialog or any exception
 * returns false.
 */
package com.ericsson.mlne.im.common.licenses.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class LicenseCallback extends FormSaveCallback implements IFormCallback, IMC {
    private static final String FILE_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    private static final String LICENSES_CONTAINER_PART1 = "<licContainer version=\"1.0\">";
    private static final String LICENSES_CONTAINER_PART2 = "</licContainer>";
    private static final String LICENSES_STATUS_END_TAG = "</licStatus>";

    private static final String LICENSES_FEATURE_TABLE = "LicenseFeatureTable";
    private static final String LICENSE_FINGERPRINT = "FingerPrint";
    private static final String LICENSE_FEATURE_TABLE_NUMBER = "Number";
    private static final String LICENSE_FEATURE_TABLE_NAME = "Name";
    private static final String LICENSE_FEATURE_TABLE_QUANTITY = "Quantity";
    private static final String LICENSE_FEATURE_TABLE_SUBSCRIBED = "Subscribed";
    private static final String LICENSE_FEATURE_TABLE_MISSING = "Missing";

    /**
     * Accepts one or more ASCII characters other than < > " ' / : | ? *. For example,
     * "NE1_License_Request.xml" matches and "a:b.xml" does not.
     */
    private String FILE_NAME_PATTERN = "[\\p{ASCII}&&[^<>\"'/\\:|?*]]+";

    /**
     * The three NE detail fields start as "" and are overwritten on each run. A failed lookup
     * leaves the value from an earlier run in place.
     */
    private String neName = "";
    private String neLocation = "";
    private String dcnHost = "";

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        super.postSave(appContext, moList);
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
        super.preSave(appContext, moList);
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] moList) {
        MoAttributeList license = null;
        Attribute licenseFeatureTable = null;
        StringBuffer licensesKeyContent = new StringBuffer();

        // When several lists match, the last one wins for both the license MO and the feature
        // table.
        for (MoAttributeList object : moList) {
            if (object.getClassname().equals("com.ericsson.mlne.im.common.licenses.MLNE_Licenses")) {
                license = object;
            }
            // The feature table may come from any list that carries the attribute, not only from
            // the MLNE_Licenses list.
            if (object.getAttribute(LICENSES_FEATURE_TABLE) != null
                    && object.getAttribute(LICENSES_FEATURE_TABLE).getName().equals(LICENSES_FEATURE_TABLE)) {
                licenseFeatureTable = object.getAttribute(LICENSES_FEATURE_TABLE);
            }
        }

        // These three calls must run in this order. The header opens licContainer and licStatus,
        // and generateLicensesKey writes the tags that close them.
        licensesKeyContent = generateLicensesHeader(licensesKeyContent, license);
        licensesKeyContent = generateLicensesContainer(licensesKeyContent, license);
        licensesKeyContent = generateLicensesKey(licensesKeyContent, licenseFeatureTable);

        try {
            boolean showFileDialog = true;
            FileDialog fd = null;

            // The NE name is read again here to build the default file name. If this read fails,
            // neName keeps the value set by generateLicensesContainer just before.
            MOID licenseMoid = MgtUtil.getInstance().getNe(license.getMOID());
            try {
                neName = MgtUtil.getInstance().getAttribute(licenseMoid, "Name").toString();
                neName = emptyValidation(neName);
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
            String fileName = neName + "_License_Request.xml";
            // The dialog is shown again until the chosen name matches FILE_NAME_PATTERN.
            // Cancelling makes getFile return null, so the method returns false and writes
            // nothing.
            while (showFileDialog) {
                fd = new FileDialog(new Frame(), "Save License", FileDialog.SAVE);
                fd.setFile(fileName);
                fd.setVisible(true);

                fileName = fd.getFile();
                if (fileName == null) {
                    return false;
                }

                if (Pattern.matches(FILE_NAME_PATTERN, fileName))
                    showFileDialog = false;
                else
                    appContext.showWarningDialog(fileName + "\nThe file name is not valid.", "Save License", -1);
            }

            // The extension is added after the pattern check. For example, "request" becomes
            // "request.xml", while "request.xml" is left as it is.
            if (!fileName.endsWith(".xml"))
                fileName += ".xml";

            File destinationFile = new File(fd.getDirectory(), fileName);
            fd.dispose();

            // Any exception while opening or writing the file is caught below, logged, and turned
            // into false.
            BufferedWriter output = new BufferedWriter(new FileWriter(destinationFile));
            BufferedWriter bw = new BufferedWriter(output);
            bw.write(licensesKeyContent.toString());
            bw.flush();
            bw.close();
            output.close();
            return true;
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return false;
        }
    }

    /**
     * A null fingerprint is written as an empty attribute value. The licStatus element opened here
     * stays open until generateLicensesKey closes it.
     */
    private StringBuffer generateLicensesHeader(StringBuffer licensesKeyContents, MoAttributeList license) {
        String fingerPrint = (String) license.getAttribute(LICENSE_FINGERPRINT).getValue();
        fingerPrint = emptyValidation(fingerPrint);

        appendNewLine(licensesKeyContents, FILE_HEADER);
        appendNewLine(licensesKeyContents, LICENSES_CONTAINER_PART1);
        appendNewLine(licensesKeyContents, "  <licStatus fingerprint=\"" + fingerPrint + "\">");
        return licensesKeyContents;
    }

    private StringBuffer generateLicensesContainer(StringBuffer licensesKeyContents, MoAttributeList license) {
        Date date = new Date();
        AxxDateFormat dateFm = new AxxDateFormat();
        // Every space in the formatted time is replaced by "T". For example, a value of the form
        // "X Y" becomes "XTY".
        String currentTime = dateFm.format(date);

        //replace " " by "T"
        currentTime = currentTime.replace(" ", "T");

        MOID licenseMoid = MgtUtil.getInstance().getNe(license.getMOID());

        // The three lookups run in sequence. If any of them throws, for example through toString
        // on a null value, the exception is logged. Fields not yet assigned keep their earlier
        // values and skip emptyValidation.
        try {
            neName = MgtUtil.getInstance().getAttribute(licenseMoid, "Name").toString();
            neLocation = MgtUtil.getInstance().getAttribute(licenseMoid, "NELocation").toString();
            dcnHost = MgtUtil.getInstance().getAttribute(licenseMoid, "DHCPAddress").toString();

            neName = emptyValidation(neName);
            neLocation = emptyValidation(neLocation);
            dcnHost = emptyValidation(dcnHost);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        appendNewLine(licensesKeyContents, "    <reported>" + currentTime + "</reported>");
        appendNewLine(licensesKeyContents, "    <neName>" + neName + "</neName>");
        appendNewLine(licensesKeyContents, "    <neLocation>" + neLocation + "</neLocation>");
        appendNewLine(licensesKeyContents, "    <dcnHost>" + dcnHost + "</dcnHost>");
        return licensesKeyContents;
    }

    /**
     * Each row of the feature table becomes one licKey block. The Quantity and Subscribed cells
     * are cast to Long, and a null cell is written as the text "null".
     */
    private StringBuffer generateLicensesKey(StringBuffer licensesKeyContents, Attribute featureTableAttribute) {
        Long quantity;
        Long subscribed;
        int missing;

        AxxMBTableModel licenseFeatureTable = (AxxMBTableModel) featureTableAttribute.getValue();

        // With a null table, no licKey blocks are written, but the closing tags below still are,
        // so the document stays balanced.
        if (licenseFeatureTable != null) {
            Map<?, ?>[] subRows = licenseFeatureTable.getRows();
            for (int i = 0; i < subRows.length; i++) {
                Map<?, ?> subRow = subRows[i];
                String number = subRow.get(LICENSE_FEATURE_TABLE_NUMBER).toString();
                String name = subRow.get(LICENSE_FEATURE_TABLE_NAME).toString();

                quantity = (Long) subRow.get(LICENSE_FEATURE_TABLE_QUANTITY);
                subscribed = (Long) subRow.get(LICENSE_FEATURE_TABLE_SUBSCRIBED);

                // Missing defaults to 0 and is read only when the cell holds an AxxInteger.
                missing = 0;
                if (subRow.get(LICENSE_FEATURE_TABLE_MISSING) instanceof AxxInteger) {
                    Object o = subRow.get(LICENSE_FEATURE_TABLE_MISSING);
                    if (o instanceof AxxInteger)
                        missing = ((AxxInteger) o).value();
                    else if (o instanceof Integer)
                        missing = ((Integer) o).intValue();
                }

                number = emptyValidation(number);
                name = emptyValidation(name);

                appendNewLine(licensesKeyContents, "    <licKey id=\"" + number + "\">");
                appendNewLine(licensesKeyContents, "      <featureProductName>" + name + "</featureProductName>");
                appendNewLine(licensesKeyContents, "      <installed>" + quantity + "</installed>");
                appendNewLine(licensesKeyContents, "      <used>" + subscribed + "</used>");
                appendNewLine(licensesKeyContents, "      <missing>" + missing + "</missing>");
                appendNewLine(licensesKeyContents, "    </licKey>");
            }
        }

        // This closes the licStatus element opened in generateLicensesHeader and the licContainer
        // element opened before it.
        appendNewLine(licensesKeyContents, "  " + LICENSES_STATUS_END_TAG);
        appendNewLine(licensesKeyContents, LICENSES_CONTAINER_PART2);
        return licensesKeyContents;
    }

    /**
     * Every element is written on its own line ending in "\n".
     */
    private void appendNewLine(StringBuffer licensesKeyContents, String appStr) {
        append(licensesKeyContents, appStr + "\n");
    }

    private void append(StringBuffer licensesKeyContents, String appStr) {
        licensesKeyContents.append(appStr);
    }

    /**
     * Null becomes "", so a missing value produces an empty element instead of the text "null".
     * Any other value, including an empty string, is returned unchanged.
     */
    private String emptyValidation(String valueStr) {
        String emptyStr = "";
        if (valueStr == null) {
            return emptyStr;
        } else {
            return valueStr;
        }
    }

}
