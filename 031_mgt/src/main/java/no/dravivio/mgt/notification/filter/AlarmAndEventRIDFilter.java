package no.dravivio.mgt.notification.filter;

public class AlarmAndEventRIDFilter extends RIDFilter {
}
