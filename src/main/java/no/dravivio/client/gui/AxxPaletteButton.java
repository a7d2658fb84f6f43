package no.dravivio.client.gui;

import no.dravivio.common.resource.ResourceService;

/**
 * Button of an {@link AxxPalette}: it shows an image and stands for an
 * operation, the class of the element it creates (none for the pointer).
 */
public class AxxPaletteButton extends AxxToggleButton
{
	private static final long serialVersionUID = 4468131223823908357L;

	private Class operation;

	/**
	 * Creates a button.
	 * @param iconFile the name of the image in the resources
	 * @param operation the class of the element it creates, null for the pointer
	 */
	public AxxPaletteButton(String iconFile, Class operation)
	{
		super(null, ResourceService.getInstance().getImage(iconFile));
		this.operation = operation;
		setShowGrayIcon(false);
		setFocusable(false);
		// Keeps the simple class name. A name without a dot gives lastIndexOf -1, so the whole
		// name is kept; for example "a.b.MapNode" gives "MapNode".
		String name = operation != null ? operation.getName().substring(operation.getName().lastIndexOf('.') + 1) : "Pointer";
		// "MapNode" shows as "Node". A class named just "Map" keeps its name rather than getting
		// an empty tool tip.
		if (name.startsWith("Map") && name.length() > 3)
		{
			name = name.substring(3);
		}
		setToolTipText(name);
	}

	/**
	 * Gets the operation of the button.
	 * @return the class of the element created, or null for the pointer
	 */
	public Class getOperation()
	{
		return operation;
	}
}
