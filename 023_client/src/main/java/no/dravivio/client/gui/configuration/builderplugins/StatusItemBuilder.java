package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class StatusItemBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
