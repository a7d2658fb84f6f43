package no.dravivio.mgt.notification;

public class KeyFilterContainer {
}
