package no.dravivio.mgt;

public interface MBeanRepository {
}
