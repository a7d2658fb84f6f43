/*
 * Lists the revision files held in a product's directory on the FTP server the node is configured
 * to use, by driving the node's FTPDirectory managed object. getRevisions chooses the server,
 * writes the directory path, sends an update command and polls the update status until it leaves
 * the in-progress state. It then reads the resulting directory table over SNMP and sorts the
 * names. getModule and getSbls both go through getRevisions and cut the product number prefix off
 * each name. pathInFtpAccessable records whether the last getRevisions finished, and
 * isLastOperationFailed reports its inverse.
 */
package com.ericsson.client.appl.suwizard.service;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

/**
 * Implementation of a software repository. Connects to a ftp.
 */
public class NeFtpSoftwareRepository implements ISoftwareRepository {

    /**
     * Starts true, so isLastOperationFailed reports no failure before any fetch has run; only
     * getRevisions changes it.
     */
    private boolean pathInFtpAccessable = true;
    /**
     * When null, getRevisions uses the node's own SoftwareUpgradeFtp attribute to choose the FTP
     * server.
     */
    private Integer ftpId;
    /**
     * Written to UpdateCommand to abort a listing that is still in progress once polling has given
     * up.
     */
    public static final int FTPDIRECTORY_UPDATECOMMAND_VALUE_ABORT = 0;

    @Override
    public List<ModuleRevision> getModule(final String productNumber, final String unitName) {
        final List<ModuleRevision> revs = new LinkedList<ModuleRevision>();
        // A null product number is not checked here; it makes getRevisions throw inside its try
        // block, so the result is an empty list and the failure flag is set.
        final List<String> revisions = getRevisions(productNumber);
        for (final String fileName : revisions) {
            // Only paired slashes are removed; a single '/' stays in the name.
            final String moduleName = fileName.replaceAll("//", ""); // remove "//" sequences

            // The text after the last occurrence of the product number, skipping one separator
            // character, becomes the revision: for product "CXP123" and file "CXP123_R5A" this
            // gives "R5A". A name without the product number is kept whole.
            final String revString =
                    moduleName.contains(productNumber) ? moduleName
                            .substring(moduleName.lastIndexOf(productNumber) + productNumber.length() + 1)
                            : moduleName;
            // The product number is the requested one and the third value is always the fixed text
            // "N/A".
            revs.add(new ModuleRevision(productNumber, revString, "N/A"));
        }
        return revs;
    }

    /**
     * Sets the ftp ID.
     *
     * @param id the new ftp ID
     */
    public void setFtpId(final Integer id) {
        ftpId = id;
    }

    /**
     * Gets the ftp ID.
     *
     * @return the ftp ID
     */
    public Integer getFtpId() {
        return ftpId;
    }

    @Override
    public List<String> getSbls(final String productNumber) {
        final List<String> revs = new LinkedList<String>();
        // A null or empty product number returns an empty list without contacting the node and
        // without changing the failure flag.
        if (productNumber == null || productNumber.isEmpty()) {
            return revs;
        }

        final List<String> revisions = getRevisions(productNumber);
        for (final String fileName : revisions) {
            final String sblString = fileName.replaceAll("//", ""); // remove "//" sequences
            // Same trimming as in getModule: after the last product number plus one character,
            // e.g. "CXP123_R5A" becomes "R5A".
            final String revString =
                    sblString.contains(productNumber) ? sblString.substring(sblString.lastIndexOf(productNumber)
                            + productNumber.length() + 1) : sblString;
            revs.add(revString);
        }
        return revs;
    }

