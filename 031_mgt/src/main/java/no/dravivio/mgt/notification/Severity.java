package no.dravivio.mgt.notification;

public class Severity implements java.io.Serializable {
}
