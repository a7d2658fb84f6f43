package no.dravivio.client.gui.configuration.builderplugins;

import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

/**
 * Builds the drag and drop rules of a managed object class (the drop target)
 * from a "dnd" tag inside its moc "item":
 * <pre>
 * &lt;dnd&gt;
 *   &lt;drag class="RadioLink" action="..." featureid="..."/&gt;
 * &lt;/dnd&gt;
 * </pre>
 * Builds to an Env holding, under each dragged class name, the Env of the
 * attributes of its drag tag (action, featureid, ...), as read through
 * {@code ResourceService.getEnvByParentID("dnd", dropClass).getEnv(dragClass)}.
 */
public class DndBuilder extends ResourceBuilder
{
	public DndBuilder()
	{
		super("dnd");
		getMapper().addHandler(new DragBuilder());
	}

	public Object build(TagData data)
	{
		Env env = new Env();
		// A dnd tag without children builds to an empty Env.
		List<?> children = data.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				TagData child = (TagData) children.get(i);
				Env atts = child.getAttributes();
				// Drag tags without a class attribute are skipped.
				String dragClass = atts.getString("class", null);
				if (dragClass == null)
				{
					continue;
				}
				Env rule = new Env();
				rule.copy(atts);
				// A later drag tag for the same class is set under the same key as an earlier one.
				env.set(dragClass, rule);
			}
		}
		return env;
	}

	/**
	 * Handler of the "drag" tags; builds to the attributes.
	 */
	static class DragBuilder extends ResourceBuilder
	{
		DragBuilder()
		{
			super("drag");
		}

		public Object build(TagData data)
		{
			return data.getAttributes();
		}
	}
}
