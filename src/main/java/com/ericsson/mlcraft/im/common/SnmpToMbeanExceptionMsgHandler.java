package com.ericsson.mlcraft.im.common;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.client.appl.formviewer.exception.ISnmpToMbeanExceptionMsg;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * This handler replaces some exception messages
 * which propagate from SNMP to MBean and down to GUI
 * as unclear messages.
 */
public class SnmpToMbeanExceptionMsgHandler implements ISnmpToMbeanExceptionMsg {
  private static final TranslationManager transMan = TranslationManager.getInstance();
  public static final String FAILED_TO_WRITE_MSG = transMan.getString("$MLCraftCommon.FAILED_TO_WRITE_MSG");
  public static final String FAILED_TO_READ_MSG = transMan.getString("$MLCraftCommon.FAILED_TO_READ_MSG");
  public static final String FAILED_TO_WRITE_MSG_COM = transMan.getString("$MLCraftCommon.FAILED_TO_WRITE_MSG_COM");
  public static final String FAILED_TO_READ_MSG_COM = transMan.getString("$MLCraftCommon.FAILED_TO_READ_MSG_COM");
  private static Properties props = ApplicationRunner.getCurrentProfile().getProperties();

  /**
   * Replaces the message of an exception raised by an SNMP get or set request
   * with a more informative one.
   *
   * @param originalException original exception
   * @return if does not need to handle exception returns originalException
   * unchanged otherwise returns new exception with appropriate exception message
   */
  @Override
  public Throwable changeExceptionMsg(Throwable originalException) {
    // Only exceptions whose message attributes mark a Get or Set request are rewritten. All others
    // are returned unchanged.
    if (originalException instanceof RemoteException) {

      RemoteException remoteException = (RemoteException) originalException;
      Map mMap = remoteException.getMsg().getAttributes();
      if (mMap != null && !mMap.isEmpty()) {

        if ("Get".equals(mMap.get("Request_Type"))) {
          return new RemoteException(FAILED_TO_READ_MSG, originalException);
        } else if ("Set".equals(mMap.get("Request_Type"))) {
          // The response text is lower-cased so both spellings of "no access" are matched without
          // regard to case.
          String snmpResponseMessage = new String(originalException.getMessage().toLowerCase());

          /*
           * Try to see if exception happened because of license problems,
           * in that case output message should be something like:
           * "The application has no write access to the MO attribute 'XXX:...' in a node due to missing license"
           */
           if (isNodeValidationSupported()) {
            // Try to fetch remote error from node.
            String reqId = mMap.get("RequestID").toString();
            Throwable wrappedError = getRemoteErrorFromNode(reqId, FAILED_TO_WRITE_MSG, originalException);
            // No error found on node and the response indicates missing access: report missing license
            if (wrappedError.getMessage().equals(FAILED_TO_WRITE_MSG) && 
                    (snmpResponseMessage.contains("no access") || snmpResponseMessage.contains("noaccess"))) {
              return new RemoteException(transMan.getString("$LICENSE_MISSING_MESSAGE"), originalException);
            } else {
              // got real error from node, return it.
              return wrappedError;
            }
          } else if (snmpResponseMessage.contains("no access") || snmpResponseMessage.contains("noaccess")) {
            return new RemoteException(transMan.getString("$LICENSE_MISSING_MESSAGE"), originalException);
          } else {
            return new RemoteException(FAILED_TO_WRITE_MSG, originalException);
          }
        }
      }

    } else if (originalException instanceof CommunicationException) {

      CommunicationException communicationException = (CommunicationException) originalException;
      Map mMap = communicationException.getMsg().getAttributes();
      if (mMap != null && !mMap.isEmpty()) {

        if ("Get".equals(mMap.get("Request_Type"))) {
          // The communication variants carry no cause, unlike the remote ones.
          return new CommunicationException(FAILED_TO_READ_MSG_COM);
        } else if ("Set".equals(mMap.get("Request_Type"))) {
          return new CommunicationException(FAILED_TO_WRITE_MSG_COM);
        }
      }
    }
    return originalException;
  }

