package no.dravivio.mgt;

public interface DynamicMBean {
}
