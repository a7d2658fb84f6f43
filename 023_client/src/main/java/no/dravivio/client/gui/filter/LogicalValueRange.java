package no.dravivio.client.gui.filter;

// SKELETON (views)
public class LogicalValueRange 
{
}
