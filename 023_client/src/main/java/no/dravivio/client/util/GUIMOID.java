/*
 * Wraps a managed-object id with display state for the client GUI: a label, an optional state
 * suffix, an icon with overlay and disabled variants, and a sort key. Instances are interned
 * through GUIMOIDContainer by the MOID string, so each id maps to one shared object whose state
 * update() fills from the resource service and MgtUtil. Icons and their gray variants are cached
 * per class name in static maps shared by all instances, which is why update() runs under the
 * class lock. When the object is not valid, readers call update() either synchronously or on a
 * background thread, and invalidate() forces the next read to reload. Sort labels are built from
 * the label and an optional sort method, and compareTo orders them with digit runs compared by
 * numeric value.
 */
package no.dravivio.client.util;

import java.io.ObjectStreamException;
import java.math.BigInteger;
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

public class GUIMOID extends MOID implements IContextProvider, Comparable {
	static final long serialVersionUID = -5163398386416085371L;

    /**
     * Registry shared by all instances from a sort method class name to its ISortMethod instance,
     * filled by update() and read by createSortLabel().
     */
    private static final HashMap sortMethods = new HashMap();
    private static Logger log = Logger.getLogger(GUIMOID.class);
    /**
     * Base images keyed by class name, so every object of one class shows the same icon;
     * disabledCache holds the matching gray image under the same key.
     */
    private static HashMap iconCache = new HashMap();
    private static HashMap disabledCache = new HashMap();
    /**
     * Image of the repository entry named default, loaded lazily by initDefaults() and used when a
     * class defines no icon or when an overlay is built without an icon.
     */
    private static ImageIcon defaultIcon;

	private String label;
    private String stateLabel;
	private String toolTip;
    private boolean enabled = true;
    /**
     * Transient sort state is rebuilt by update() and createSortLabel(); sortPrefix starts as K,
     * which update() also uses when the repository gives an empty value.
     */
    private transient String sortLabel;
    private transient String sortMethod;
    private transient String sortPrefix = "K";

	private transient Icon icon;
    /**
     * False until update() has run and again after invalidate(); readers use it to decide whether
     * to reload label and icon.
     */
    private boolean valid = false;
    private boolean refreshed = false;
    private Object userData;

    /**
     * Serialization writes a plain MOID built from class name, object id and resource id, so
     * label, icon and other display state are not written and the reading side gets a MOID rather
     * than a GUIMOID.
     */
    Object writeReplace() throws ObjectStreamException {
        return new MOID(getClassname(), getObjectId().getId(), getResourceId());
    }

	/**
	 * Private so that instances come only from getInstance(), which keeps one object per MOID
	 * string.
	 */
	private GUIMOID( final MOID moid) {
		super(moid.toString());
	}

	/**
	 * <code>getInstance</code> returns the cached GUIMOID for the given MOID,
	 * creating and registering it if none exists yet.
	 * @param moid MOID
	 * @return GUIMOID, or null if moid, its class name or its resource id is null
	 */
	public static GUIMOID getInstance(final MOID moid) {
        GUIMOID guimoid = null;
            // A MOID lacking class name or resource id is not interned and yields null; otherwise
            // the MOID string is the key, so MOIDs with equal strings share one instance.
            if ((moid != null) && (moid.getClassname( ) != null) && (moid.getResourceId( ) != null)) {
                final String moidStr = moid.toString( );
                guimoid = GUIMOIDContainer.getInstance( ).get( moidStr );
                if (guimoid == null) {
                    guimoid = new GUIMOID(moid);
                    GUIMOIDContainer.getInstance( ).add(moidStr, guimoid);
                }
            }
		return guimoid;
	}

