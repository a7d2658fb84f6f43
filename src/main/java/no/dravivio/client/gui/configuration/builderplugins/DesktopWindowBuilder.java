package no.dravivio.client.gui.configuration.builderplugins;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JSplitPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxMenuBar;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

/**
 * Root builder of the desktop settings file ({@code <system>.desktop.xml}):
 * <pre>
 * &lt;desktop id="mlcraft" title="$TITLE ..."&gt;
 *   &lt;menubar id="standardmenubar" name="Menu"&gt; &lt;menu ...&gt;...&lt;/menu&gt; &lt;menufile .../&gt; &lt;/menubar&gt;
 *   &lt;toolbar id="standardtoolbar" name="Standard" title="$STANDARD" row="1" x="0"&gt;
 *     &lt;button .../&gt; &lt;togglebutton .../&gt; &lt;separator/&gt;
 *   &lt;/toolbar&gt;
 *   &lt;statusbar id="standardstatusbar" name="Status"&gt; &lt;statusitem .../&gt; &lt;/statusbar&gt;
 *   &lt;splitpane id="verticalsplit" orientation="vertical" divider="200" attachopposite="false"&gt;
 *     &lt;splitpane .../&gt; or &lt;component class="..."/&gt; or &lt;component application="ManagementTree" titled="true"/&gt;
 *     (first is left/top, second right/bottom)
 *   &lt;/splitpane&gt;
 *   &lt;menu .../&gt; (stand-alone menus, e.g. id="HELP")
 * &lt;/desktop&gt;
 * </pre>
 * Each tag is stored in the repository under its id and built on lookup: the
 * desktop tag itself builds to its attributes (the desktop settings, such as
 * the title), the others to an {@link AxxMenuBar}, a {@link Toolbar}, a
 * status bar and a {@link SplitPane}.
 */
public class DesktopWindowBuilder extends ResourceBuilder
{
	public DesktopWindowBuilder()
	{
		super("desktop");
		// One MenuBuilder is shared by this mapper and the menu bar's mapper, so menu tags build
		// the same way in both places.
		MenuBuilder menuBuilder = new MenuBuilder();
		getMapper().addHandler(new MenuBarBuilder(menuBuilder));
		getMapper().addHandler(menuBuilder);
		getMapper().addHandler(new MenuItemBuilder());
		getMapper().addHandler(new ToolbarBuilder());
		getMapper().addHandler(new StatusBarBuilder());
		getMapper().addHandler(new StatusItemBuilder());
		getMapper().addHandler(new SplitPaneBuilder());
		getMapper().addHandler(new ButtonBuilder());
		getMapper().addHandler(new ToggleButtonBuilder());
	}

	/**
	 * @return the attributes of the desktop tag, the desktop settings
	 */
	public Object build(TagData data)
	{
		// The desktop tag builds to its attribute Env, not to a window; its children are stored
		// and built under their own ids.
		return data.getAttributes();
	}

	private static List<?> children(TagData data)
	{
		List<?> children = data.getChildren();
		// A tag without children gives an empty list, so the build loops need no null check.
		return children != null ? children : java.util.Collections.emptyList();
	}

	private static void applyConstraints(Toolbar bar, Env atts)
	{
		// Constraints are set only when row or x is given; otherwise the bar keeps the constraints
		// it has.
		if (atts.getString("row", null) != null || atts.getString("x", null) != null)
		{
			bar.setConstraints(new ToolbarConstraints(atts));
		}
	}

	/**
	 * Builds an {@link AxxMenuBar} from a "menubar" tag holding menus and menu files.
	 */
	static class MenuBarBuilder extends ResourceBuilder
	{
		MenuBarBuilder(MenuBuilder menuBuilder)
		{
			super("menubar");
			getMapper().addHandler(menuBuilder);
			getMapper().addHandler(new MenuFileBuilder());
		}

		public Object build(TagData data)
		{
			Env atts = data.getAttributes();
			AxxMenuBar bar = new AxxMenuBar(atts.getString("name", "Menu"), atts.getString("title", "$MENU"));
			List<?> children = children(data);
			for (int i = 0; i < children.size(); i++)
			{
				// A menufile child builds to the TagData of the menu it names, which is then built
				// into the menu.
				Object o = MenuBuilder.buildChild((TagData) children.get(i));
				if (o instanceof TagData)
				{
					o = MenuBuilder.buildChild((TagData) o);
				}
				// Children that build to null, removed by their checks, or to anything but a JMenu
				// are skipped.
				if (o instanceof JMenu)
				{
					bar.add((JMenu) o);
				}
			}
			// The menu bar is passed as a Toolbar, so it takes row and x placement like the tool
			// bars.
			applyConstraints(bar, atts);
			return bar;
		}
	}

