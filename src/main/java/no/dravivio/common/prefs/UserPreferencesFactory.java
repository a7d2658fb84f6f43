/*
 * Serves user preferences from a UserPreferences tree rooted at the user data directory, created
 * on first use and then reused. System preferences go to a factory whose class name is read from
 * the system property formed by this class name plus ".platformFactory"; it is created
 * reflectively on first call and cached. Without that property, or if the class cannot be loaded
 * or created, systemRoot throws UnsupportedOperationException.
 */
package no.dravivio.common.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

import no.dravivio.common.Globals;

public class UserPreferencesFactory implements PreferencesFactory
{
	private UserPreferences userRoot;

	private static String customFactoryName = UserPreferencesFactory.class.getName();

	private PreferencesFactory platformPreferences;

	@Override
	public Preferences systemRoot()
	{
		if (platformPreferences == null)
		{

			// The property key is this class's fully qualified name followed by
			// ".platformFactory".
			String origFactory = System.getProperty(customFactoryName + ".platformFactory");
			if (origFactory == null)
			{
				throw new UnsupportedOperationException();
			}
			try
			{
				Class<?> origFactoryClass = Class.forName(origFactory);
				platformPreferences = (PreferencesFactory) origFactoryClass.newInstance();
				return platformPreferences.systemRoot();
			} catch (ClassNotFoundException e)
			{
				throw new UnsupportedOperationException(e);
			} catch (InstantiationException e)
			{
				throw new UnsupportedOperationException(e);
			} catch (IllegalAccessException e)
			{
				throw new UnsupportedOperationException(e);
			}
		}

		return platformPreferences.systemRoot();
	}

	@Override
	public Preferences userRoot()
	{
		if (userRoot == null)
		{
			userRoot = new UserPreferences(null, "", Globals.getUserDataDir());
		}
		return userRoot;
	}
}
