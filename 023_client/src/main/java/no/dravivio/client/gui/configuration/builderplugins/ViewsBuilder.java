package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class ViewsBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
