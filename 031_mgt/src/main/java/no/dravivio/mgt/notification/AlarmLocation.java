package no.dravivio.mgt.notification;

public class AlarmLocation implements java.io.Serializable {
}
