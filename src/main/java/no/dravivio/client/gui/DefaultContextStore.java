package no.dravivio.client.gui;

import no.dravivio.common.ContextStore;

/**
 * Context store that also resolves the application wide contexts (env,
 * user, system, ...) of the {@link ApplicationManager}, for the ids that
 * none of its own contexts resolves.
 */
public class DefaultContextStore extends ContextStore
{
	/**
	 * Creates a store without contexts of its own.
	 */
	public DefaultContextStore()
	{
		super();
	}

	/**
	 * Resolves an id from the contexts of the store, or else from the
	 * application wide contexts.
	 */
	public String getContext(String id)
	{
		// The store's own contexts win. The application wide ones are asked only when the store
		// has no value and the manager exists, otherwise the result is null.
		String value = super.getContext(id);
		if (value == null && ApplicationManager.getInstance() != null)
		{
			value = ApplicationManager.getInstance().getContext(id);
		}
		return value;
	}
}
