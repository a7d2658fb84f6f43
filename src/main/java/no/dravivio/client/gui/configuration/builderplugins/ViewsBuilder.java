package no.dravivio.client.gui.configuration.builderplugins;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.xml.XmlContext;

import org.xml.sax.SAXException;

/**
 * Builds the list of views of a managed object class from a "views" tag
 * inside a moc "item":
 * <pre>
 * &lt;views&gt;
 *   &lt;view address="formviewer:%selected.moid%?form=x.form" condition="..."/&gt;
 *   ...
 * &lt;/views&gt;
 * </pre>
 * The first view is the default. Besides building to the list of address
 * strings, the list is stored under "views" in the attributes of the
 * enclosing tag, where {@code ViewConfigManager} reads it from the item.
 */
public class ViewsBuilder extends ResourceBuilder
{
	/** The stack of tag data kept by {@link ResourceBuilder} during a parse. */
	static final String DATASTACK = "ds";

	public ViewsBuilder()
	{
		super("views");
		getMapper().addHandler(new ViewBuilder());
	}

	/**
	 * @return the address strings of the views, in order
	 */
	public Object build(TagData data)
	{
		ArrayList<Object> list = new ArrayList<Object>();
		// Addresses from "list" come before the child views. Blank entries are skipped, so "a, ,b"
		// gives ["a", "b"].
		String inline = data.getAttributes().getString("list", null);
		if (inline != null)
		{
			String[] parts = inline.split(",");
			for (int i = 0; i < parts.length; i++)
			{
				if (parts[i].trim().length() > 0)
				{
					list.add(parts[i].trim());
				}
			}
		}
		List<?> children = data.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				TagData child = (TagData) children.get(i);
				Env atts = child.getAttributes();
				// "address" wins over "href". A child with neither adds nothing.
				String address = atts.getString("address", atts.getString("href", null));
				if (address != null)
				{
					list.add(address);
				}
			}
		}
		return list;
	}

	public void endElement(XmlContext context) throws SAXException
	{
		// The data is read before super.endElement, because afterwards the top of the stack is the
		// enclosing tag, as setOnParent expects.
		TagData finished = (TagData) context.peek(DATASTACK);
		super.endElement(context);
		// The enclosing tag gets its own list, built again from the finished data.
		setOnParent(context, "views", build(finished));
	}

	/**
	 * Stores a value in the attributes of the tag enclosing the one just ended.
	 * @param context the parse context, after the ended tag was popped
	 * @param key the attribute name
	 * @param value the value
	 */
	static void setOnParent(XmlContext context, String key, Object value)
	{
		try
		{
			// If the stack is empty or its top is not TagData, nothing is stored.
			Object parent = context.isEmpty(DATASTACK) ? null : context.peek(DATASTACK);
			if (parent instanceof TagData)
			{
				((TagData) parent).getAttributes().set(key, value);
			}
		}
		catch (EmptyStackException e)
		{
			// top level tag: no parent
		}
	}

	/**
	 * Handler of the "view" tags in a views tag.
	 */
	static class ViewBuilder extends ResourceBuilder
	{
		ViewBuilder()
		{
			super("view");
		}

		public Object build(TagData data)
		{
			// A view builds to its address, with the same address-over-href rule as
			// ViewsBuilder.build.
			return data.getAttributes().getString("address", data.getAttributes().getString("href", null));
		}
	}
}