	/**
	 * <code>update</code> Retrieve new label and icon from resource service.
	 */
	public void update() {
        // Locked on the class because the icon caches and sortMethods are static and update() can
        // run concurrently from the threads started by updateAndSendEvent().
        synchronized (GUIMOID.class) {
        try {
            if (!isNull()) {
				final String className = getClassname();
                final String neType = MgtUtil.getInstance().getNeType(this);
                final Env repoObject = (Env) ResourceService.getInstance().getResource(
						"RepositoryObject", className, neType );
                ImageIcon image = (ImageIcon) iconCache.get(className);
                final String iconName = repoObject.getString("icon");
                String shortIconName = iconName;

                // The icon cache has to be invalidated whenever the icon name
                // differs from the cached icon name.

                if ((iconName != null) && iconName.contains( "/" )) {
                    // Only the part after the last slash is compared with the cached image, e.g.
                    // icon name ne/router.gif gives router.gif.
                    shortIconName = iconName.substring(iconName.lastIndexOf("/") + 1);
                }
                if ((image != null) && (shortIconName != null)) {
                    if (!image.toString( ).endsWith( shortIconName )){
                        image = null;
                    }
                }
                if (image == null) {
                    if (iconName != null) {
                        image = ResourceService.getInstance().getImage(iconName);
                    } else {
                        if (defaultIcon == null) {
                            // initDefaults() is tried whenever defaultIcon is still null, so a
                            // missing default entry is looked up again on later calls.
                            initDefaults();
                        }
                        image = defaultIcon;
                    }
                    // The loaded image, possibly null, is cached per class name and its gray
                    // variant is derived once here, so later objects of the class reuse both
                    // without reloading.
                    iconCache.put(className, image);
                    if (image != null) {
						final ImageIcon grayImage = ImageResource.getDisabledImage(image);
						disabledCache.put(className, grayImage);
                        if (!enabled) {
                            image = grayImage;
                        }
                    }
                    // Always reset the overlay of an existing icon when the base image is renewed,
                    // also when enabled is false.
                    if (icon != null) {
                        setOverlayIcon( null, 3 );
                    }
                }
				if (image != null) {
					if (!enabled) {
                        // When disabled, the gray variant comes from the cache even when the base
                        // image was itself taken from the cache rather than loaded above.
                        image = (ImageIcon) disabledCache.get(getClassname());
                    }
					// An existing overlay icon keeps its overlay and only swaps its base image; a
					// plain icon is replaced and then wrapped into an overlay icon with no overlay
					// at position 3.
					if (icon instanceof AxxOverlayIcon) {
                        ((AxxOverlayIcon) icon).setBaseImage(image.getImage());
                    } else {
                        icon = image;
                        setOverlayIcon( null, 3 );
                    }
                } else {
					icon = null;
				}
				sortPrefix = repoObject.getString("sort", "K");
				if (sortPrefix.length() == 0) {
					sortPrefix = "K";
				}
				sortMethod = repoObject.getString("sortmethod", null);
				// A sort method class is loaded and instantiated only when its name is not yet in
				// the registry; a class that cannot be found, built or cast to ISortMethod is
				// logged and left out, so createSortLabel() applies no method.
				if (sortMethod != null && sortMethods.get(sortMethod) == null) {
					try {
						if (sortMethod.indexOf('.') == -1) {
							// Unqualified names are resolved in the sort package, e.g. "Numeric"
							// becomes "no.dravivio.client.util.sort.Numeric"; the class needs a
							// public no-arg constructor and must implement ISortMethod.
							sortMethod = "no.dravivio.client.util.sort." + sortMethod;
						}
						final Class clazz = Class.forName(sortMethod);
						final Object instance = clazz.newInstance();
                        final ISortMethod sortIns = (ISortMethod) instance;
                        sortMethods.put(sortMethod, sortIns);
                    } catch (Exception ex) {
						log.error("Unable to find sort method: " + sortMethod);
					}
				}

                // The label is fetched only when unset or not yet valid; setLabel() sets valid
                // before calling update(), so an explicitly given label is kept.
                if ((label == null) || !valid) {
                    label = MgtUtil.getInstance().getLabel(this);
                }
            } else {
				// A null id gets no icon and an empty label.
				icon = null;
				label = "";
			}
        } catch (final Exception ex) {
			log.error("Failed initialising GUIMOID.", ex);
			label = "Error!";
			icon = null;
		}
        // Valid is set even after a failure, so the error label stays until invalidate() is
        // called.
        valid = true;
        }
	}

