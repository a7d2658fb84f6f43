package com.ericsson.mlcraft.im.common.ftp;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MoAttributeList;

/**
 * Validates FTP server settings before save and tells the user after save if the server stopped or
 * needs a restart.
 */
public class FtpConfCallback extends FormSaveCallback {


  private static final String       ATTR_STARTUP_ENABLED  = "StartupEnabled";

  private static final String       ATTR_USER_NAME        = "DefaultUserName";

  private static final String       ATTR_PASSWORD         = "DefaultUserPassword";

  private static final String       ATTR_PORT             = "Port";

  private static final String       ATTR_ROOT             = "Root";

  private static final String       ATTR_PASSIVE_PORTS    = "PassivePorts";

  /**
   * Static, so the running state captured in preSave is shared by every instance and read back in
   * postSave.
   */
  private static boolean            FTPWasRunning         = false;

  private static final int          MINIMAL_PASSAIVE_NUMBER = 2;

  private static final int          MAX_PASSIVE_PORT = 65535;

  private static final int          MIN_PASSIVE_PORT = 1024;

  /** {@inheritDoc} */
  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] moalList) {

    // Checks run in a fixed order and stop at the first failure, showing a single error dialog.
    // Only the first attribute list is checked.
    if (moalList.length > 0) {
      MLCraftFormViewer fw = null;

      if (appContext instanceof MLCraftFormViewerApplicationContext) {
        // fw stays null outside an MLCraftFormViewer context, and then the root field is treated
        // as not edited below.
        fw = (MLCraftFormViewer) appContext.getDesktopWindow();
      }

      if ((moalList[0].getAttribute(ATTR_USER_NAME).getValue().toString()).compareTo("anonymous") == 0)
      {
  
        appContext.showErrorDialog("$Ftp.ERROR_USERNAME_ANONYMOUS");
        
        return false;
      }

      if (moalList[0].getAttribute(ATTR_USER_NAME).getValue().toString().length() <= 0) {
        appContext.showErrorDialog("$Ftp.ERROR_USERNAME_EMPTY");
        return false;
      }

      if (!moalList[0].getAttribute(ATTR_USER_NAME).getValue().toString().matches("^[a-zA-Z0-9_\\-@\\.]+$")) {
        appContext.showErrorDialog("$Ftp.ERROR_USERNAME_INVALID_CHARS");
        return false;
      }
      if (moalList[0].getAttribute(ATTR_PASSWORD).getValue().toString().length() <= 0) {
        appContext.showErrorDialog("$Ftp.ERROR_PASSWORD_EMPTY");
        return false;
      }
      if (!moalList[0].getAttribute(ATTR_PASSWORD).getValue().toString().matches("^[a-zA-Z0-9_\\-@\\.]+$")) {
        appContext.showErrorDialog("$Ftp.ERROR_PASSWORD_INVALID_CHARS");
        return false;
      }

      int port = ((Integer) moalList[0].getAttribute(ATTR_PORT).getValue()).intValue();
      if (port <= 0 || port > MAX_PASSIVE_PORT) {
        appContext.showErrorDialog("$Ftp.ERROR_PORT_INVALID");
        return false;
      }

      String passivePorts = moalList[0].getAttribute(ATTR_PASSIVE_PORTS).getValue().toString();

      // Only a rough shape check. The range, count and content checks below do the real
      // validation.
      if (!passivePorts.matches("^(\\d{0,}|(\\d{1,}\\-\\d{0,}){0,}|(\\d{0,}\\-\\d{1,})){1}[(,(\\d{1,}\\-\\d{0,}){0,}|(\\d{0,}\\-\\d{1,})){0,}(,\\d{1,}){0,}]{0,}$")
          || passivePorts.matches("\\s+")) {
        appContext.showErrorDialog("$Ftp.ERROR_PASSIVE_PORTS_INVALID");
        return false;
      }
      // Rejects input made only of '-' and ',' characters, such as "-,-".
      if (!isContainsInteger(passivePorts)) {
     
        appContext.showErrorDialog("$Ftp.ERROR_PASSIVE_PORTS_CHARS");

        return false;
      }
      if (!isValidPassPorts(passivePorts)) {
       
        appContext.showErrorDialog("$Ftp.ERROR_PASSIVE_INVALID");
        return false;

      }
      if (!isPassivePorts(passivePorts)) {
          
        appContext.showErrorDialog("$Ftp.ERROR_PASSIVE_NUM");
        return false;
      }

      if (moalList[0].getAttribute(ATTR_ROOT).getValue().toString().length() <= 0) {
        appContext.showErrorDialog("$Ftp.ERROR_HOME_EMPTY");
        return false;
      }
      // ftpProxy stays null if proxy creation fails, and it is used below without a check.
      IFileHandler ftpProxy = null;

      try {
        ftpProxy = (IFileHandler) MBeanProxy.createInstance(moalList[0].getMOID(), MgtUtil.getInstance()
            .getMgtService());
      } catch (ClassNotFoundException ex) {
        Logger.getLogger().warn(ex);
      }

      String ftpRoot = moalList[0].getAttribute(ATTR_ROOT).getValue().toString();
      // The value as typed is kept for error messages, while ftpRoot may be turned into a path
      // under the home directory.
      String ftpRootFieldValue = moalList[0].getAttribute(ATTR_ROOT).getValue().toString();

      boolean isRootEditd = fw != null && fw.getModel().getNode(ATTR_ROOT).isEdited();
      boolean isRootRelative = FileUtil.isRelativePath(ftpRoot);

      if (isRootRelative)
      {
        if (isRootEditd)
        {
          appContext.showMessageDialog("Ftp Configuration", "You are specifying a relative path as a root folder.");
        }

        // Relative roots are resolved against the home directory before the existence, directory
        // and permission checks.
        ftpRoot = no.dravivio.common.Globals.getHomeDir() + File.separator + ftpRoot;
      }

      if (!ftpProxy.exists(ftpRoot))
      {
        String error1 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_MISSING1");
        String error2 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_MISSING2");
        
        appContext.showErrorDialog(error1 + ftpRootFieldValue + error2);

        return false;
      }

      if (!ftpProxy.isDirectory(ftpRoot))
      {
        String error1 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_NOT_DIR1");
        String error2 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_NOT_DIR2");
        
        appContext.showErrorDialog(error1 + ftpRootFieldValue + error2);

        return false;
      }

      if (!(ftpProxy.isReadable(ftpRoot) && ftpProxy.isWriteable(ftpRoot)))
      {
        String error1 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_WRONG_RIGHTS1");
        String error2 = TranslationManager.getInstance().getString("$Ftp.ERROR_HOME_WRONG_RIGHTS2");
        
        appContext.showErrorDialog(error1 + ftpRootFieldValue + error2);
        return false;
      }

    }

    if (!super.validate(appContext, moalList)) {
      return false;
    }

    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void preSave(ApplicationContext appContext, MoAttributeList[] moal) {

    if (moal != null) {
      IFtpRunning ftpProxy = null;

      try {
        ftpProxy = (IFtpRunning) MBeanProxy.createInstance(moal[0].getMOID(), MgtUtil.getInstance().getMgtService());
      } catch (ClassNotFoundException ex) {
        Logger.getLogger().warn(ex);
      }
      if (ftpProxy != null) {
        // Records whether the server was running before save, so postSave can detect a change in
        // state.
        FtpConfCallback.FTPWasRunning = ftpProxy.getEnabled();
      }
    }
    super.preSave(appContext, moal);
  }

  /** {@inheritDoc} */
  @Override
  public void postSave(ApplicationContext appContext, MoAttributeList[] moal) {
    super.postSave(appContext, moal);

    if (moal != null) {
      IFtpRunning ftpProxy = null;

      try {
        ftpProxy = (IFtpRunning) MBeanProxy.createInstance(moal[0].getMOID(), MgtUtil.getInstance().getMgtService());
      } catch (ClassNotFoundException ex) {
        Logger.getLogger().warn(ex);
      }

      // A change in running state while ports were part of the save means the server stopped. The
      // form is refreshed in an MLCraftFormViewer context.
      if ((ftpProxy != null) && (ftpProxy.getEnabled().booleanValue() != FTPWasRunning)

          && (moal[0].getAttribute(ATTR_PASSIVE_PORTS) != null || moal[0].getAttribute(ATTR_PORT) != null)) {
        appContext.showMessageDialog("$Ftp.CONFIG_STOPPED");

        MLCraftFormViewer fw = null;

        if (appContext instanceof MLCraftFormViewerApplicationContext) {
          fw = (MLCraftFormViewer) appContext.getDesktopWindow();
        }
        if (fw != null) {
          fw.refresh();
        }
      } else if ((ftpProxy != null)

          && ftpProxy.getEnabled() && !(moal.length == 1 && moal[0].getAttribute(ATTR_STARTUP_ENABLED) != null)) {

        appContext.showMessageDialog("$Ftp.CONFIRM_RESTART");

      }
    }

  }

  /**
   * Parses the range to the valide rang, which means it will pick biggest and
   * smalest numbers
   * 
   * @param passivePortsArrayElement
   *          each element of passive port array.
   * @return String of biggest and smalest number of each element of passive
   *         port arry element
   */
  public String parseToValideRange(String passivePortsArrayElement) {
    // Normalises one comma-separated item. For example "300-200" gives "200-300", "200-" gives
    // "200-65535", "-200" gives "1-200", "0" gives "1024-65535" and "200" gives "200". Extra
    // numbers such as "5-1-9" reduce to "1-9". A non-numeric part throws NumberFormatException,
    // and an item that is only "-" throws on the empty list.
    String ret = "";
    List<Integer> inputNumber = new ArrayList<Integer>();
    String[] rengeStr = passivePortsArrayElement.split("-");
    for (int i = 0; i < rengeStr.length; i++) {
      if (rengeStr[i].length() > 0) {
        inputNumber.add(Integer.parseInt(rengeStr[i]));
      }
    }
    Collections.sort(inputNumber);

    if (inputNumber.size() > 1) {
    	/* more than one number: use the smallest and the largest as the range. */
      ret = inputNumber.get(0) + "-" + inputNumber.get(inputNumber.size() - 1);

      /* this range has just one number and ends with '-'. Like '200-'.
  	  * best range can be like '200-65535'.*/
    } else if (inputNumber.size() == 1 && passivePortsArrayElement.indexOf('-') > 0) 
    {
      ret = inputNumber.get(0) + "-" + MAX_PASSIVE_PORT;

      /* this range has just one number and starts with '-'. like '-200' */
    } else if (inputNumber.size() == 1 && passivePortsArrayElement.indexOf('-') == 0) 
    {
      ret = "1-" + inputNumber.get(0);

      /* this range is just '0', means put all of ranges.(1024-65535) */
    } else if (inputNumber.size() == 1 && inputNumber.get(0).intValue() == 0) 
    {
      ret = MIN_PASSIVE_PORT + "-" + MAX_PASSIVE_PORT;

      /* this range has just only one number. that will be picked. like '200'. */
    } else 
    {
      ret = inputNumber.get(0).toString();
    }
    return ret;
  }

  /**
   * Check is passive ports numbers valid with 2 or more unique port numbers.
   * 
   * @param passivePorts
   *          string of passive ports numbers
   * @return true if input number is valid and false if input number is not
   *         valid
   */
  public Boolean isPassivePorts(String passivePorts) {

    if (passivePorts.length() == 0) {
      return false;
    }
    // Empty items between commas are skipped before the ranges are expanded.
    String[] passivePortsArray = passivePorts.split(",");
    ArrayList<String> validePort = new ArrayList<String>();

    for (int i = 0; i < passivePortsArray.length; i++) {
      if (!passivePortsArray[i].trim().equals("")) {
        validePort.add(parseToValideRange(passivePortsArray[i].trim()));
      }
    }

    return isPassivePortsCountValid(validePort);

  }

  /**
   * Check is number valid or not
   * 
   * @param passivePorts
   * @return true if input number is valid or false if input number is not
   *         valid.
   * 
   */
  public Boolean isNumberValid(String passivePorts) {
    Boolean isValid = false;
    // Only one-character strings take the single-number branch. A bare multi-digit port such as
    // "2000" goes through split, so start and end are the same, which gives the same result.
    if (passivePorts.length() == 1) {

      if (Integer.parseInt(passivePorts) < MIN_PASSIVE_PORT || Integer.parseInt(passivePorts) > MAX_PASSIVE_PORT) {
        return isValid;
      } else {
        isValid = true;
        return isValid;
      }
    } else {

      String[] array = passivePorts.split("-");

      int start = Integer.parseInt(array[0]);

      int end = Integer.parseInt(array[array.length - 1]);

      if (start < MIN_PASSIVE_PORT || start > MAX_PASSIVE_PORT || end < MIN_PASSIVE_PORT || end > MAX_PASSIVE_PORT) {
        return isValid;
      } else {
        isValid = true;
        return isValid;
      }

    }
  }

  /**
   * check is passive ports count valid or not. Passive ports count must be >= 2
   * 
   * @param validePort
   *          ArrayList<String> that contains valid passive port numbers
   * @return true if valid passive port count is >=2, or false if not.
   * */
  private Boolean isPassivePortsCountValid(ArrayList<String> validePort) {
    // Every port in every range is added to a set, so overlaps and duplicates count once. For
    // example "1024,1024" counts 1 and fails, while "1024-1025" counts 2 and passes.
    Set<Integer> ports = new HashSet<Integer>();

    Iterator<String> iter = validePort.iterator();
    while (iter.hasNext()) {
      String str = iter.next();
      String[] arr = str.split("-");

      int min = Integer.parseInt(arr[0]);
      int max = Integer.parseInt(arr[arr.length - 1]);

      for (int i = min; i <= max; i++) {
        ports.add(i);
      }

    }
    if (ports.size() >= MINIMAL_PASSAIVE_NUMBER) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * check is passive ports contains integer.
   * 
   * @param passivePorts
   *          a string of passive prots, each port number has delimeter
   * @return true for contains integer in the string and false foe non number
   *         only input
   * */

  private Boolean isContainsInteger(String passivePorts)
  {
    Boolean isContainsInteger = true;
    int count = 0;
    for (int index = 0; index < passivePorts.length(); index++)
    {
      // Non-short-circuit OR; both comparisons always run, with the same result as ||.
      boolean isContaiinDelimiter = passivePorts.charAt(index) == '-' | passivePorts.charAt(index) == ',';

      if (isContaiinDelimiter)
      {
        count++;
      }
    }

    // An empty string also matches here, since 0 delimiters equals length 0.
    if (count == passivePorts.length())
    {
      isContainsInteger = false;
    }
    return isContainsInteger;
  }

  /**
   * check is passive ports valid
   * 
   * @param passivePorts
   *          a string of passive prots, each port number has delimeter
   * @return true for valid passive ports
   * 
   * */

  public Boolean isValidPassPorts(String passivePorts) {

    String[] passivePortsArray = passivePorts.split(",");

    // Starts false, so input with no non-empty items fails. Any one item out of 1024 to 65535
    // fails the whole list.
    Boolean isValid = false;

    for (int i = 0; i < passivePortsArray.length; i++)
    {
      if (!passivePortsArray[i].trim().equals(""))
      {
        if (!isContainsInteger(passivePortsArray[i].trim()))
        {
          isValid = false;
          break;
        }
        String temp = parseToValideRange(passivePortsArray[i].trim());
        if (isNumberValid(temp))
          isValid = true;
        else
        {
          isValid = false;
          break;
        }
      }

    }
    return isValid;

  }

}
