package no.dravivio.client.util;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxOverlayIcon;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * A <i>Graphical</i> MOID. This class holds a MOID and additional information to be rendered in the GUI. The GUIMOID is
 * basically a cache to shield off communication towards the managed object. Making a reference to a GUIMOID is more like
 * making a proxy to a real managed object.
 *
 */
public class GUIMOID extends MOID implements IContextProvider, Comparable {

  static final long serialVersionUID = -5163398386416085371L;

  //Map of methods identified by class name
  private static final HashMap sortMethods = new HashMap();

  //Standard log
  private static Logger log = Logger.getLogger(GUIMOID.class);

  //icon cache
  private static HashMap iconCache = new HashMap();
  private static HashMap disabledCache = new HashMap();

  //Default values
  private static ImageIcon defaultIcon;

  private String label;

  //Do not send state label to other side, stateLabel likly to be incorennt when update on other side.
  private String stateLabel;

  private String toolTip;

  private boolean enabled = true;

  private transient String sortLabel;

  //Key in sortMethods
  private transient String sortMethod;

  //The char to put before all strings in the sorting,
  //like 'F' -> [F]one  will preven "none" to be first
  private transient String sortPrefix = "K";

  private transient Icon icon;

  //Indicates if the context is valid
  private boolean valid = false;
  //Indicates if the GUIMOID has been refreshed
  private boolean refreshed = false;

  //Allow user defined data
  private Object userData;

  //Make sure remote sides creates it's own context
  Object writeReplace() throws ObjectStreamException {
    // Serialises as a plain MOID, so GUI state and caches never cross the wire and the receiver
    // builds its own.
    return new MOID(getClassname(), getObjectId().getId(), getResourceId());
  }

  //Do not create directly, use getInstance(..)
  private GUIMOID(MOID moid) {
    //Use toString rather than moid 
    //to assure the right sub-instance of MOID is created (e.g. not MOID vs. AxxHostMOID) 
    super(moid.toString());
  }

  /**
   * Returns the GUIMOID instance for specified MOID.
   *
   * @param moid a MOID.
   * @return a GUIMOID instance.
   */
  public static GUIMOID getInstance(MOID moid) {
    // Returns null for a null MOID or one missing class name or resource id.
    GUIMOID guimoid = null;
    if (moid != null && moid.getClassname() != null && moid.getResourceId() != null) {
      String moidStr = moid.toString();
      // Keyed by the MOID string so equal MOIDs share one GUIMOID.
      guimoid = GUIMOIDContainer.getInstance().get(moidStr);
      if (guimoid == null) {
        guimoid = new GUIMOID(moid);
        GUIMOIDContainer.getInstance().add(moidStr, guimoid); //Will replace old if exists
      }
    }
    return guimoid;
  }

