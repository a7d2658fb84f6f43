package no.dravivio.mgt.context;

/**
 * The cache context of the running thread. Reads done by a thread in a context may be served
 * from, and kept in, the cache of that context.
 */
public class CacheContext {

  /**
   * One value per thread. Threads started from this one do not inherit it.
   */
  private static final ThreadLocal<CacheContextInfo> current = new ThreadLocal<CacheContextInfo>();

  /**
   * The context of the running thread, or null when it runs in none.
   */
  public static CacheContextInfo getContext() {
    // Null until setContext is called on this thread.
    return current.get();
  }

  /**
   * Makes the running thread run in the context; null ends the context of the thread.
   */
  public static void setContext(CacheContextInfo info) {
    if (info == null) {
      // remove drops the thread's entry, so a pooled thread does not carry the context into its
      // next task.
      current.remove();
    } else {
      current.set(info);
    }
  }
}
