package no.dravivio.client.gui.configuration.builderplugins;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.resource.TemplateResource;

/**
 * Builds an {@link AxxMenu} from a "menu" tag:
 * <pre>
 * &lt;menu id="HELP" name="$HELP" mnemonic="H" condition="..." system="craft" featureid="..."&gt;
 *   &lt;menuitem .../&gt;  &lt;separator/&gt;  &lt;menu ...&gt;...&lt;/menu&gt;  &lt;menufile src="..." menuid="..."/&gt;
 * &lt;/menu&gt;
 * </pre>
 * Items removed by their checks (null from their builder) are left out; a
 * menu removed by its own system, license or feature check builds to null.
 * A menu is built anew on every lookup, so it can be placed in several windows.
 */
public class MenuBuilder extends ResourceBuilder
{
	private static final Logger log = Logger.getLogger(MenuBuilder.class);

	/** Tag of separators inside menus and tool bars. */
	public static final String SEPARATOR = "separator";

	public MenuBuilder()
	{
		super("menu");
		// Registers itself so nested menu tags build as submenus.
		getMapper().addHandler(this);
		getMapper().addHandler(new MenuItemBuilder());
		getMapper().addHandler(new MenuFileBuilder());
		getMapper().addHandler(new SeparatorBuilder());
	}

	public Object build(TagData data)
	{
		Env atts = data.getAttributes();
		String systemList = atts.getString("system", null);
		// Failing the system, license or feature presence check makes the whole menu build to
		// null, so its parent leaves it out.
		if (systemList != null && !ConfigUtils.checkSystem(systemList))
		{
			return null;
		}
		String featureID = atts.getString("featureid", null);
		if (featureID != null && !ConfigUtils.hasAnyLicense(featureID))
		{
			return null;
		}
		String featurePresence = atts.getString("featurepresence", null);
		if (featurePresence != null && !ConfigUtils.isFeaturePresent(featurePresence))
		{
			return null;
		}

		AxxMenu menu = new AxxMenu(atts.getString("name", ""));
		String mnemonic = atts.getString("mnemonic", null);
		// Only the first character becomes the mnemonic; an empty value sets none.
		if (mnemonic != null && mnemonic.length() > 0)
		{
			menu.setMnemonic(mnemonic.charAt(0));
		}
		String id = atts.getString(TagData.ID, null);
		// Generated internal ids are not used as component names.
		if (id != null && !id.startsWith(TagData.INTERNAL_ID))
		{
			menu.setName(id);
		}
		String description = atts.getString("description", null);
		if (description != null)
		{
			menu.setToolTipText(description);
		}
		menu.setCondition(atts.getString("condition", null));
		addChildren(menu, data.getChildren());
		return menu;
	}

	/**
	 * Builds the children of a menu tag into a menu.
	 */
	private void addChildren(JMenu menu, List<?> children)
	{
		if (children == null)
		{
			return;
		}
		// Starts true so a separator before any item is dropped.
		boolean lastWasSeparator = true;
		for (int i = 0; i < children.size(); i++)
		{
			TagData child = (TagData) children.get(i);
			if (SEPARATOR.equalsIgnoreCase(child.getTag()))
			{
				// no leading or doubled separators
				if (!lastWasSeparator)
				{
					menu.addSeparator();
					lastWasSeparator = true;
				}
				continue;
			}
			Object o = buildChild(child);
			if (o instanceof TagData)
			{
				// a menu file resolves to the tag data of the menu it names
				o = buildChild((TagData) o);
			}
			if (o instanceof JMenuItem)
			{
				menu.add((JMenuItem) o);
				lastWasSeparator = false;
			}
			else if (o instanceof Action)
			{
				menu.add((Action) o);
				lastWasSeparator = false;
			}
			else if (o instanceof Component)
			{
				menu.add((Component) o);
				lastWasSeparator = false;
			}
		}
		// no trailing separator
		int n = menu.getMenuComponentCount();
		// Removes the separator left last, also when the items after it built to null.
		if (n > 0 && menu.getMenuComponent(n - 1) instanceof javax.swing.JSeparator)
		{
			menu.remove(n - 1);
		}
	}

	/**
	 * Builds the object of a tag, resolving template references through the repository.
	 * @param child the tag data
	 * @return the object built, or null
	 */
	static Object buildChild(TagData child)
	{
		try
		{
			// A template stored under the id in the repository takes precedence over building the
			// tag.
			Object o = TemplateResource.getInstance().getResource(child.getId(), false);
			if (o == null && child.getResourceBuilder() != null)
			{
				o = child.getResourceBuilder().build(child);
			}
			return o;
		}
		catch (RuntimeException e)
		{
			// Build failures are logged and give null, so one bad tag leaves out only that item.
			log.error("Unable to build '" + child.getTag() + "' " + child.getId(), e);
			return null;
		}
	}

	/**
	 * Handler of "separator" tags; the parent adds the separator itself.
	 */
	static class SeparatorBuilder extends ResourceBuilder
	{
		SeparatorBuilder()
		{
			super(SEPARATOR);
		}

		public Object build(TagData data)
		{
			// Returns null; menus and tool bars test the tag name and add the separator
			// themselves.
			return null;
		}
	}
}