  /**
   * The result is cached for the life of the process after the first lookup and is never
   * refreshed. Access is unsynchronized, so two threads may both query the node once.
   */
  private static Boolean isNodeValidationSupported = null;
  private static boolean isNodeValidationSupported() {
    if (isNodeValidationSupported == null) {
      String snmpErrConfigVariant = props.getProperty("MOID.SnmpErrConfigVariant", null);
      SnmpResource res = (SnmpResource)SnmpUtil.getSnmpResource();
      Object variant = res.getAdapter().getAttribute(snmpErrConfigVariant, null);
      // Support needs the variant attribute to be an Integer of at least 1. Another non-null type
      // throws ClassCastException.
      isNodeValidationSupported = (variant != null) && (((Integer)variant) >= 1);
    }
    return isNodeValidationSupported;
  }

  /**
   * 
   * @param reqId  id of previous request.
   * @param msg    message to return if SNMP table doesn't contain reference to error.
   * @param originalException exception to wrap in the returned RemoteException
   * @return       a RemoteValidationException holding the error messages from the node,
   *               otherwise a RemoteException.
   */
  private static Throwable getRemoteErrorFromNode(String reqId, String msg, Throwable originalException) {
    SnmpResource res = (SnmpResource)SnmpUtil.getSnmpResource();
    
    SnmpAdapter snmp =  res.getAdapter();
    String snmpErrConfigStatusEntry = props.getProperty("MOID.SnmpErrConfigStatusEntry", null);
    String snmpErrConfigStatus      = props.getProperty("MOID.SnmpErrConfigStatus",      null);
    try {
      // Reads the error-status table rows indexed by the request id of the failed set.
      SnmpTable table = snmp.getIndexTable(snmpErrConfigStatusEntry, snmpErrConfigStatus, reqId + "", null);
      if (table.getRowCount() <= 0) {
        
        // No error entry for this request; fall back to the given message
        return new RemoteException(msg, originalException);
      } else {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < table.getRowCount(); r++) {
          List<Object> row = table.getRow(r);
          Object message = snmp.getAttribute(snmpErrConfigStatus + "." + row.get(0).toString(), null);
          // Duplicate messages are skipped by a substring check, so a message contained in an
          // earlier one is also dropped.
          if (message != null  && !(sb.toString().contains(message.toString()))) {
            sb.append(message);
            sb.append(System.getProperty("line.separator"));
          }
        }
        return new RemoteValidationException(sb.toString());
      }
    } catch (Exception e) {
      // A RemoteException raised while reading the table is passed on in place of the fallback
      // message.
      if (e instanceof RemoteException) {
        return e;
      }
      return new RemoteException(msg, originalException);
    }
  }

  private static SnmpToMbeanExceptionMsgHandler instance =  null;

  private SnmpToMbeanExceptionMsgHandler () {
  }

  public static synchronized SnmpToMbeanExceptionMsgHandler getInstance() {
    if (instance == null) {
      instance = new SnmpToMbeanExceptionMsgHandler();
    }
    return instance;
  }

  /**
   * Logs the exception and shows it to the user in a dialog.
   */
  @Override
  public void handleSaveException(Throwable t, ApplicationContext appContext) {
    handleSaveException(t, appContext, null);
  }

  public void handleSaveException(Throwable t, ApplicationContext appContext, String remoteErrorTitle) {
    // Validation errors come from the node, so they are shown under the caller's title and logged
    // only at debug level.
    if(t instanceof RemoteValidationException) {
      Logger.getLogger().debug(t);
      appContext.showErrorDialog(remoteErrorTitle, t.getMessage());
    } else if(t instanceof RemoteException) {
      Logger.getLogger().error(transMan.getString("$UNABLE_TO_SAVE_CHANGES"), t);
      appContext.showErrorDialog(t.getMessage());
    } else {
      Logger.getLogger().error(transMan.getString("$UNABLE_TO_SAVE_CHANGES"), t);
      appContext.showExceptionDialog(null, t);
    }
  }
}
