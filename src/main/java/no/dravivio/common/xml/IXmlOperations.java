package no.dravivio.common.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Pairs tag handler lookup with building a DOM element for a tag.
 */
public interface IXmlOperations
{
 
    /**
     * Check if a handler is mapped to the supplied
     * xml tag.
     * 
     * @param tag into xml dom
     * @return handler mapped to tag
     */
    public XmlTagHandler getXmlHandler(String tag);

    /**
     * Return a DOM containing info needed for tag
     * @param document
     * @param tag
     */
    public Element getDOM(Document document, String tag);
    
}
