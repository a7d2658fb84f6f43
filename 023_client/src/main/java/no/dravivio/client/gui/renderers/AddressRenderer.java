/*
 * Renders Address values as list cells by choosing an icon and a display name for each address.
 * The icon can come from the address itself, from a MOID found in its path, or from its protocol
 * or file extension, and the protocol or extension wins when it matches. The display name is a
 * translated form label when one is found. Otherwise it is the address label trimmed of query and
 * extension, or the MOID's label. Name building keeps its working text in the pathName field, so
 * the helpers must run in the order getPathNameFromAddress calls them.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.appl.viewer.ViewConfigManager;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

public class AddressRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = -6272151548598284534L;

	/**
	 * Fallback icon, which setValue uses whenever getAddressIcon yields null.
	 */
	private static final Icon DEF_ICON = ResourceService.getInstance().getImage(
			"16x16/Address.gif");
	private static final Icon MAP_ICON = ResourceService.getInstance().getImage(
			"16x16/Map.gif");
	private static final Icon FORM_ICON = ResourceService.getInstance().getImage(
			"16x16/Form.gif");
	private static final Icon FILE_ICON = ResourceService.getInstance().getImage(
			"16x16/File.gif");
	private static final Icon HTML_ICON = ResourceService.getInstance().getImage(
			"16x16/Html.gif");
	private static final Icon APP_ICON = ResourceService.getInstance().getImage(
			"16x16/App.gif");

	private static final Color BG = UIManager.getColor("List.background");
	private static final Color FG = UIManager.getColor("List.foreground");
	private static final Color SELBG = UIManager.getColor("List.selectionBackground");
	private static final Color SELFG = UIManager.getColor("List.selectionForeground");

	/**
	 * Shared by every AddressRenderer. getAddressIcon loads it with getComponent, so its getIcon
	 * and getText then describe that MOID.
	 */
	private static final GUIMOIDRenderer moidRenderer = new GUIMOIDRenderer();
	
	public AddressRenderer()
	{
		this.setBorder(new EmptyBorder(1, 2, 1, 0));
		this.setOpaque(true);
		this.setBackground(Color.white);
	}

	@Override
	public Component getListCellRendererComponent
		(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
	{
		// On a skinned Vista-or-later UI, the cell at index -1 stays transparent even when
		// selected; in Swing that index is a combo box's display area. Elsewhere only selected
		// cells are opaque and paint their background.
		this.setOpaque((GUIUtil.IS_VISTA_OR_LATER && GUIUtil.IS_UI_SKINNED) 
			? (isSelected && index >= 0) : isSelected) ;
		setValue(value, isSelected);
		return this;
	}
	
	public void setValue(Object address, boolean isSelected)
	{
		// A null value clears the icon and text but keeps the colours of the previous cell.
		if (address != null)
		{
			setBackground(isSelected ? SELBG : BG);
			setForeground(isSelected ? SELFG : FG);
			// The value must be an Address, or this cast throws ClassCastException.
			Icon icon = getAddressIcon((Address)address);
			setIcon( (icon!=null) ? icon : DEF_ICON );
			setText(getPathNameFromAddress((Address)address));
		}
		else
		{
			setIcon(null);
			setText("");
		}
	}

	private Icon getAddressIcon(final Address address)
	{
		Icon icon = address.getIcon();
		String protocol = address.getProtocol();
		protocol = (protocol == null ? "" : protocol);
		String path = address.getPath();

		// This is an identity check, so the MOID branch runs only when getLabel returns the same
		// String instance as toString.
		if (address.toString() == address.getLabel())
		{
			MOID moidInPath = getMoidInAddressPath(address);
			if (moidInPath != null)
			{
				// Called for its side effect of loading moidRenderer with this MOID; the returned
				// component is not used.
				moidRenderer.getComponent(moidInPath);
				// An icon set on the address itself takes precedence over the MOID's icon.
				if (icon == null)
				{
					if (MgtUtil.getInstance().isTable(moidInPath))
					{
						icon = ResourceService.getInstance().getImage("sw/TableLink.gif");
					}
					else
					{
						icon = moidRenderer.getIcon();
					}
				}
			}
		}
		
		// These checks override any icon found above, and the first match wins: protocol "file"
		// with path "a.form" gets FORM_ICON. An address that matches none keeps the earlier icon,
		// which may be null.
		if (protocol.equals("form") || path.endsWith(".form"))
		{
			icon = FORM_ICON;
		}
		else if (protocol.equals("map") || path.endsWith(".map"))
		{
			icon = MAP_ICON;
		}
		else if (protocol.equals("file") || path.endsWith(".txt"))
		{
			icon = FILE_ICON;
		}
		else if (protocol.equals("http") || path.endsWith(".html"))
		{
			icon = HTML_ICON;
		}
		else if (protocol.equals("app"))
		{
			icon = APP_ICON;
		}
		
		return icon;
	}
	
	/**
	 * Returns the last element of the address's MOIDPath if it has one, else the path parsed as a
	 * MOID when it is one, else null.
	 */
	private MOID getMoidInAddressPath(Address address)
	{
		MOID moidInPath = null;
		
		MOIDPath moidPath = address.getMOIDPath();
		String path = address.getPath();

		if (moidPath != null)
		{
			moidInPath = moidPath.getLast();
		}
		else if (MOID.isMOID(path)) 
		{
			moidInPath = GUIMOID.getInstance(MOID.createMOID(path));
		}
		
		return moidInPath;
	}

	/**
	 * Working result shared by getPathNameFromAddress and the two helpers it calls, each of which
	 * rewrites it in turn. It is reused across cells and reset from the address label on each
	 * call.
	 */
	private String pathName = "";
	
	private String getPathNameFromAddress(final Address address)
	{
		String addressLabel = "";
		String addressProvider = address.getParam("provider");
		// Addresses whose provider is "MANAGER" skip the preferred-view lookup below.
		boolean isProviderFromMgtTree = (addressProvider == null ? false : addressProvider.equals("MANAGER"));
		
		// An address with no protocol matches neither branch, as getAddressIcon treats null as "".
		if ("form".equals(address.getProtocol()))
		{
			addressLabel = lookupAddressLabelByFormName(address);
		}
		else if ("object".equals(address.getProtocol()) && address.getMOID() != null && addressLabel.equals("") && !isProviderFromMgtTree 
				&& (address.getParam("id") != null && address.getParam("title") != null))
		{
			// For an object address with id and title params, the MOID's preferred view is
			// resolved against the application context. If that view is a form, the form's
			// translated label is used.
			Address tmp = ViewConfigManager.getInstance().getPreferredView(address.getMOID());
			if (tmp != null)
			{
				String adr = CommandManager.resolveContext(tmp.toString(), ApplicationManager
						.getInstance().getContext(), CommandManager.ReturnMode.BLANK);
				final Address resolvedAddr = new Address(adr);
				if (resolvedAddr.getProtocol().equals("form"))
				{
					addressLabel = lookupAddressLabelByFormName(resolvedAddr);
				}
			}
		}
		
		// Without a translated label, the name starts as the address label and is trimmed by
		// getPathNameFromFormOrAppAddress. It is then replaced by the MOID's name if the address
		// points at a MOID.
		if (addressLabel.equals(""))
		{
			this.pathName = address.getLabel();
			getPathNameFromFormOrAppAddress(address);
			getPathNameFromMoidPath(address); 
		}
		else
		{
			return addressLabel;
		}
		
		return this.pathName;
	}
	
	
	/**
	 * Looks up a label in the "PageName2AddressLabel" translation family, trying ever longer path
	 * suffixes. For "/forms/site/main.form" it tries "main", then "site/main", then
	 * "forms/site/main". The loop stops at index 1, so segment 0 is never part of a key. The first
	 * key whose translation differs from the key wins; if none does, it returns "".
	 */
	private String lookupAddressLabelByFormName(final Address address)
	{
		final String FAMILY_NAME = "PageName2AddressLabel";
		String formFileName = "";
		String addrLabel = "";
		
		String addrPath = address.getPath();
		// Strips the extension when the path contains a '.'.
		if (addrPath.lastIndexOf(".") != -1)
		{
			addrPath = addrPath.substring(0, addrPath.lastIndexOf("."));
		}
		String[] pathGroups = addrPath.split("/");
		
		for (int i = pathGroups.length - 1; i > 0; i--) {
			if ((pathGroups.length - 1) != i)
			{
				formFileName = pathGroups[i] + "/" + formFileName;
			}
			else
			{
				formFileName = pathGroups[i];
			}
			
			addrLabel = TranslationManager.getInstance().getString(FAMILY_NAME, formFileName);
			// A translation equal to its key counts as no entry.
			if (!addrLabel.equals(formFileName))
			{
				break;
			} 
			else
			{
				addrLabel = "";
			}
		}
		
		return addrLabel;

	}
	
	
	/**
	 * Reduces pathName to its last path segment without the extension. With a query,
	 * "forms/a/b.form?x=1" becomes "b" and "app/x?y" becomes "x". Without a query, only names
	 * containing ".form" are trimmed; others pass through unchanged.
	 */
	private String getPathNameFromFormOrAppAddress(final Address address)
	{
		int pathLength = pathName.indexOf('?');

		if (pathLength != -1) //then, is a form address which can have arguments ...
		{
			pathName = pathName.substring(0, pathLength);
			if (pathName.lastIndexOf(".") != -1)
			{
				pathName = pathName.substring(pathName.lastIndexOf("/") + 1, pathName.lastIndexOf("."));
			}
			else
			{
				pathName = pathName.substring(pathName.lastIndexOf("/") + 1);
			}
		}
		else if (pathName.contains(".form"))
		{
			pathName = pathName.substring(pathName.lastIndexOf("/") + 1, pathName.lastIndexOf("."));
		}
		
		return pathName;
	}
	

	/**
	 * When the address has a MOIDPath, pathName becomes the label of a new MOIDPath built from the
	 * MOID, or moidRenderer's text if that throws. Without a MOIDPath, it becomes moidRenderer's
	 * text directly. No MOID leaves pathName as it was.
	 */
	private String getPathNameFromMoidPath(final Address address)
	{
		MOID moidInPath = getMoidInAddressPath(address);
		if (moidInPath != null)
		{
			if (address.getMOIDPath() != null)
			{
				try
				{
					pathName = new MOIDPath(GUIMOID.getInstance(moidInPath)).getLabel();
				}
				catch (Throwable t)
				{
					pathName = moidRenderer.getText();
				}
			}
			else
			{
				pathName = moidRenderer.getText();
			}
		}
		
		return pathName;
	}
}
