package no.dravivio.mgt;

public interface MBean {
}
