package no.dravivio.mgt;

/**
 * A dynamic MBean that does not outlive the session it is made in. Relations to it are
 * made transient, see {@link MBeanContainer#isTransientMBean(MOID)}.
 */
public class TransientDynamicMBean extends DefaultDynamicMBean {

  /**
   * Adds nothing to DefaultDynamicMBean; its type alone sets it apart as transient.
   */
  public TransientDynamicMBean(MBeanInfo info) {
    super(info);
  }
}
