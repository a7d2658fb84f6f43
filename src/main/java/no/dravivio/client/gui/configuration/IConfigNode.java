package no.dravivio.client.gui.configuration;

import javax.swing.Icon;

import no.dravivio.common.Env;

/**
 * A node of a configuration tree: a tag with parameters (its attributes),
 * written back as {@link no.dravivio.common.resource.TagData} by
 * {@link NodeProxy}.
 * @see AbstractConfigNode
 */
public interface IConfigNode
{
	/**
	 * @param expanded true if the node is shown expanded
	 * @return the icon in the tree, or null
	 */
	Icon getIcon(boolean expanded);

	/**
	 * @return the name shown in the tree, or null
	 */
	String getName();

	/**
	 * Applies the parameters changed.
	 */
	void applyChange();

	/**
	 * @return the node classes allowed as children, or null for none
	 */
	Class[] getChildrenTypes();

	/**
	 * Gets the parameters.
	 * @param params an Env receiving the values, or null for the node's own Env
	 * @return the given Env filled, or the node's own
	 */
	Env getParams(Env params);

	/**
	 * @param params the parameters
	 */
	void setParams(Env params);

	/**
	 * @return the tag name of the node
	 */
	String getTag();
}
