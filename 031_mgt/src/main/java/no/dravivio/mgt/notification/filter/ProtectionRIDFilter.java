package no.dravivio.mgt.notification.filter;

public class ProtectionRIDFilter extends RIDFilter {
}
