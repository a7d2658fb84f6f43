package no.dravivio.client.gui.feedback;

// SKELETON (views)
public interface IFeedbackStateListener 
{
}
