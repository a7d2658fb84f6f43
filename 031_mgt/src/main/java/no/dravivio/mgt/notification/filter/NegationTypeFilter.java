package no.dravivio.mgt.notification.filter;

public class NegationTypeFilter extends TypeFilter {
}
