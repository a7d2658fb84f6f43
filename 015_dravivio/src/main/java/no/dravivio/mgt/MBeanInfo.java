package no.dravivio.mgt;

public class MBeanInfo implements java.io.Serializable {
}