	private static void initDefaults() {

		final Env defaults = (Env) ResourceService.getInstance().getResource( "RepositoryObject", "default", null);
		if (defaults != null) {
			final String iconName = defaults.getString("icon");
			if (iconName != null) {
				defaultIcon = ResourceService.getInstance().getImage(iconName);
			}
		}
	}

	/**
	 * <code>getContext</code> returns a value based on the id that
	 * is passed to it
	 *
	 * @param id String
	 * @return String
	 */
    @Override
    public String getContext(final String id) {
        String result = null;
        // The id must not be null; label is matched case-insensitively and returns the base label
        // without the state suffix, other ids go to a MOIDContext for this object, and any null
        // answer falls back to the application-wide context.
        final String lowerId = id.toLowerCase();
        if (lowerId.equals("label")) {
            result = label;
        } else {
			final MOIDContext context = new MOIDContext(this);
            result = context.getContext(id);
        }
        if (result == null) {
            result = ApplicationManager.getInstance().getContext().getContext(id);
		}
		return result;
	}

    /**
     * Returns the current icon at once; when not valid it starts a background reload, so this call
     * may return null or the old icon and listeners learn of the new one through fireUpdate().
     */
    public Icon getIcon() {
        if (!valid){
			updateAndSendEvent();
		}
        return icon;
    }

