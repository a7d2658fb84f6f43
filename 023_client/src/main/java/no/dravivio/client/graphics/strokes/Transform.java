package no.dravivio.client.graphics.strokes;

// SKELETON (views)
public interface Transform 
{
}
