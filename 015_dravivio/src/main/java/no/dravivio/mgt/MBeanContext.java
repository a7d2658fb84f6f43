package no.dravivio.mgt;

public interface MBeanContext {
}
