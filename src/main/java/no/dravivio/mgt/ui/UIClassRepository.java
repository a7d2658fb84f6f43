package no.dravivio.mgt.ui;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;

/**
 * Gives the UIClassInfos of the MBean classes, from the "ui" configuration of the equipment
 * type, or else from the default configuration.
 */
public class UIClassRepository {

  private static Logger log = Logger.getLogger("mgt.ui.UIClassRepository");

  /** The name of the configuration used for every equipment type. */
  private static final String DEFAULT_CONTAINER = "DEFAULT";

  private static UIClassRepository instance = null;

  /** The infos made for classes without configuration, by class name. */
  private final Map<String, UIClassInfo> defaults = new HashMap<String, UIClassInfo>();

  private UIClassRepository() {
  }

  public static synchronized UIClassRepository getInstance() {
    if (instance == null) {
      instance = new UIClassRepository();
    }
    return instance;
  }

  /**
   * The info of the class in the default configuration, or null.
   */
  public UIClassInfo get(String classname) {
    return get(classname, null, false);
  }

  /**
   * The info of the class for the equipment type, or null.
   */
  public UIClassInfo get(String classname, String eqId) {
    return get(classname, eqId, false);
  }

  /**
   * The info of the class for the equipment type; the default configuration is used when the
   * equipment type has none or eqId is null.
   * @param createDefault when true, a class without configuration gets an info with no
   * labels, the same one on every call; when false, null is returned for it
   */
  public UIClassInfo get(String classname, String eqId, boolean createDefault) {
    UIClassInfo result = null;
    ConfigTypeManager typemgr = null;
    try {
      typemgr = ConfigManager.Default.lookup().getTypeManager(ConfigManager.TYPE_UI_CONFIG);
    } catch (RuntimeException e) {
      log.warn("No ui configuration available", e);
    }
    if (typemgr != null) {
      if (eqId != null) {
        result = lookup(typemgr, eqId, classname);
      }
      if (result == null) {
        result = lookup(typemgr, DEFAULT_CONTAINER, classname);
      }
    }
    if (result == null && createDefault) {
      synchronized (defaults) {
        result = defaults.get(classname);
        if (result == null) {
          result = new UIClassInfo(classname, null, null);
          defaults.put(classname, result);
        }
      }
    }
    return result;
  }

  private UIClassInfo lookup(ConfigTypeManager typemgr, String containerName, String classname) {
    ConfigContainer cont = typemgr.getContainer(containerName, false);
    Object o = cont == null ? null : cont.get(classname);
    return o instanceof UIClassInfo ? (UIClassInfo) o : null;
  }
}
