package no.dravivio.client.gui;

// SKELETON
public class MenuMerger
{
}
