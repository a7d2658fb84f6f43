package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class DesktopWindowBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
