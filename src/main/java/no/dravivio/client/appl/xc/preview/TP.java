package no.dravivio.client.appl.xc.preview;

/**
 * A labelled termination point of a preview diagram: the id is the key of the label text in the
 * model's cbklm map, and x and y place the label as an offset from the centre of the image.
 */
public class TP {
    public String id;
    /**
     * x and y are offsets from the image centre, so negative values are valid.
     */
    public int x;
    public int y;

    public TP(String id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
