package no.dravivio.client.gui;

// SKELETON
public interface IContentObject
{
}
