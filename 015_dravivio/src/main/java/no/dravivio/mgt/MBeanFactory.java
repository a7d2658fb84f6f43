package no.dravivio.mgt;

public interface MBeanFactory {
}
