package no.dravivio.mgt.notification;

public class Duration implements java.io.Serializable {
}
