/*
 * Turns XML elements into TagData trees during SAX parsing. startElement copies the element's
 * attributes into a new TagData, attaches it as a child of the TagData on top of the "ds" stack in
 * the context, and pushes it. endElement pops it and registers it with TemplateResource under its
 * id, prefixed by the group when one is set. Subclasses turn a finished TagData into an object in
 * build.
 */
package no.dravivio.common.resource;

import java.util.EmptyStackException;

import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class ResourceBuilder extends XmlTagHandler {
	private static final String DATASTACK = "ds";

	public ResourceBuilder(String tag) {
		super(tag);
	}

	public ResourceBuilder(final String tag, final XmlTagMapper mapper) {
		super(tag, mapper);
	}

	public void startElement(Attributes atts, XmlContext context) throws SAXException {
		TagData td = new TagData();
		int attCount = atts.getLength();

		for (int i = 0; i < attCount; i++) {
			td.getAttributes().set(atts.getLocalName(i), atts.getValue(i));
		}

		String group = td.getAttributes().getString(TagData.GROUP);
		if (group != null) {
			// endElement reads the group back from the context to prefix ids; with group "main"
			// and id "file" the tag is stored as "main.file".
			context.set(TagData.GROUP, group);
		}
		
		// Associate element with builder
		td.setResourceBuilder(this);

		try {
			Object parent = context.peek(DATASTACK);
			// An empty stack means this is the outermost element, which has no parent to attach
			// to.
			if (parent != null && parent instanceof TagData)
				((TagData) parent).addChild(td);
		} catch (EmptyStackException e) {
		}

		context.push(DATASTACK, td);
	}

	public void endElement(XmlContext context) throws SAXException {
		TagData finishedData = (TagData) context.pop(DATASTACK);
		
		String group = (String) context.get(TagData.GROUP);
		if ( group != null) {
			// getId generates and stores an id when the element had none, so unnamed elements
			// still get a key.
			String newId = group+"."+finishedData.getId();
			finishedData.setId(newId);
			TemplateResource.getInstance().setResource(newId, finishedData);
		}else {
			TemplateResource.getInstance().setResource(finishedData.getId(), finishedData);
		}	
	}

	public abstract Object build(TagData tagData);
}
