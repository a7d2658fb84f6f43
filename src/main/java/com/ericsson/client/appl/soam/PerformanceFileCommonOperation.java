package com.ericsson.client.appl.soam;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttributeOperationException;

/**
 * Static helpers that drive the node's performance-file upload through SNMP attributes on the
 * resource from SnmpUtil.
 */
public class PerformanceFileCommonOperation {

	public static final String PM_FILE_COMMAND = "xfServiceOamPmFileCommand";
	public static final String PM_FILE_STATUS = "xfServiceOamPmFileStatus";
	public static final String PM_FILE_NAME = "xfServiceOamPmFileName";
	public static final String PM_SESSION_IDS = "xfServiceOamPmFileSessionIds";
	public static final String PM_FILE_START_INTERVAL = "xfServiceOamPmFileStartInterval";
	public static final String PM_FILE_END_INTERVAL = "xfServiceOamPmFileEndInterval";
	public static final String PM_FILE_GRAND_PEROID = "xfServiceOamPmFileGranularityPeriod";

   /**
    * Retrieve the status value from node and it will be returned immediately
    * if it doesn't match with the target status value. It polls the status
    * every 500 ms for at most 30 seconds.
    *
    * @param target
    *            a status value for the waiting.
    * @return a newest status value.
    * @throws ParseDataException
    *             Query status failed.
    */
	public static int retrieveStatusUntilNotMatchTarget(int target) throws ParseDataException {
		// The deadline is checked only after each read, so the status is always read at least
		// once; with 500 ms sleeps that is about 60 reads before giving up.
		long timeoutMiliSecond = System.currentTimeMillis() + 30000L;
		int fileStatus;

		do {
			fileStatus = retrieveFileStatus();
			if (fileStatus != target) {
				break;
			} else {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		} while (System.currentTimeMillis() < timeoutMiliSecond);

		// On timeout this still returns the last status, which equals target, so callers must
		// compare the result themselves.
		return fileStatus;
	}

	/**
	 * A null reply throws ParseDataException; any non-Integer value fails the cast.
	 */
	public static int retrieveFileStatus() {
		Object status = readAttribute(PM_FILE_STATUS);
		if (status == null) {
			throw ParseDataException.create("The FTP file transfer status response a null value.", null);
		} else {
			return (Integer) status;
		}
	}

	/**
	 * Notifying node to upload the performance file to server.
	 * @param start start interval.
	 * @param end end interval.
	 * @param sessionIds session ids.
	 */
	public static void sendCommand(int start, int end, String... sessionIds) {

		// Intervals, session ids and granularity are written before the command, because writing 1
		// to the command attribute starts the transfer.
		setAttribute(PM_FILE_START_INTERVAL, start);
		setAttribute(PM_FILE_END_INTERVAL, end);
		
		String sessionId = generateSessionIds(sessionIds);
		// With no session ids the session attribute is not written at all.
		if (sessionId.length() > 0) {
			setAttribute(PM_SESSION_IDS, sessionId.toString());
		}

		setAttribute(PM_FILE_GRAND_PEROID, 3);

		// 1 triggers the file transfer
		setAttribute(PM_FILE_COMMAND, 1);
	}

	/**
	 * Joins ids with commas and no spaces, e.g. {"4","7","9"} gives "4,7,9"; an empty array gives
	 * "".
	 */
	private static String generateSessionIds(String[] sessionIds) {
		StringBuilder sessionId = new StringBuilder();
		if (sessionIds.length > 1) {
			for (int i = 0; i < sessionIds.length - 1; i++) {
				sessionId.append(sessionIds[i] + ",");
			}
			sessionId.append(sessionIds[sessionIds.length - 1]);
		} else if (sessionIds.length == 1) {
			sessionId.append(sessionIds[0]);
		}
		return sessionId.toString();
	}

	/**
	 * Waiting node to extract and upload pm file to server.
	 * Query pm status in node until status not pending.
	 * Throw exception if timeout occurred
	 */
	public static void waitNodeToUploadPmFile() {
		int fileStatus = 0;
		// status 1 is pending, 2 is complete
		fileStatus = retrieveStatusUntilNotMatchTarget(1);
		// Only 2 counts as success. A status still at 1 after the wait is a timeout with code -1,
		// and any other status becomes the error code.
		if (fileStatus == 2) {
			return;
		} else if (fileStatus == 1) {
			throw ParseDataException.create("Server timeout when transfer file.", null, -1);
		} else {
			throw ParseDataException.create("Server error:", null, fileStatus);
		}
	}

	/**
	 * Checking if node is extracting and transferring performance files.
	 */
	public static boolean checkNodeIsCollectingAndTransfering() {
		try {
			// True only while the status is 1, the pending value.
			return retrieveFileStatus() == 1;
		} catch (ParseDataException e) {
			throw e;
		}
	}

	/**
	 * Return the file path at node.
	 */
	public static String retriveFileNameFromNode() {
		SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		Object pmFileNameObject = resource.getAdapter().getAttribute(PM_FILE_NAME, null);
		return pmFileNameObject != null ? pmFileNameObject.toString() : "";
	}

	public static void setAttribute(String oid, Object value) {
		SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		try {
			resource.getAdapter().setAttribute(oid, value, null);
		} catch (AttributeOperationException e) {
			throw ParseDataException.create(String.format("Set value for attributes [%s] failed ", oid), e);
		}
	}

	private static Object readAttribute(String oid) {
		SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		return resource.getAdapter().getAttribute(oid, null);
	}

}
