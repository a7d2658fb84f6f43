package no.dravivio.ssh.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import no.dravivio.common.Env;

/**
 * 
 * Central manipulation point and centralised place for
 * invoking the creation of SSHD objects.
 * 
 *
 */
public class SSHDFactory {

	public static final SSHDaemon createEmbedded(Env config) {
		return EmbeddedSSHD.create(config);
	}

	public static final SSHDaemon createExternal(Env config) {
		return ExternalSSHD.create(config);
	}

	public static SSHDaemon createExternalFileAccess(Env config) {
		return new ExternalFileAccessSSHD(config);
	}

	// Create an SSHDdaemon with the old
	// strategy
	public static SSHDaemon createSSHDDaemonOldStrategy(Env config) {
		// Without the sshdExternal flag the embedded daemon is created.
		boolean isExternal = config.getBoolean("sshdExternal");
		SSHDaemon result = null;

		if (!isExternal) {
			result = SSHDFactory.createEmbedded(config);
		} else {
			result = SSHDFactory.createExternal(config);
		}
		return result;
	}

	// Dynamically create an SSHDaemon based on a class name config parameter
	// strategy.
	private static SSHDaemon dynamicCreateSSHDDaemon(Env config) throws ClassNotFoundException, SecurityException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException,
			InstantiationException {
		SSHDaemon result = null;

		String className = config.getString("sshdClassName");

		// A missing or empty class name returns null so the caller falls back to the flag-based
		// choice.
		if (className == null || "".equals(className))
			return null;

		Class<?>[] paramTypes = { Env.class };
		Object[] args = { config };

		Class<?> sshdClass = Class.forName(className);

		// Classes that do not implement SSHDaemon are skipped and yield null.
		if (SSHDaemon.class.isAssignableFrom(sshdClass)) {
			try {
				// A public static create(Env) is preferred; only if it does not exist is a public
				// Env constructor used.
				Method createMethod = sshdClass.getMethod("create", paramTypes);
				result = (SSHDaemon) createMethod.invoke(null, args);
			} catch (NoSuchMethodException e) {
				Constructor<?> cons = sshdClass.getConstructor(paramTypes);

				result = (SSHDaemon) cons.newInstance(args);
			}
		}
		return result;
	}

	// Create an SSHDaemon by first trying to load the class and if that's not
	// possible
	// use the old switch strategy.
	public static SSHDaemon createSSHDDaemon(Env config) {
		SSHDaemon result = null;

		try {
			// Every reflection failure is swallowed, so a bad class name silently results in the
			// flag-based daemon.
			result = dynamicCreateSSHDDaemon(config);
		} catch (SecurityException e1) {
		} catch (IllegalArgumentException e1) {
		} catch (ClassNotFoundException e1) {
		} catch (IllegalAccessException e1) {
		} catch (InvocationTargetException e1) {
		} catch (NoSuchMethodException e1) {
		} catch (InstantiationException e1) {
		}

		if (result == null)
			result = SSHDFactory.createSSHDDaemonOldStrategy(config);

		return result;
	}
}
