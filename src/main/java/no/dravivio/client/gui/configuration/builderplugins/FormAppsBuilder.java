package no.dravivio.client.gui.configuration.builderplugins;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.xml.XmlContext;

import org.xml.sax.SAXException;

/**
 * Builds the list of form applications of a managed object class from a
 * "formapps" tag inside a moc "item":
 * <pre>
 * &lt;formapps&gt;
 *   &lt;formapp id="..." name="$NAME" form="x.form" icon="..." featureid="..."/&gt;
 * &lt;/formapps&gt;
 * </pre>
 * Builds to a list of the attribute Envs of the form apps; the list is also
 * stored under "formapps" in the attributes of the enclosing item.
 */
public class FormAppsBuilder extends ResourceBuilder
{
	public FormAppsBuilder()
	{
		super("formapps");
		getMapper().addHandler(new FormAppBuilder());
	}

	public Object build(TagData data)
	{
		// Gives an empty list, never null, when no form app remains.
		ArrayList<Object> list = new ArrayList<Object>();
		List<?> children = data.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				TagData child = (TagData) children.get(i);
				Env atts = child.getAttributes();
				String featureID = atts.getString("featureid", null);
				// A form app with a featureid is kept only if some license covers it; one without
				// a featureid is always kept.
				if (featureID != null && !no.dravivio.client.gui.configuration.ConfigUtils.hasAnyLicense(featureID))
				{
					continue;
				}
				list.add(atts);
			}
		}
		return list;
	}

	public void endElement(XmlContext context) throws SAXException
	{
		// Peeked before super.endElement runs, while the formapps tag is still on top of the data
		// stack.
		TagData finished = (TagData) context.peek(ViewsBuilder.DATASTACK);
		super.endElement(context);
		// The list is built again and stored under "formapps" in the enclosing item's attributes;
		// it is a different list from the one returned on lookup.
		ViewsBuilder.setOnParent(context, "formapps", build(finished));
	}

	/**
	 * Handler of the "formapp" tags; builds to the attributes.
	 */
	static class FormAppBuilder extends ResourceBuilder
	{
		FormAppBuilder()
		{
			super("formapp");
		}

		public Object build(TagData data)
		{
			return data.getAttributes();
		}
	}
}
