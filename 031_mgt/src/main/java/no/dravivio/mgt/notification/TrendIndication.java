package no.dravivio.mgt.notification;

public class TrendIndication implements java.io.Serializable {
}
