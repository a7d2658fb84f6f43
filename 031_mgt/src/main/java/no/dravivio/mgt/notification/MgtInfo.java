package no.dravivio.mgt.notification;

public class MgtInfo {
}
