package no.dravivio.mgt.notification;

public class Notification implements java.io.Serializable {
}