    /**
     * Synchronized so that on this instance one configure, poll and read sequence on the node's
     * FTPDirectory object finishes before another caller rewrites its server and path.
     */
    synchronized public List<String> getRevisions(final String productNumber) {
        List<String> content;
        final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        try {
            // The attribute name is the part after the last dot of the class name, i.e.
            // "FTPDirectory"; its reference leads to the object that performs the listing.
            final AttRef ftpDirectoryRef = (AttRef) MgtUtil.getInstance().getAttribute(neMoid,
                    ("com.ericsson.mlne.im.fa.dcn.FTPDirectory")
                            .substring("com.ericsson.mlne.im.fa.dcn.FTPDirectory".lastIndexOf(".") + 1));
            final MOID ftpDirectoryMOID = ftpDirectoryRef.getMoid();
            // An explicit ftpId overrides the node's configured upgrade server.
            if (ftpId == null) {
                // find out which ftp number to use
                final AxxEnum configFileFTP = (AxxEnum) MgtUtil.getInstance().getAttribute(neMoid, "SoftwareUpgradeFtp");
                MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "FTPServer", configFileFTP.value());
            } else {
                MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "FTPServer", ftpId);
            }
            // For example "CXP 901 2/1" becomes "CXP9012_1", which is then used as the last path
            // element.
            final String pn_fixed = productNumber.replace("/", "_").replace(" ", ""); // replace '/' with '_' and strip spaces
            final String directory = String.format("tn_system_release/ml_tn_software/%s", pn_fixed);
            MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "DirectoryPath", directory);
            // Writing 1 starts the listing; the result becomes visible through UpdateStatus, which
            // is polled below.
            MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", 1);

            Integer ftpStatus = null;

            final int inProgress = 1;
            final int finished = 2;

            // Each wait window is 10000 ms with a poll at least every 250 ms; after the first
            // window expires the command is sent once more and the window restarts, so polling
            // lasts about 20 s at most.
            final int maxTime = 10000; //ms
            final int sleepTime = 250; //ms
            final int retryCount = 1;
            long startTime = System.currentTimeMillis();
            int retry = retryCount;
            //waiting for operation to be finished. Checking the UpdateStatus attribute.

            do {
                // On the second expiry retry is 0 and the loop stops with the status still in
                // progress.
                if (System.currentTimeMillis() - startTime > maxTime) {
                    if (retry <= 0) {
                        break;
                    }

                    startTime = System.currentTimeMillis();
                    // resending update command.
                    MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", 1);
                    retry--;
                }
                try {
                    Util.sleepAtLeast(sleepTime);
                } catch (final InterruptedException e1) {
                    Logger.getLogger().warn(e1);
                }
                // The status is read after each sleep; the loop ends as soon as it is anything
                // other than 1. A null status throws on unboxing and is handled by the outer
                // catch.
                ftpStatus = (Integer) MgtUtil.getInstance().getAttribute(ftpDirectoryMOID, "UpdateStatus");
            } while (ftpStatus == inProgress); // in progress

            // Any final status other than 2, including 1 after a timeout, marks the path
            // inaccessible and returns an empty list.
            if (ftpStatus != finished) {
                pathInFtpAccessable = false;
                // Only a listing still running is aborted; another failed status needs no abort.
                if (ftpStatus == inProgress) {
                    //Abort operation
                    MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", FTPDIRECTORY_UPDATECOMMAND_VALUE_ABORT);
                }
                return new LinkedList<String>();
            }

            try {
                Util.sleepAtLeast(128);
            } catch (final InterruptedException e) {
                Logger.getLogger().warn(e);
            }
            // The node's managed resource is looked up by the equipment MOID's resource id, and
            // the table is read through the adapter held inside its cached SNMP adapter; a
            // resource of another type fails the cast and ends in the catch below.
            final MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
            final ManagedResource mr = mc.getMResource(neMoid.getResourceId());
            final SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();

            // Only the name column is fetched, so each row's column 0 is one file name in the
            // listed directory.
            final SnmpTable ftpDirectoryTable =
                    adapter.getTable("xfDcnFTPDirectoryEntry",
                            new String[] { "xfDcnFTPDirectoryName" }, 1, null);

            content = new LinkedList<String>();
            for (int i = 0; i < ftpDirectoryTable.getRowCount(); i++) {
                final String fileName = ftpDirectoryTable.getValueAt(i, 0).toString();
                content.add(fileName);
            }
        } catch (final Exception e) {
            pathInFtpAccessable = false;
            Logger.getLogger().error("Error in fetching revisions from ftp", e);
            return new LinkedList<String>();
        }
        // Case-insensitive order, so for example "r5a" sorts before "R6A".
        Collections.sort(content, String.CASE_INSENSITIVE_ORDER);

        // Set true only after a complete successful listing, clearing an earlier failure.
        pathInFtpAccessable = true;
        return content;
    }

    public boolean isPathInFtpAccessable() {
        return pathInFtpAccessable;
    }

    @Override
    public boolean isLastOperationFailed() {
        return !isPathInFtpAccessable();
    }
}