  /**
   * Updates the GUIMOID.
   */
  public void update() {
    synchronized (GUIMOID.class) {
    try {
      if (!isNull()) {
        String className = getClassname();
        String neType = MgtUtil.getInstance().getNeType(this);

        Env env = (Env) ResourceService.getInstance().getResource("RepositoryObject", className, neType);

        //Get icon
        ImageIcon imageIcon = (ImageIcon) iconCache.get(className);
        String iconName = env.getString("icon");

        String iconFile;
        // Only the file name is compared, e.g. "img/ne.gif" gives "ne.gif".
        if (iconName != null && iconName.contains("/")) {
          iconFile = iconName.substring(iconName.lastIndexOf("/") + 1);
        } else {
          iconFile = iconName;
        }

        // The cache is per class name; if the configured icon changed, the cached one is dropped
        // and reloaded.
        if (imageIcon != null && iconFile != null && !imageIcon.toString().endsWith(iconFile)) {
          imageIcon = null;
        }

        if (imageIcon == null) {
          if (iconName != null) {
            imageIcon = ResourceService.getInstance().getImage(iconName);
          } else {
            if (defaultIcon == null) {
              initDefaults();
            }
            imageIcon = defaultIcon;
          }
          iconCache.put(className, imageIcon);
          if (imageIcon != null) {
            ImageIcon grayIcon = ImageResource.getDisabledImage(imageIcon);
            disabledCache.put(className, grayIcon);
            if (!enabled) { //To speed up it's easier to cache the unsetted icon here too 
              imageIcon = grayIcon;
            }
          }
          // Turns an existing plain icon into an overlay icon so later overlays can be set.
          if (this.icon != null) {
            setOverlayIcon(null); //To create AxxOverlaIcon if this is the second icon
          }
        }

        if (imageIcon != null) {
          if (!enabled) { //Use the disabled icon
            imageIcon = (ImageIcon) disabledCache.get(getClassname());
          }
          // An existing overlay keeps its overlay and only swaps the base image.
          if (this.icon instanceof AxxOverlayIcon) {
            ((AxxOverlayIcon) this.icon).setBaseImage(imageIcon.getImage());
          } else {
            this.icon = imageIcon;
            setOverlayIcon(null); //To create AxxOverlaIcon if this is the second icon
          }
        } else {
          this.icon = null;
        }

        //Icon sorting 
        sortPrefix = env.getString("sort", "K"); //Use known class by default
        if (sortPrefix.length() == 0) {
          sortPrefix = "K"; //An empty prefix falls back to the default
        }
        sortMethod = env.getString("sortmethod", null);

        // Sort method instances are created once per name and shared by all GUIMOIDs.
        if (sortMethod != null && sortMethods.get(sortMethod) == null) //The sorting method is new - add to map
        {
          try {

            if (sortMethod.indexOf('.') == -1) {
              // A bare class name is looked up in the default sort package.
              sortMethod = "no.dravivio.client.util.sort." + sortMethod;
            }
            Class sortClass = Class.forName(sortMethod);
            Object instance = sortClass.newInstance();
            ISortMethod sortMethodInstance = (ISortMethod) instance;
            // Stored under the qualified name, which is also what createSortLabel looks up.
            sortMethods.put(sortMethod, sortMethodInstance);
          } catch (Exception ex) {
            log.error("Unable to find sort method: " + sortMethod);
          }
        }

        //Get label
        if (label == null || !valid) {
          label = MgtUtil.getInstance().getLabel(this);
        }
      } else {
        icon = null;
        label = "";
      }
    } catch (Exception ex) {
      log.error("Failed initialising GUIMOID.", ex);
      // Marked valid even on failure, so a broken object is not retried on every access.
      label = "Error!";
      icon = null;
    }

    valid = true;
    }
  }

  /**
   * Initialize default values
   */
  private static void initDefaults() {
    Env defaults = (Env) ResourceService.getInstance().getResource("RepositoryObject", "default", null);
    if (defaults != null) {
      String iconName = defaults.getString("icon");
      if (iconName != null) {
        defaultIcon = ResourceService.getInstance().getImage(iconName);
      }
    }
  }

  /**
   * Returns a context value (from the MOID context).
   *
   * @param id
   * @return context value.
   */
  public String getContext(String id) {
    String cx = null;

    //A little trick to make it possible to have a
    //label in the context for tooltip etc
    String lid = id.toLowerCase();
    if (lid.equals("label")) {
      cx = label;
    } else {
      //Remaining properties are from the moid
      MOIDContext context = new MOIDContext(this);
      cx = context.getContext(id);
    }

    if (cx == null) {
      //Fall back to the application context
      cx = ApplicationManager.getInstance().getContext().getContext(id);
    }

    return cx;
  }

  /**
   * Returns an icon.
   *
   * @return an icon.
   */
  public Icon getIcon() {
    if (!valid) {
      updateAndSendEvent();
    }
    return icon;
  }

  private void updateAndSendEvent() {
    //Since this happens when accesing the node we can't wait for update
    Runnable task = new Runnable() {
      public void run() {
        update();
        GUIMOIDContainer.getInstance().fireUpdate(GUIMOID.this); //Fire change event to all listeners to this GUIMOID 
      }
    };

    Thread thread = new Thread(task);
    thread.start();
  }

  /**
   * Returns base icon.
   *
   * @return an icon.
   */
  public Icon getBaseIcon() {
    if (!valid) {
      updateAndSendEvent();
    }

    if (icon instanceof AxxOverlayIcon) {
      return ((AxxOverlayIcon) icon).getBaseIcon();
    }

    return icon;
  }

  /**
   * Returns base label.
   *
   * @return a label.
   */
  public String getBaseLabel() {
    if (!valid) {
      updateAndSendEvent();
    }

    return label;
  }

  /**
   * Returns a label.
   *
   * @return a label.
   */
  public String getLabelThreaded() {
    if (!valid) {
      updateAndSendEvent();
    }
    if (stateLabel != null) {
      return label + stateLabel;
    }
    return label;
  }

  /**
   * Returns a label.
   *
   * @return a label.
   */
  public String getLabel() {
    if (!valid) {
      // Synchronous, unlike the getters that update on a background thread.
      update();// Do not fire event here
    }
    if (stateLabel != null) {
      return label + stateLabel;
    }
    return label;
  }

