package no.dravivio.mgt.notification.filter;

public class EventRIDFilter extends RIDFilter {
}
