package no.dravivio.mgt.db;

/**
 * Hands out the object ids of MBeans created without one. The ids are unique in the process,
 * and start from the time of the first use so that they do not repeat the ids of an earlier
 * run.
 */
public class OidGenerator {

  private static final OidGenerator instance = new OidGenerator();

  /**
   * Starts at the clock, so a new run begins above an earlier run that handed out fewer ids than
   * the milliseconds that passed between the two.
   */
  private long next = System.currentTimeMillis();

  private OidGenerator() {
  }

  public static OidGenerator getInstance() {
    return instance;
  }

  /**
   * @return a new object id
   */
  public synchronized String getOid() {
    // Synchronized, so that no two callers get the same id.
    return Long.toString(next++);
  }
}
