package no.dravivio.mgt.constrfac;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintFactory;
import no.dravivio.common.val.ConstraintFactoryContext;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;

/**
 * A constraint factory that builds its constraint from the ManagedResource whose constraint
 * repository asks for it. The constraint made for a resource is kept for reuse when a time
 * to live or a time to idle is configured: it is made anew once it is older than the time to
 * live, or has not been asked for during the time to idle.
 * @see ResourceConstraintFactoryContext
 */
public abstract class ResourceConstraintFactory implements ConstraintFactory {

  private static Logger log = Logger.getLogger("mgt.constrfac.ResourceConstraintFactory");

  private String constraintId;

  private Map<String, String> parameters = new HashMap<String, String>();

  /** seconds, 0 for no limit */
  private int timeToLive = 0;

  /** seconds, 0 for no limit */
  private int timeToIdle = 0;

  /** The constraints kept, by resource. */
  private Map<ManagedResource, CacheEntry> cache = new HashMap<ManagedResource, CacheEntry>();

  /**
   * Builds the constraint for the resource.
   * @param resource the resource whose constraint repository asks for the constraint
   * @param repository that repository
   * @return the constraint, with the id of this factory
   */
  public abstract AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository);

  public AxxValueConstraint createConstraint(ConstraintFactoryContext context) {
    // A context of another kind, or null, gives a null constraint with a warning instead of an
    // exception.
    if (!(context instanceof ResourceConstraintFactoryContext)) {
      log.warn("Constraint factory " + constraintId + " used without a resource context");
      return null;
    }
    ManagedResource resource = ((ResourceConstraintFactoryContext) context).getResource();
    // Limits of 0 or below turn caching off entirely, so every call builds a new constraint.
    if (timeToLive <= 0 && timeToIdle <= 0) {
      return createConstraint(resource, context.getRepository());
    }
    // Taken before the build, so created and lastAccess mark the start of the request.
    long now = System.currentTimeMillis();
    synchronized (cache) {
      CacheEntry entry = cache.get(resource);
      if (entry != null && !entry.isExpired(now)) {
        // Only a hit resets lastAccess, so idle time counts from the last hit.
        entry.lastAccess = now;
        // Callers get a clone, so they cannot change the cached constraint.
        return (AxxValueConstraint) entry.constraint.clone();
      }
    }
    // Built outside the lock, so a slow build does not block other resources. Two threads may both
    // build for one resource, and the last put wins.
    AxxValueConstraint con = createConstraint(resource, context.getRepository());
    synchronized (cache) {
      if (con != null) {
        cache.put(resource, new CacheEntry(con, now));
        // The cache keeps the original and the caller gets a clone.
        con = (AxxValueConstraint) con.clone();
      } else {
        // A null result drops any old entry for the resource, so an expired constraint is not
        // kept.
        cache.remove(resource);
      }
    }
    return con;
  }

  public String getConstraintId() {
    return constraintId;
  }

  public void setConstraintId(String id) {
    this.constraintId = id;
  }

  public void addParameterValue(String parameterName, String value) {
    parameters.put(parameterName, value);
  }

  public String getParameterValue(String parameterName) {
    return parameters.get(parameterName);
  }

  public void setTimeToLive(int seconds) {
    this.timeToLive = seconds;
  }

  public void setTimeToIdle(int seconds) {
    this.timeToIdle = seconds;
  }

  /**
   * A non-static class reads the factory's current limits, so changing timeToLive or timeToIdle
   * affects entries already cached.
   */
  private class CacheEntry {
    private final AxxValueConstraint constraint;
    private final long created;
    private long lastAccess;

    CacheEntry(AxxValueConstraint constraint, long now) {
      this.constraint = constraint;
      this.created = now;
      this.lastAccess = now;
    }

    boolean isExpired(long now) {
      // Seconds become milliseconds in long arithmetic. In int, values above 2147483 seconds would
      // overflow. Example: timeToLive 60 expires an entry once more than 60000 ms have passed
      // since created.
      return (timeToLive > 0 && now - created > timeToLive * 1000L)
          || (timeToIdle > 0 && now - lastAccess > timeToIdle * 1000L);
    }
  }
}
