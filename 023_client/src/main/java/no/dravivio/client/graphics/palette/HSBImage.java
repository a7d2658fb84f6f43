package no.dravivio.client.graphics.palette;

// SKELETON (views)
public class HSBImage extends java.awt.image.BufferedImage
{
}
