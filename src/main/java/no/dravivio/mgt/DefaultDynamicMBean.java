package no.dravivio.mgt;

/**
 * The dynamic MBean used for every MBean class that has no implementation class of its own,
 * and the base class of those that have. All attribute handling is inherited, see
 * {@link AbstractDynamicMBean}.
 */
public class DefaultDynamicMBean extends AbstractDynamicMBean {

  public DefaultDynamicMBean(MBeanInfo info) {
    // All behaviour is inherited, so this constructor only hands over the info.
    super(info);
  }
}
