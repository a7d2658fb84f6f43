package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class FormAppsBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
