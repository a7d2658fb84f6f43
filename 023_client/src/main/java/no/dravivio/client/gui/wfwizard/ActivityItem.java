package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public class ActivityItem 
{
}
