/*
 * Static helpers for building forms. They read the configuration that maps element tags to node
 * and renderer class names, and turn node properties such as weight, insets, anchor, fill and grid
 * position into layout values. They also climb the component tree to find the enclosing form
 * container, and resolve a node's comma-separated target property into targetable elements that
 * receive events. Most readers fall back to a caller-supplied default when a property is absent or
 * unrecognised.
 */
package no.dravivio.client.gui.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import no.dravivio.client.appl.formviewer.FormViewerConstants;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.elements.Tab;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.xml.AxxXmlReaderErrorHandler;
import no.dravivio.mgt.MOID;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class FormUtil implements FormViewerConstants {

  /**
   * Maps each item tag to the class name in its class attribute, keeping only classes assignable
   * to AxxFormNode.
   */
  public static Map getNodes() {
    return getConfig("class", AxxFormNode.class);
  }

  public static Map getComponents() {
    return getConfig("component", IFormRenderer.class);
  }

  /**
   * Parses the base FormElements.xml under the config root, then the one under the system's own
   * subdirectory, into the same map, so a product item with the same tag replaces the base entry.
   * Map values are class-name strings, not Class objects.
   */
  private static Map getConfig(final String attr, final Class iface) {
    final Map map = new HashMap();
    try {
      XMLReader reader = XMLReaderFactory.createXMLReader();
      // do not resolve external entities
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setContentHandler(new DefaultHandler() {
        public void startElement(String uri, String localName, String tag, Attributes attributes) throws SAXException {
          if (tag.equals("item")) {
            try {
              String eTag = attributes.getValue("tag");
              String data = attributes.getValue(attr);
              // Class.forName loads and initialises the named class just to check its type. An
              // unknown name or a missing attribute is logged and that item is skipped, while the
              // rest of the file keeps parsing.
              Class cls = Class.forName(data);
              if (iface.isAssignableFrom(cls)) {
                map.put(eTag, data);
              } else {
                Logger.getLogger().error("Element " + eTag + " is not of type " + data);
              }
            } catch (Throwable t) {
              Logger.getLogger().error("Unable to add element " + tag, t);
            }
          }
        }
      });
      String filename = Globals.configRoot + "FormElements.xml";
      reader.setErrorHandler(new AxxXmlReaderErrorHandler(filename));
      InputStream is = ResourceRepository.getInstance().getResourceInputStream(filename);
      reader.parse(new InputSource(is));
      is.close();
      // The product-specific file is optional: any failure reading or parsing it, including its
      // absence, is ignored and the base entries are kept.
      try {
        String product = MgtUtil.getSystemId();
        String file = Globals.configRoot + product + "/FormElements.xml";
        is = ResourceRepository.getInstance().getResourceInputStream(file);
        reader.parse(new InputSource(is));
        is.close();
      } catch (Throwable t) {
        // discard
      }
    } catch (Throwable t) {
      Logger.getLogger().error("Unable to read form elements", t);
    }
    return map;
  }

  /**
   * Reads a comma-separated "weight" property as x and y weights: "0.5,1" gives (0.5, 1.0) and
   * "0.5" gives (0.5, 0.0). Without the property it returns def, or (0, 0) when def is null. A
   * malformed number throws NumberFormatException.
   */
  public static Point2D.Double getWeights(AxxFormNode node, Point2D.Double def) {
    String value = (String) node.getProperty("weight");
    double[] weights = new double[2];
    if (value != null) {
      String[] set = value.split(",");
      for (int i = 0; i < set.length; i++) {
        if (set[i] != null) {
          weights[i] = Double.parseDouble(set[i]);
        }
      }
    } else if (def != null) {
      return def;
    }
    return new Point2D.Double(weights[0], weights[1]);
  }

  /**
   * Any parse failure, such as "12a" or a value beyond the int range, returns def.
   */
  public static int getInt(String value, int def) {
    if (value != null) {
      try {
        return Integer.parseInt(value);
      } catch (Throwable t) {
        // discard
      }
    }
    return def;
  }

  /**
   * The result length follows the number of comma-separated entries, not def: "3,4" with def
   * {1,2,5} gives {3,4}. Any bad entry, including an empty one as in "3,,4", makes the whole call
   * return def.
   */
  public static int[] getInts(String value, int[] def) {
    if (value != null) {
      try {
        String[] set = value.split(",");
        int[] ints = new int[set.length];
        int len = Math.min(ints.length, def.length);
        for (int i = 0; i < len; i++) {
          ints[i] = def[i];
        }
        for (int i = 0; i < set.length; i++) {
          if (set[i] != null) {
            ints[i] = Integer.parseInt(set[i]);
          }
        }
        return ints;
      } catch (Throwable t) {
        // discard
      }
    }
    return def;
  }

  /**
   * Missing entries keep the built-in values 0, 5, 10, 10 for top, left, bottom and right, so "3"
   * gives Insets(3, 5, 10, 10). An empty string counts as absent and returns def, or the built-in
   * insets when def is null. Unlike getInt, a non-numeric entry throws NumberFormatException to
   * the caller.
   */
  public static Insets getInsets(AxxFormNode node, Insets def) {
    String value = (String) node.getProperty("insets");
    int[] insets = {0, 5, 10, 10};
    if (value != null && value.length() > 0) {
      String[] set = value.split(",");
      for (int i = 0; i < set.length; i++) {
        if (set[i] != null) {
          insets[i] = Integer.parseInt(set[i]);
        }
      }
    } else if (def != null) {
      return def;
    }
    return new Insets(insets[0], insets[1], insets[2], insets[3]);
  }

  public static int getAnchor(AxxFormNode node, int def) {
    String anchor = (String) node.getProperty("anchor");
    // Matching is exact and case-sensitive, so "West" or any unlisted text returns def.
    if (anchor != null) {
      if (anchor.equals("northwest")) { return GridBagConstraints.NORTHWEST; }
      if (anchor.equals("north")) { return GridBagConstraints.NORTH; }
      if (anchor.equals("northeast")) { return GridBagConstraints.NORTHEAST; }
      if (anchor.equals("east")) { return GridBagConstraints.EAST; }
      if (anchor.equals("southeast")) { return GridBagConstraints.SOUTHEAST; }
      if (anchor.equals("south")) { return GridBagConstraints.SOUTH; }
      if (anchor.equals("southwest")) { return GridBagConstraints.SOUTHWEST; }
      if (anchor.equals("west")) { return GridBagConstraints.WEST; }
      if (anchor.equals("center")) { return GridBagConstraints.CENTER; }
    }
    return def;
  }

  public static int getFill(AxxFormNode node, int def) {
    String fill = (String) node.getProperty("fill");
    // As with anchors, only these exact lowercase words match; anything else returns def.
    if (fill != null) {
      if (fill.equals("horizontal")) { return GridBagConstraints.HORIZONTAL; }
      if (fill.equals("vertical")) { return GridBagConstraints.VERTICAL; }
      if (fill.equals("both")) { return GridBagConstraints.BOTH; }
      if (fill.equals("none")) { return GridBagConstraints.NONE; }
    }
    return def;
  }

  /**
   * Missing or unparsable values fall back to cell (0, 0) spanning one column and one row.
   */
  public static Rectangle getGrid(AxxFormNode node) {
    int x = getInt((String) node.getProperty("x"), 0);
    int y = getInt((String) node.getProperty("y"), 0);
    int w = getInt((String) node.getProperty("width"), 1);
    int h = getInt((String) node.getProperty("height"), 1);
    return new Rectangle(x, y, w, h);
  }

  public static boolean getBoolean(Object bool) {
    try {
      // A Boolean is used as is; anything else is true only when its text is "true" in any letter
      // case. A null argument throws inside the try and yields false.
      return (bool instanceof Boolean) ? ((Boolean) bool).booleanValue() : Boolean.valueOf(bool.toString()) == Boolean.TRUE;
    } catch (Throwable t) {
      // Discard
    }
    return false;
  }

  /**
   * Walks up the parents of the element, which must be a JComponent, and returns the model of the
   * first enclosing AxxFormContainer, or null if there is none.
   */
  public static AxxFormModel getRootModel(IFormElement element) {
    JComponent comp = (JComponent) element;
    while (comp != null) {
      if (comp instanceof AxxFormContainer) {
        return ((AxxFormContainer) comp).getModel();
      }
      comp = (JComponent) comp.getParent();
    }
    return null;
  }

  public static AxxFormContainer getFormContainer(Component comp) {
    while (comp != null && !(comp instanceof AxxFormContainer)) {
      comp = comp.getParent();
    }
    // Returns null when the climb runs out of parents without finding a form container.
    return (comp instanceof AxxFormContainer) ? (AxxFormContainer) comp : null;
  }

  /**
   * Each id in the comma-separated "target" property is looked up in the node's model. The form's
   * element for it is preferred when it is targetable; otherwise the node itself is used. One
   * unresolvable id discards all the others and returns an empty array, after showing an error
   * dialog when the id names no node, or when a form is present and the node has no target
   * property of its own.
   */
  public static ITargetable[] getTargets(AxxFormContainer form, AxxFormNode node) {
    String ids = (String) node.getProperty("target");
    if (ids != null) {
      String[] targets = ids.split(",");
      ArrayList list = new ArrayList();
      AxxFormModel model = node.getModel();
      for (int i = 0; i < targets.length; i++) {
        AxxFormNode target = model.getNode(targets[i]);
        IFormElement element = (form != null) ? form.getElement(target) : null;
        if (element instanceof ITargetable) {
          list.add(element);
        } else if (target instanceof ITargetable) {
          list.add(target);
        } else {
          if (target == null) {
            DesktopWindow.getDesktopWindow(form).showErrorDialog(TranslationManager.getInstance().getString("$FormViewer.TARGET_DOES_NOT_EXIST"));
          } else if ((form != null) && (target.getProperty("target") == null)) {
            DesktopWindow.getDesktopWindow(form).showErrorDialog(TranslationManager.getInstance().getFormattedString("$FormViewer.INVALID_TARGET", new String[]{targets[i]}));
          }
          return new ITargetable[0];
        }
      }
      return (ITargetable[]) list.toArray(new ITargetable[0]);
    }
    return new ITargetable[0];
  }

  public static JComponent getComponent(AxxFormContainer form, String id) {
    JComponent comp = null;
    AxxFormModel model = form.getModel();
    AxxFormNode node = model.getNode(id);
    if (node != null) {
      IFormElement element = form.getElement(node);
      // Asks the node's form element to build its component from the node's current value; an
      // unknown id returns null.
      comp = element.getFormComponent(null, model, node, node.getValue());
    }
    return comp;
  }

  public static JComponent[] getComponent(AxxFormContainer form, String id, MOID moid) {
    AxxFormModel model = form.getModel();
    // Yields one component per node the model holds for this id under the given MOID; an empty
    // node list gives an empty array.
    AxxFormNode[] nodes = model.getNodes(moid, id);
    JComponent[] comps = new JComponent[nodes.length];

    for (int i = 0; i < nodes.length; i++) {
      AxxFormNode node = nodes[i];
      IFormElement element = form.getElement(node);
      comps[i] = element.getFormComponent(null, model, node, node.getValue());
    }

    return comps;
  }

  public static void invokeTargets(AxxFormContainer form, AxxFormNode node, Object value) {
    ITargetable[] target = FormUtil.getTargets(form, node);
    // Targets receive the event in the order their ids appear in the node's target property; none
    // are called if any id fails to resolve.
    for (int i = 0; i < target.length; i++) {
        target[i].handleEvent(node, value);
    }
  }

  /**
   * True when any node's "target" list names the id of one of this node's ancestors. The node's
   * own id is not considered, since getParentIDs starts at the parent.
   */
  public static boolean isTargeted(AxxFormModel model, AxxFormNode node) {
    AxxFormNode[] nodes = model.getAllNodes();
    String[] ids = getParentIDs(node);
    for (int k = 0; k < ids.length; k++) {
      for (int i = 0; i < nodes.length; i++) {
        String value = (String) nodes[i].getProperty("target");
        if (value != null) {
          String[] targets = value.split(",");
          for (int j = 0; j < targets.length; j++) {
            if (targets[j].equals(ids[k])) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Collects ancestor ids nearest first, skipping ancestors that have no id.
   */
  private static String[] getParentIDs(AxxFormNode node) {
    ArrayList list = new ArrayList();
    node = node.getParent();
    while (node != null) {
      String id = node.getId();
      if (id != null) {
        list.add(id);
      }
      node = node.getParent();
    }
    return (String[]) list.toArray(new String[0]);
  }

  public static IDynamicFormUI[] getVisibilityHandlers(AxxFormContainer form, Component comp) {
    ArrayList list = new ArrayList();
    if (form != null) {
      getVisibilityHandlers(form, comp, list);
    }
    return (IDynamicFormUI[]) list.toArray(new IDynamicFormUI[0]);
  }

  /**
   * Depth-first with the parent before its children, so comp itself comes first when it qualifies,
   * followed by the handlers in its subtree.
   */
  private static void getVisibilityHandlers(AxxFormContainer form, Component comp, ArrayList list) {
    IFormElement element = form.getElement(comp);
    if (element instanceof IDynamicFormUI) {
      list.add(element);
    }
    if (comp instanceof Container) {
      Component[] children = ((Container) comp).getComponents();
      for (int i = 0; i < children.length; i++) {
        getVisibilityHandlers(form, children[i], list);
      }
    }
  }

  /**
   * Reads the "ipadx" property as an integer, falling back to def when it is absent or unparsable;
   * getIpady does the same for "ipady".
   */
  public static int getIpadx(AxxFormNode node, int def) {
    String ipadx = (String) node.getProperty("ipadx");
    return getInt(ipadx, def);
  }

  public static int getIpady(AxxFormNode node, int def) {
    String ipady = (String) node.getProperty("ipady");
    return getInt(ipady, def);
  }
  /**
   * Returns true if the component, or one of its ancestors below the form container,
   * is a tab without a parent.
   *
   * @param comp to be examined, may be such a tab
   * @return boolean true if such a tab without a parent was found
   */
  public static boolean getOrphanTab(Component comp) {
    boolean orphanTab = false;
    // The climb stops at the form container, so tabs above it are never examined.
    while (comp != null && !(comp instanceof AxxFormContainer)) {
      if (comp instanceof Tab && null == comp.getParent()) {
        orphanTab = true;
        break;
      }
      comp = comp.getParent();
    }

    return orphanTab;

  }
}
