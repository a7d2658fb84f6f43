package no.dravivio.client.gui.wfwizard;

// SKELETON (views)
public abstract class EnhancedSummaryPage extends no.dravivio.client.gui.wfwizard.pages.SummaryPage
{
}
