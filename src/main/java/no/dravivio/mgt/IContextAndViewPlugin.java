package no.dravivio.mgt;

import no.dravivio.common.IPlugin;

/**
 * Plugin that resolves a launch context and view, as given on start of the client, to the
 * address to open for a resource.
 */
public interface IContextAndViewPlugin extends IPlugin
{
	/**
	 * Get the launch address for a launch context and view.
	 * @param context the launch context
	 * @param view the view in that context
	 * @param rid the resource
	 * @return the address and its label
	 */
	Object[] getAddress( String context, String view, RID rid );
}
