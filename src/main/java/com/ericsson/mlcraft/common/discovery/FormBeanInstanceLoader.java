/*
 * Registers eight class-name patterns with its superclass when constructed, and answers an
 * instance search by passing the searched MOID to the inherited addInstance, so the result comes
 * from the search key itself rather than from a query. It also publishes class-name constants for
 * the X1 performance types and attribute-name constants for their fields; of the class constants,
 * X1Performance, X1Current15Min and X1Current24H are the ones registered here.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * instance loader with the responsibiliy to load/create specific instances of FormBeans
 */
public class FormBeanInstanceLoader extends MLNE_InstanceLoader implements IMC {

  /**
   * Full class names, usable wherever a pattern or class name is compared as a string.
   */
  public final static String CN_MLCRAFT_X1PERFORMANCE = "com.ericsson.mlcraft.im.common.performance.x1.X1Performance";

  public final static String CN_MLCRAFT_X1COMMON24H = "com.ericsson.mlcraft.im.common.performance.x1.X1Common24H";

  public final static String CN_MLCRAFT_X1CURRENT15MIN = "com.ericsson.mlcraft.im.common.performance.x1.X1Current15Min";

  public final static String CN_MLCRAFT_X1CURRENT24H = "com.ericsson.mlcraft.im.common.performance.x1.X1Current24H";

  public final static String CN_MLCRAFT_X1INTERVAL15MINTABLE = "com.ericsson.mlcraft.im.common.performance.x1.X1Interval15MinTable";

  public final static String CN_MLCRAFT_X1PREVIOUS15MIN = "com.ericsson.mlcraft.im.common.performance.x1.X1Previous15Min";

  public final static String CN_MLCRAFT_X1PREVIOUS24H = "com.ericsson.mlcraft.im.common.performance.x1.X1Previous24H";

  public final static String CN_MLCRAFT_X1RATIOPERFORMANCEDATA = "com.ericsson.mlcraft.im.common.performance.x1.X1RatioPerformanceData";

  public final static String ATTR_X1CURRENT24H_ELAPSEDTIMESTRING = "ElapsedTimeString";

  public final static String ATTR_X1INTERVAL15MINTABLE_DATE = "Date";

  public static final String ATTR_X1INTERVAL15MINTABLE_INTERVAL = "Interval";

  public static final String ATTR_X1INTERVAL15MINTABLE_TIME = "Time";

  public final static String ATTR_X1PERFORMANCE_THEX1INTERVAL15MINTABLE = "TheX1Interval15MinTable";

  /**
   * Patterns are registered at construction, so the loader is only useful once the constructor has
   * run.
   */
  public FormBeanInstanceLoader() {
    // Registration runs only here, because init is private and nothing else in the class calls it,
    // so every new loader carries the same fixed pattern set.
    init();
  }

  /**
   * registers the pattern(s) that this loader is "responsible for" to the super class
   */
  private void init() {
    // Patterns are full class names; ViewRadioPerformance's name is read from its class object, so
    // it follows that class if it is renamed.
    registerPattern("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformance");
    registerPattern(ViewRadioPerformance.class.getName());
    registerPattern(CN_MLCRAFT_X1PERFORMANCE);
    registerPattern("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData");
    registerPattern("com.ericsson.mlcraft.im.app.rl.common.perf.RFCurrent15min");
    registerPattern("com.ericsson.mlcraft.im.app.rl.common.perf.RFCurrent24h");
    registerPattern(CN_MLCRAFT_X1CURRENT15MIN);
    registerPattern(CN_MLCRAFT_X1CURRENT24H);
  }

  /**
   * adds the searched instance itself
   */
  protected MOIDList getInstances(MOID searchMoid) {
    // No lookup is done here; the result of addInstance for the searched MOID is returned as is.
    return addInstance(searchMoid);
  }

}
