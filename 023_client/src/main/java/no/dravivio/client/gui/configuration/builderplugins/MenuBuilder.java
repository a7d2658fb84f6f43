package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class MenuBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
