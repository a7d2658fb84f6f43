/*
 * Bookmark with a name, an optional icon, an address and a description. The name is passed through
 * TranslationManager when set. The icon name is kept next to the loaded image, and the default
 * icon for the address is used when no image is set. clone rebuilds the bookmark from these string
 * forms.
 */
package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

public class Bookmark implements IBookmark {
    private String name;
    private ImageIcon icon;
    private String iconName;
    private Address address;
    private String description;

    public Bookmark(String name, String icon, String address, String description) {
        setName(name);
        setIcon(icon);
        // A null address string leaves the address null.
        if (address != null) {
            setAddress(new Address(address));
        }
        setDescription(description);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Icon getIcon() {
        if (icon == null) {
            // With no image loaded, the icon comes from the default icon for the address.
            return BookmarkManager.getInstance().getDefaultIcon(address);
        }
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIcon(String icon) {
        this.iconName = icon;
        // A null name clears both the name and the image; any other name is loaded through
        // ResourceService.
        if (icon != null) {
            this.icon = ResourceService.getInstance().getImage(icon);
        } else {
            this.icon = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Stores the translated form, so getName returns the translated text and not the raw key.
        this.name = TranslationManager.getInstance().getString(name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object clone() throws CloneNotSupportedException {
        Address address = getAddress();
        // The copy is built again through the constructor, so the icon is reloaded and a new
        // Address is parsed from the string.
        return new Bookmark(getName(), getIconName(),
                               address != null ? address.toString() : null,
                               getDescription());
    }

    public String toString() {
        return "Bookmark["+name+", "+(address!=null?address.toString():"")+"]";
    }
}
