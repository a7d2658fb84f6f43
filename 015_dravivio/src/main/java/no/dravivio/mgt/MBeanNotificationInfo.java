package no.dravivio.mgt;

public class MBeanNotificationInfo implements java.io.Serializable {
}
