package no.dravivio.mgt;

public interface AxxMBTableMBean {
}