    /**
     * Each call starts a new thread that runs update() and then notifies the container listeners
     * on that same thread, not on the Swing event thread.
     */
    private void updateAndSendEvent() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                update();
                GUIMOIDContainer.getInstance().fireUpdate(GUIMOID.this);
            }
		};
        final Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Like getIcon(), but strips any overlay and returns the underlying icon.
     */
    public Icon getBaseIcon() {
        if (!valid){
			updateAndSendEvent();
		}
        if (icon instanceof AxxOverlayIcon) {
            return ((AxxOverlayIcon) icon).getBaseIcon();
        } else {
            return icon;
        }
    }

    public String getBaseLabel() {
        if (!valid){
			updateAndSendEvent();
		}
        return label;
    }

	/**
	 * Non-blocking form of getLabel(): while the reload runs in the background it returns the old
	 * or a null label.
	 */
	public String getLabelThreaded() {
        if (!valid) {
			updateAndSendEvent();
		}
		if (stateLabel != null) {
			return label + stateLabel;
        } else {
			return label;
		}
	}

	/**
	 * Reloads on the caller's thread when not valid, then appends the state label when one is set,
	 * e.g. label Port 3 and state label " (down)" give Port 3 (down).
	 */
	public String getLabel() {
        if (!valid) {
			update();
		}
		if (stateLabel != null) {
			return label + stateLabel;
        } else {
			return label;
		}
	}

	/**
	 * Marking valid before update() keeps this label from being replaced by MgtUtil, while icon
	 * and sort settings are still refreshed.
	 */
	public void setLabel( final String label ){
		this.label = label;
        valid = true;
		update();
		createSortLabel();
	}

    /**
     * When an overlay icon exists only its base image changes and the overlay is kept, so baseIcon
     * must then be non-null.
     */
    public void setIcon(final ImageIcon baseIcon) {
        if (icon instanceof AxxOverlayIcon) {
            ((AxxOverlayIcon) icon).setBaseImage(baseIcon.getImage());
        } else {
            icon = baseIcon;
        }
    }

    public void setToolTip(final String toolTip) {
		this.toolTip = toolTip;
	}

	public String getToolTip() {
		return toolTip;
	}

	/**
	 * Rebuilds the sort label after a reload, and also builds it lazily when it has never been
	 * set.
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
        if (log.isDebugEnabled( )) {
			log.debug("Invalidating " + this);
        }
        valid = false;
    }

	public void setOverlayIcon( final ImageIcon overlay ){
		setOverlayIcon( overlay, 3 );
	}

    /**
     * Makes sure the icon is an AxxOverlayIcon before setting the overlay: a missing icon is built
     * on the default image, a plain ImageIcon is wrapped with its image, and a null overlay clears
     * the given position.
     */
    public void setOverlayIcon(final ImageIcon overlay,
								final int position) {
        if (defaultIcon == null) {
            initDefaults();
        }
        if (icon == null) {
            icon = new AxxOverlayIcon( defaultIcon.getImage(),
										null,
										position,
										21);
        }

		AxxOverlayIcon overlayIcon;
		if( !( icon instanceof AxxOverlayIcon ) ){
			overlayIcon = new AxxOverlayIcon(((ImageIcon) icon).getImage(),
											null,
											position,
                                        21);
			icon = overlayIcon;
        } else {
			overlayIcon = (AxxOverlayIcon)icon;
        }
		if( overlay == null ){
			overlayIcon.setOverlayImage( null, position );
        } else {
            overlayIcon.setOverlayImage(overlay.getImage(), position);
		}
	}

	/**
	 * Padding width; all-digit tokens shorter than this are padded up to it, longer ones are kept
	 * as they are.
	 */
	private static String zeros = "000000";
	private static int maxIndex = zeros.length( );

	/**
	 * Tokens are split on colon, dot, slash, space and parentheses with separators kept, and each
	 * all-digit token shorter than six characters is left-padded, e.g. port 12/3 becomes port
	 * 000012/000003, so plain string order follows numeric order; label must not be null.
	 */
	public static String getSortString( final String label ){
		final StringBuffer sb = new StringBuffer();
		final String SEPARATORS = ":./ ()";
		final StringTokenizer tokenizer = new StringTokenizer( label, SEPARATORS, true );
		while (tokenizer.hasMoreTokens()) {
			final String str = tokenizer.nextToken();
			if (SEPARATORS.indexOf(str.charAt(0)) == -1) {
				final int len = str.length( );
				if (onlyDigits(str) &&
					len < maxIndex) {
					sb.append(zeros.substring(len));
				}
			}
			sb.append( str );
		}
		return sb.toString( );
	}

	/**
	 * Builds prefix plus the sort-method result of label and state label, e.g. prefix K, label
	 * Slot 2 and no method give KSlot 2; with no label the sort label is the prefix alone.
	 */
	private void createSortLabel() {
		if ( label != null ){
			sortLabel = label;
			if ( stateLabel != null ){
				sortLabel = label + stateLabel;
			}
			final ISortMethod method = (ISortMethod)sortMethods.get( sortMethod );
			if ( method != null ) {
				sortLabel = method.getSortString(sortLabel);
			}
			if ( sortPrefix != null ) {
				sortLabel = sortPrefix + sortLabel;
            }
        } else {
            sortLabel = sortPrefix;
		}
	}


    // utility methods ======================

    private static boolean onlyDigits(final String s) {
		// Returns true for an empty string, and Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
            }
		}
		return true;
	}

    /**
     * Swaps only the base image between the per-class normal and gray cache entries, keeping any
     * overlay; if update() has not yet cached an image for the class, the icon stays as it is and
     * the flag takes effect on the next update().
     */
    public void setEnabled(final boolean enabled) {
        if (log.isDebugEnabled( )) {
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

	public void setRefreshed(final boolean refreshed) {
		this.refreshed = refreshed;
    }

	/**
	 * The sort label is rebuilt at once, while the display label is composed on each read.
	 */
	public void setStateLabel( final String label ){
		stateLabel = label;
		createSortLabel();
	}

	/**
	 * Compare MOIDs on their labels in sensible order
	 * (1,2,3,..,10 instead of 1,10,100,1000,2,20,200...)
	 *
	 * @param other Object must be of type GUIMOID
	 * @return 0 if other is equivalent to this
	 * >0 if this is greater/later than other
	 * <0 if this is smaller/sooner than other
	 */
    @Override
    public int compareTo(final Object other) {
		// Both sort labels are split into text runs and digit runs; a label whose first run is
		// digits sorts before one that starts with text.
		if (other instanceof GUIMOID) {
			final String NONDIGITS = "[^0-9][^0-9]*";
			final String DIGITS = "[0-9][0-9]*";

			final String[] stringsA = this.getSortLabel().split( DIGITS );  // Strings
	        final String[] numbersA = this.getSortLabel().split( NONDIGITS ); // Numbers
			final String[] stringsB = ((GUIMOID)other).getSortLabel().split( DIGITS );  // Strings
	        final String[] numbersB = ((GUIMOID)other).getSortLabel().split( NONDIGITS ); // Numbers

			boolean moiAStartsWithInteger = (numbersA.length > 0 &&					 // Either no numbers at all, or...
											 numbersA[0].length() != 0);  			 // ...first split part is a number
			boolean moiBStartsWithInteger = (numbersB.length > 0 &&
											 numbersB[0].length() != 0);

            if (moiAStartsWithInteger && !moiBStartsWithInteger) {  // of the strings starting with numbers
				return -1;										 // go first
			}
            if (moiBStartsWithInteger && !moiAStartsWithInteger) {  // of the strings starting with numbers
				return 1;										 // go first
			}

			// The loop walks the runs pairwise and takes a missing run as empty, e.g. Kslot9 and
			// Kslot10 have equal text Kslot, then digit runs 9 and 10 compare numerically, so
			// Kslot9 comes first.
			int maxLength = stringsA.length;
			maxLength = (stringsB.length > maxLength) ? stringsB.length : maxLength;
			maxLength = (numbersA.length > maxLength) ? numbersA.length : maxLength;
			maxLength = (numbersB.length > maxLength) ? numbersB.length : maxLength;

			int result = 0;
			for ( int i=0; i<maxLength; i++) {
				if (moiAStartsWithInteger) {
					// First number, then text
					final String intStrA = (numbersA.length > i) ? numbersA[i] : "";
					final String intStrB = (numbersB.length > i) ? numbersB[i] : "";
					final String strA = (stringsA.length > (i+1)) ? stringsA[i+1] : "";
					final String strB = (stringsB.length > (i+1)) ? stringsB[i+1] : "";

					result = compareMoiSubInt(intStrA, intStrB);
					if (result != 0) {
						return result;
					}

					result = strA.compareTo(strB);
					if (result != 0) {
						return result;
					}
                } else {
					// First text, then number
					final String intStrA = (numbersA.length > (i+1)) ? numbersA[i+1] : "";
					final String intStrB = (numbersB.length > (i+1)) ? numbersB[i+1] : "";
					final String strA = (stringsA.length > i) ? stringsA[i] : "";
					final String strB = (stringsB.length > i) ? stringsB[i] : "";

					result = strA.compareTo(strB);
					if (result != 0) {
						return result;
					}

					result = compareMoiSubInt(intStrA, intStrB);
					if (result != 0) {
						return result;
					}
				}
			}
			return 0; // Arrays must be identical
        }// End of if(other instanceof GUIMOID)
		return -1; // other is not a GUIMOID, put this before other
	} // End of compareTo(Object other)

	private static int compareMoiSubInt(final String intStrA, final String intStrB) {

        // An empty run on either side means that label has run out of runs, and plain string
        // comparison then puts the empty one first.
        if (intStrA.length() == 0 || intStrB.length() == 0) {
				return intStrA.compareTo(intStrB);
			}

        // Digit runs of any length are compared by numeric value.
        final BigInteger integerA = new BigInteger(intStrA);
        final BigInteger integerB = new BigInteger(intStrB);

			return integerA.compareTo(integerB);
		}

    public Object getUserData() {
        return userData;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public void setUserData(final Object userData) {
        this.userData = userData;
    }


}
