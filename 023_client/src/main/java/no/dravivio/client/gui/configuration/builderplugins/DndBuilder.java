package no.dravivio.client.gui.configuration.builderplugins;

// SKELETON (views)
public class DndBuilder extends no.dravivio.common.resource.ResourceBuilder
{
}
