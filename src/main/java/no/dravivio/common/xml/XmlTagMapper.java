/*
 * Case-insensitive table from tag names to handlers, one table for each nesting level during a
 * parse. Names are lowercased on insert and on lookup. The owner tag records which element entered
 * this mapper, so the parser knows which end tag should pop it.
 */
package no.dravivio.common.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.IPlugin;
import no.dravivio.common.Logger;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;

public class XmlTagMapper
{
  private static final Logger log = Logger.getLogger(XmlTagMapper.class);

  private String ownerTag;
  private Map<String, XmlTagHandler> map;

  public XmlTagMapper()
  {
    map = new HashMap<String, XmlTagHandler>();
  }

  public XmlTagMapper(String packageName)
  {
    this();
    addAllHandlers(packageName);
  }

  public XmlTagMapper(XmlTagHandler[] handlers)
  {
    this();
    addHandlers(handlers);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("XmlTagMapper[" + ownerTag + "->");
        for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();)
    {
          sb.append(iter.next());
      if (iter.hasNext()) sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }

  public void addHandler(XmlTagHandler handler)
  {
    // A second handler for the same tag, in any letter case, replaces the first.
    map.put(handler.getTag().toLowerCase(), handler);
  }

  public void removeHandler(XmlTagHandler handler)
  {
    String tag = handler.getTag();
    // Removes by tag, so whichever handler is currently mapped to that tag is removed, not
    // necessarily this instance.
    map.remove(tag == null ? null : tag.toLowerCase());
  }

  public void addHandlers(XmlTagHandler[] handlers)
  {
    if (handlers != null)
    {
      for (int i = 0; i < handlers.length; i++)
      {
        addHandler(handlers[i]);
      }
    }
  }

  public void addAllHandlers(String packageName)
  {
      // Registers each plugin that the container returns for the package, cast to XmlTagHandler.
      PluginContainer ctr = PluginManager.getInstance().getPluginContainer("XMLTagHandler", XmlTagHandler.class.getName(), this.getClass().getName(), packageName);
      List<IPlugin> v = ctr.getPlugins();
      if (v != null)
      {
          for (int i = 0; i < v.size(); i++)
          {
              addHandler((XmlTagHandler)v.get(i));
          }
      }
      else
      {
          log.error("No XmlTagHandlers found!");
      }
  }

  /**
   * Fetch handler for supplied xml tag.
   *
   * @param tag - tag name
   * @return Handler plugin mapped to sent in tag.
   */
  public XmlTagHandler getHandler(String tag)
  {
    XmlTagHandler handler = map.get(tag.toLowerCase());
    if (handler == null)
    {
    	// A miss only logs a warning and returns null; the parser decides what happens next.
    	log.warn("Unable to find handler for '" + tag + "'. I am : " + toString());
    }

    return handler;
  }

  public XmlTagHandler[] getHandlers()
  {
    // The order follows HashMap iteration and is unspecified.
    XmlTagHandler[] handlers = new XmlTagHandler[map.size()];

    int i = 0;
    for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();)
    {
      handlers[i++] = map.get(iter.next());
    }

    return handlers;
  }

  public void setOwnerTag(String tag)
  {
    ownerTag = tag.toLowerCase();
  }

  public boolean isOwnerTag(String tag)
  {
    // A mapper with no owner tag, such as the top one, matches every end tag; otherwise
    // setOwnerTag("Item") stores item, and isOwnerTag("ITEM") is true.
    return ownerTag == null ? true : tag.toLowerCase().equals(ownerTag);
  }
}
