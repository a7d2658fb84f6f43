package no.dravivio.mgt;

public interface MBeanContextProvider {
}
