package no.dravivio.bs.gvp;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The content of a map document as it is handed to the GVProvider: the map DOM written out as XML
 * (UTF-8), so that it can be passed to the server.
 */
public class MapData implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] xml;

    /**
     * @param document The map document.
     * @throws TransformerException if the document can not be written out.
     */
    public MapData(Document document) throws TransformerException {
        // Each MapData makes its own Transformer, so none is shared between threads.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The encoding must stay UTF-8, because getBytes promises UTF-8 and the stored map is read
        // back from these bytes.
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        // The bytes are kept rather than the DOM, so that the object can be serialized; DOM nodes
        // are not Serializable.
        xml = out.toByteArray();
    }

    /**
     * @return The map document as UTF-8 encoded XML.
     */
    public byte[] getBytes() {
        // Returns the held array itself, so a caller that writes into it changes this MapData.
        return xml;
    }
}
