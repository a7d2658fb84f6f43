package no.dravivio.mgt;

public class MBeanAttributeInfo implements java.io.Serializable {
}
