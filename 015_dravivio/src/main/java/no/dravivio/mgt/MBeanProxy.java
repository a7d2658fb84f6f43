package no.dravivio.mgt;

public class MBeanProxy {
}