	/**
	 * Builds a {@link Toolbar} from a "toolbar" tag holding buttons, toggle buttons and separators.
	 */
	static class ToolbarBuilder extends ResourceBuilder
	{
		ToolbarBuilder()
		{
			super("toolbar");
			getMapper().addHandler(new ButtonBuilder());
			getMapper().addHandler(new ToggleButtonBuilder());
			getMapper().addHandler(new MenuBuilder.SeparatorBuilder());
			getMapper().addHandler(new ComponentBuilder());
		}

		public Object build(TagData data)
		{
			Env atts = data.getAttributes();
			// The name defaults to the tag id, and the title defaults to the name.
			String name = atts.getString("name", data.getId());
			Toolbar bar = new Toolbar(name, atts.getString("title", name), atts.getBoolean("showtitle", false));
			List<?> children = children(data);
			for (int i = 0; i < children.size(); i++)
			{
				TagData child = (TagData) children.get(i);
				// The bar adds separators itself, since their builder returns null.
				if (MenuBuilder.SEPARATOR.equalsIgnoreCase(child.getTag()))
				{
					bar.addSeparator();
					continue;
				}
				Object o = MenuBuilder.buildChild(child);
				// Components are tested before actions; anything else, null included, is skipped.
				if (o instanceof Component)
				{
					bar.add((Component) o);
				}
				else if (o instanceof Action)
				{
					bar.add((Action) o);
				}
			}
			bar.setShowLabels(atts.getBoolean("showlabels", true));
			applyConstraints(bar, atts);
			return bar;
		}
	}

	/**
	 * Builds a {@link SplitPane} from a "splitpane" tag: orientation "vertical" (top and bottom)
	 * or "horizontal" (left and right), divider location, and the two sides as child split panes
	 * or components.
	 */
	static class SplitPaneBuilder extends ResourceBuilder
	{
		SplitPaneBuilder()
		{
			super("splitpane");
			// Registers itself so nested splitpane tags build recursively.
			getMapper().addHandler(this);
			getMapper().addHandler(new ComponentBuilder());
		}

		public Object build(TagData data)
		{
			Env atts = data.getAttributes();
			// Any orientation other than "horizontal", in any case, gives a vertical split.
			int orientation = "horizontal".equalsIgnoreCase(atts.getString("orientation", "vertical"))
					? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
			SplitPane split = new SplitPane(orientation);
			String name = atts.getString("name", null);
			split.setName(name != null ? name : data.getId());
			List<?> children = children(data);
			int side = 0;
			// Only the first two children that build to a Component are used: first left or top,
			// second right or bottom; the rest are ignored.
			for (int i = 0; i < children.size() && side < 2; i++)
			{
				Object o = MenuBuilder.buildChild((TagData) children.get(i));
				if (o instanceof Component)
				{
					if (side++ == 0)
					{
						split.setLeftComponent((Component) o);
					}
					else
					{
						split.setRightComponent((Component) o);
					}
				}
			}
			split.setAttachOpposite(atts.getBoolean("attachopposite", false));
			// A missing or negative divider leaves the split pane's default location.
			int divider = atts.getInt("divider", -1);
			if (divider >= 0)
			{
				split.setDividerLocation(divider);
			}
			return split;
		}
	}

	/**
	 * Builds any component named by class from a "component" tag, configured like a status item;
	 * or, given an "application", the pane of that application docked in the desktop.
	 */
	static class ComponentBuilder extends StatusItemBuilder
	{
		ComponentBuilder()
		{
			super("component");
		}

		public Object build(TagData data)
		{
			String application = data.getAttributes().getString("application", null);
			// Without an application, the tag builds like a status item, from its class.
			if (application == null)
			{
				return super.build(data);
			}
			DesktopWindow dw = ApplicationManager.getInstance().runDesktopApplication(Desktop.getInstance(),
					application, null, null, data.getAttributes());
			// Null when the application gave no window; the split pane then skips this child.
			return dw != null ? dw.getUI() : null;
		}
	}
}
