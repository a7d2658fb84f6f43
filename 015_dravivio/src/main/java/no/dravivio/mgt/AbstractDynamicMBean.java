package no.dravivio.mgt;

public abstract class AbstractDynamicMBean extends DefaultMo implements DynamicMBean {
}
