package no.dravivio.mgt;

public class DefaultDynamicMBean extends AbstractDynamicMBean {
 public DefaultDynamicMBean(MBeanInfo info) {}
}
