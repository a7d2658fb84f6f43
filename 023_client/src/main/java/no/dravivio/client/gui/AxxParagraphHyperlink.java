package no.dravivio.client.gui;

// SKELETON
public class AxxParagraphHyperlink extends AxxParagraph
{
}
