package no.dravivio.mgt.notification.filter;

public class AlarmRIDFilter extends RIDFilter {
}
