/*
 * Reads an attribute group XML file with the event-driven AxxSimpleXmlParser and rebuilds it as a
 * tree of AttributeGroupNode objects inside an AttributeGroupModel. parseDocument stores the
 * target model in a field. The inner Handler then turns each start tag into a node and attaches it
 * under the node on top of its stack.
 */
package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.io.FileReader;
import java.util.Map;
import java.util.Stack;

import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an attribute group file into an attribute group model.
 */
public class AttributeGroupParser {
    private AttributeGroupModel model;

    private class Handler extends DefaultHandler implements DocHandler {

        /**
         * Holds the open elements from the outermost one down to the current one; its top is the
         * parent for the next start tag.
         */
        private Stack<AttributeGroupNode> parent = new Stack<AttributeGroupNode>();

        /**
         * @see no.dravivio.common.xml.DocHandler#endElement(java.lang.String )
         */
        public void endElement(String tag) throws Exception {
            // Pops the element being closed, so its parent is on top again. For example, with
            // <a><b/></a>, b is pushed under a and popped at </b>, and a is popped at </a>.
            parent.pop();
        }

        /**
         * @see no.dravivio.common.xml.DocHandler#text(java.lang.String)
         */
        public void text(String text) throws Exception {
            // do nothing
        }

        /**
         * @see no.dravivio.common.xml.DocHandler#startElement(java.lang.String,
         *      java.util.Map)
         */
        public void startElement(String tag, Map<String, String> attributes)
                throws Exception {

            AttributeGroupNode item = new AttributeGroupNode(tag, attributes);
            // An empty stack means a top-level element, which goes into the model's own node list
            // instead of under a parent.
            if (!parent.empty()) {
                parent.peek().add(item);
            } else {
                model.add(item);
            }

            parent.push(item);
        }
    }

    public void parseDocument(String file, AttributeGroupModel model)
            throws Exception {
        // Stored in the field because the inner Handler reaches the model through it.
        this.model = model;

        FileReader is = new FileReader(file);
        AxxSimpleXmlParser p = new AxxSimpleXmlParser();
        p.parse(new Handler(), is);
        is.close();
    }

    public AttributeGroupModel parseDocument(String file) throws Exception {
        // The no-argument constructor already adds a root attributegroup node, so parsed top-level
        // elements are appended after it and getRoot still returns that first node.
        model = new AttributeGroupModel();
        parseDocument(file, model);
        return model;
    }
}