  /**
   * Sets label.
   *
   * @param label a label.
   */
  public void setLabel(String label) {
    this.label = label;
    valid = true;
    // valid is set first so update keeps this label instead of fetching one.
    update();
    createSortLabel();
  }

  /**
   * Sets icon.
   *
   * @param baseIcon
   */
  public void setIcon(ImageIcon baseIcon) {
    if (icon instanceof AxxOverlayIcon) {
      ((AxxOverlayIcon) icon).setBaseImage(baseIcon.getImage());
    } else {
      this.icon = baseIcon;
    }
  }

  /**
   * Sets tooltip.
   *
   * @param toolTip a tooltip
   */
  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
  }

  /**
   * Returns a tooltip.
   *
   * @return a tooltip.
   */
  public String getToolTip() {
    return toolTip;
  }

  /**
   * Returns the sort string. Builds the string if it is not already done.
   *
   * @return a sort string.
   */
  public String getSortLabel() {
    if (!valid) {
      update();
      createSortLabel();
    }

    if (sortLabel == null) {
      createSortLabel();
    }

    return sortLabel;
  }

  public boolean isValid() {
    return valid;
  }

  public void invalidate() {
    if (log.isDebugEnabled()) {
      log.debug("Invalidating " + this);
    }
    valid = false;
  }

  /**
   * Sets overlay image.
   *
   * @param overlay an Image
   */
  public void setOverlayIcon(final ImageIcon overlay) {
    setOverlayIcon(overlay, 3);
  }

  /**
   * Sets overlay at a spcific position.
   *
   * @param overlay an image
   * @param position a position
   */
  public void setOverlayIcon(final ImageIcon overlay, final int position) {
    if (defaultIcon == null) {
      initDefaults();
    }

    if (icon == null) {
      // Needs a default icon to exist; if none is configured this dereferences null.
      icon = new AxxOverlayIcon(defaultIcon.getImage(), null, position, 21);
    }

    AxxOverlayIcon overlayIcon;
    if (!(icon instanceof AxxOverlayIcon)) {
      overlayIcon = new AxxOverlayIcon(((ImageIcon) icon).getImage(), null, position, 21);
      icon = overlayIcon;
    } else {
      overlayIcon = (AxxOverlayIcon) icon;
    }

    if (overlay == null) {
      overlayIcon.setOverlayImage(null, position);
    } else {
      overlayIcon.setOverlayImage(overlay.getImage(), position);
    }
  }

  private static String zeros = "000000";
  private static int maxIndex = zeros.length();

  /**
   * Convert a name to a 'sort friendly' string
   */
  public static String getSortString(final String label) {
    StringBuffer buffer = new StringBuffer();
    final String SEPARATORS = ":./ ()";

    StringTokenizer tokenizer = new StringTokenizer(label, SEPARATORS, true);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (SEPARATORS.indexOf(token.charAt(0)) == -1) // If not a separator
      {
        int len = token.length();
        if (onlyDigits(token)) // If this is a number (all digits, positive)
        {
          if (len < maxIndex) {
            buffer.append(zeros.substring(len));
          }
        }
      }
      buffer.append(token);
    }

    return buffer.toString();
  }

  /**
   * Creates sort label
   */
  private void createSortLabel() {
    if (label != null) {
      sortLabel = label;
      if (stateLabel != null) {
        sortLabel = label + stateLabel;
      }

      // Do sorting method if specified for class
      ISortMethod sortMethodImpl = (ISortMethod) sortMethods.get(sortMethod);
      if (sortMethodImpl != null) {
        sortLabel = sortMethodImpl.getSortString(sortLabel);
      }

      // Add sort prefix making it possible to sort powerboards or fu hole before ne
      if (sortPrefix != null) {
        // The prefix comes from the class "sort" setting, so classes group before or after each
        // other, "K" by default.
        sortLabel = sortPrefix + sortLabel;
      }

    } else {
      // With no label the sort key is only the prefix.
      sortLabel = sortPrefix;
    }
  }

  private static boolean onlyDigits(final String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public void setEnabled(boolean enabled) {
    if (log.isDebugEnabled()) {
      log.debug(this + " is " + (enabled ? "enabled" : "disabled"));
    }
    this.enabled = enabled;

    ImageIcon newIcon;
    if (enabled) {
      newIcon = (ImageIcon) iconCache.get(getClassname());
    } else {
      newIcon = (ImageIcon) disabledCache.get(getClassname());
    }

    if (newIcon != null) {
      if (icon instanceof AxxOverlayIcon) {
        ((AxxOverlayIcon) icon).setBaseImage(newIcon.getImage());
      } else {
        icon = newIcon;
      }
    }

  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setRefreshed(boolean refreshed) {
    this.refreshed = refreshed;
  }

  /**
   * Sets state label. The label will assined to
   * the GUI MOID and available in the sortmethod  
   */
  public void setStateLabel(String label) {
    stateLabel = label;
    // Rebuilt at once so the state label takes part in sorting.
    createSortLabel(); // Get possible sortmethod to regard state label as well
  }

  /* Comparator */
  public int compareTo(Object other) {
    if (other instanceof GUIMOID) {
      //Combine numbers and strings in turns to compare.
      final String DIGITS = "[0-9][0-9]*";
      final String NONDIGITS = "[^0-9][^0-9]*";
      //Split MOI to numbers and string parts respectively.
      String sortLabelA = getSortLabel();
      // Splitting on digit runs yields the text parts and on non-digit runs the number parts; a
      // leading match yields an empty first element, e.g. "a12b3" gives texts [a, b] and numbers
      // ["", 12, 3].
      String[] stringsA = sortLabelA.split(DIGITS);
      String[] numbersA = sortLabelA.split(NONDIGITS);
      String sortLabelB = ((GUIMOID) other).getSortLabel();
      String[] stringsB = sortLabelB.split(DIGITS);
      String[] numbersB = sortLabelB.split(NONDIGITS);
      //Check if MOI strings starts with a number string or a text string
      boolean moiAStartsWithInteger = numbersA.length > 0 && numbersA[0].length() != 0;
      boolean moiBStartsWithInteger = numbersB.length > 0 && numbersB[0].length() != 0;
      //Check if one moi starts with number and one later.
      if (moiAStartsWithInteger && !moiBStartsWithInteger) {
        return -1;
      }
      if (moiBStartsWithInteger && !moiAStartsWithInteger) {
        return 1;
      }
      //Find the maximum length between the splited MOI strings
      int maxLength = stringsA.length;
      maxLength = stringsB.length > maxLength ? stringsB.length : maxLength;
      maxLength = numbersA.length > maxLength ? numbersA.length : maxLength;
      maxLength = numbersB.length > maxLength ? numbersB.length : maxLength;
      // Nicety: sort according to numbers, if all results are equal then
      // sort according to their alphabetical order
      int result = 0;
      for (int i = 0; i < maxLength; i++) {
        //When both starts with numbers.
        //Compare them, and if they contain equal numbers, then compare separated letters.
        if (moiAStartsWithInteger) {
          // The number parts line up with index i and the text after them with i + 1 when labels
          // start with a number, the reverse otherwise.
          String longStrA = numbersA.length > i ? numbersA[i] : "";
          String longStrB = numbersB.length > i ? numbersB[i] : "";
          String strA = stringsA.length > i + 1 ? stringsA[i + 1] : "";
          String strB = stringsB.length > i + 1 ? stringsB[i + 1] : "";
          //Compare the number string
          result = compareMoiSubLong(longStrA, longStrB);
          if (result != 0) {
            return result;
          }
          //Compare the Letters
          result = strA.compareTo(strB);
          if (result != 0) {
            return result;
          }
        } else {
          String longStrA = numbersA.length > i + 1 ? numbersA[i + 1] : "";
          String longStrB = numbersB.length > i + 1 ? numbersB[i + 1] : "";
          String strA = stringsA.length > i ? stringsA[i] : "";
          String strB = stringsB.length > i ? stringsB[i] : "";
          //Compare the Letters
          result = strA.compareTo(strB);
          if (result != 0) {
            return result;
          }
          //Compare the number string
          result = compareMoiSubLong(longStrA, longStrB);
          if (result != 0) {
            return result;
          }
        }
      }
      return 0;
    }

    // Any non-GUIMOID is treated as greater than this one, so the ordering is not symmetric with
    // other types.
    return -1; // on unlike, keep correct order.
  }

  /**
   * Compares the number parts of two MOI strings, and returns the comparison result.
   *
   * @param longStrA
   * @param longStrB
   * @return the comparison result.
   */
  private static int compareMoiSubLong(String longStrA, String longStrB) {
    if (longStrA.length() == 0 || longStrB.length() == 0) {
      // An empty part sorts before any number; numbers longer than a long's range make parseLong
      // throw.
      return longStrA.compareTo(longStrB);
    }
    //Convert the input String to Long types.
    Long longA = Long.parseLong(longStrA);
    Long longB = Long.parseLong(longStrB);
    //Compare the 2 Long objects.
    return longA.compareTo(longB);
  }

  public Object getUserData() {
    return userData;
  }

  public boolean isRefreshed() {
    return refreshed;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

}
