package no.dravivio.client.gui;

// SKELETON
public class DefaultContextStore implements no.dravivio.common.ContextStore
{
}
