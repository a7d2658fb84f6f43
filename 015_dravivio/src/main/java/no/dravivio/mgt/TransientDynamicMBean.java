package no.dravivio.mgt;

public class TransientDynamicMBean extends DefaultDynamicMBean {
 public TransientDynamicMBean(MBeanInfo info) {super(info);}
}
