package no.dravivio.mgt;

public class MBeanOperationInfo implements java.io.Serializable {
}
