package no.dravivio.client.gui.configuration.builderplugins;

import java.awt.Dimension;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.StatusLabel;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.resource.TagData;

/**
 * Builds a component of the status bar from a "statusitem" tag:
 * <pre>
 * &lt;statusitem id="connection" class="no.dravivio.client.gui.ConnectionIndicator" pos="10"/&gt;
 * &lt;statusitem id="alarm" class="no.dravivio.client.gui.ActionIndicator" action="..." icon="x.gif" description="$TIP"/&gt;
 * &lt;statusitem id="text" text="Ready" icon="x.gif" width="200"/&gt;
 * </pre>
 * A "class" names a {@link JComponent} made with its no-argument constructor,
 * or, given an "action", with a (action, icon, description) constructor. A
 * component with a public {@code setConfig(Env)} gets the attributes. Without
 * class a {@link StatusLabel} with the text and icon is made. The optional
 * "width" sets the preferred width; "system" and "featureid" may remove the item.
 */
public class StatusItemBuilder extends ResourceBuilder
{
	private static final Logger log = Logger.getLogger(StatusItemBuilder.class);

	public StatusItemBuilder()
	{
		this("statusitem");
	}

	/**
	 * @param tag the tag handled, for components configured the same way elsewhere
	 */
	protected StatusItemBuilder(String tag)
	{
		super(tag);
	}

	public Object build(TagData data)
	{
		Env atts = data.getAttributes();
		String systemList = atts.getString("system", null);
		// The "system" and "featureid" checks run first, so an item they exclude is never
		// constructed. Null means the status bar gets no item.
		if (systemList != null && !ConfigUtils.checkSystem(systemList))
		{
			return null;
		}
		String featureID = atts.getString("featureid", null);
		if (featureID != null && !ConfigUtils.hasAnyLicense(featureID))
		{
			return null;
		}

		JComponent comp = null;
		String className = atts.getString("class", null);
		if (className != null)
		{
			// create returns null on any failure, and the item is then dropped rather than shown
			// as a plain label.
			comp = create(className, atts);
			if (comp == null)
			{
				return null;
			}
		}
		else
		{
			String iconName = atts.getString("icon", null);
			Icon icon = iconName != null ? ResourceService.getInstance().getImage(iconName) : null;
			// Without "text" the label is empty, and without "icon" it has no icon.
			comp = new StatusLabel(atts.getString("text", ""), icon, SwingConstants.LEFT);
			String tip = atts.getString("description", null);
			if (tip != null)
			{
				comp.setToolTipText(tip);
			}
		}
		// A missing width (-1), zero or a negative width keeps the component's own size. Only the
		// width changes: width="200" on a label 16 high gives 200 x 16.
		int width = atts.getInt("width", -1);
		if (width > 0)
		{
			Dimension d = comp.getPreferredSize();
			comp.setPreferredSize(new Dimension(width, d.height));
		}
		String name = atts.getString("name", null);
		if (name != null)
		{
			comp.setName(name);
		}
		return comp;
	}

	private JComponent create(String className, Env atts)
	{
		try
		{
			Class<?> cls = Class.forName(className);
			Object o = null;
			String action = atts.getString("action", null);
			// The (action, icon, description) constructor is tried only when "action" is set. Icon
			// and description are passed as null when those attributes are absent.
			if (action != null)
			{
				try
				{
					o = cls.getConstructor(String.class, String.class, String.class).newInstance(action,
							atts.getString("icon", null), atts.getString("description", null));
				}
				catch (NoSuchMethodException e)
				{
					// fall back to the no-argument constructor
				}
			}
			// o is still null here when there is no action or the class has no such constructor.
			if (o == null)
			{
				o = cls.newInstance();
			}
			try
			{
				// setConfig gets all the attributes of the tag. An exception it throws reaches the
				// outer catch, so the item is logged and dropped.
				Method m = cls.getMethod("setConfig", Env.class);
				m.invoke(o, atts);
			}
			catch (NoSuchMethodException e)
			{
				// no configuration taken
			}
			// An object that is not a JComponent has already been constructed and configured
			// before it is rejected here.
			if (o instanceof JComponent)
			{
				return (JComponent) o;
			}
			log.error("Status item " + className + " is not a JComponent");
		}
		catch (Exception e)
		{
			log.error("Unable to create status item " + className, e);
		}
		return null;
	}
}
