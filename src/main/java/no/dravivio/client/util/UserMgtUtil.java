/*
 * Manages operator accounts and per-user configuration storage for the client. A lazily created
 * singleton holds static state: the active user and the localConfig flag. Together they decide
 * whether configuration is read and written as resources on the active user's UserMBean or as
 * files under the user data directory, with a read fallback to Client.configRoot/startupId. User
 * creation, deletion and listing go through MBean proxies and MOIDs from MgtUtil. setActiveUser()
 * sets the flag from the user's properties, so it should run before configuration calls if
 * server-side storage is wanted.
 */
package no.dravivio.client.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import no.dravivio.client.gui.Client;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.xml.XmlUtil;
import no.dravivio.coreim.usermgt.UserMBean;
import no.dravivio.coreim.usermgt.UsersMBean;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.security.Password;

import org.w3c.dom.Document;

public class UserMgtUtil
{

	static Logger log = Logger.getLogger(UserMgtUtil.class);

	static private UserMgtUtil instance;
	static private ActiveUser activeUser;
	/**
	 * Defaults to true, so until setActiveUser() or setUseLocalConfig() changes it, every
	 * configuration call uses files.
	 */
	static private boolean localConfig = true;

	public void setUseLocalConfig(boolean local)
	{
		localConfig = local;
	}

	static public UserMgtUtil getInstance()
	{
		if (instance == null)
		{
			instance = new UserMgtUtil();
		}
		return instance;
	}

	public void setActiveUser(ActiveUser user)
	{
		activeUser = user;
		// Only the exact string "true" selects local files; a missing or different value switches
		// this user to server-side storage.
		Object lc = user.getUserProperties().get("user.localconfig");
		localConfig = (lc != null && lc.equals("true"));
	}

	public ActiveUser getActiveUser()
	{
		return activeUser;
	}

	/**
	 * Every new user gets the role "Operator". Returns null when no Users proxy is available.
	 * Failures are rethrown as plain Exceptions: a duplicate gives "That user already exists", and
	 * any other Throwable keeps only its message.
	 */
	public MOID createUser(String userId, char[] password) throws Exception
	{

		MOID userMoid = null;

		try
		{
			UsersMBean users = (UsersMBean) MgtUtil.getInstance().getMBeanProxy("no.dravivio.coreim.usermgt.Users");
			if (users != null)
			{
				AttributeList attr = new AttributeList();
				attr.add("UserId", userId);
				attr.add("Password", new Password(password));
				attr.add("Role", "Operator");
				userMoid = users.addUser(attr);
			}
		}
		catch (ClassNotFoundException e)
		{
			log.error("Creating user failed", e);
			throw new Exception("Creating user failed");
		}
		catch (InstanceAlreadyExistsException e)
		{
			throw new Exception("That user already exists");
		}
		catch(Throwable t)
		{
			throw new Exception(t.getMessage());
		}
		return userMoid;
	}

	/**
	 * Returns true also when no proxy was found and nothing was removed; false only after a
	 * ClassNotFoundException.
	 */
	public boolean deleteUser(MOID user)
	{
		try
		{
			UsersMBean users = (UsersMBean) MgtUtil.getInstance().getMBeanProxy("no.dravivio.coreim.usermgt.Users");
			if (users != null)
			{
				users.removeUser(user);
			}
			return true;
		}
		catch (ClassNotFoundException e)
		{
			Logger.getLogger().warn(e);
			return false;
		}
	}

	public boolean isUserExisting(MOID user)
	{
		try
		{
			MOID usersMoid = MgtUtil.getInstance().getMOID("no.dravivio.coreim.usermgt.Users");
			// Existence means equality with one of the Users node's direct children; any lookup
			// failure is logged and reported as false.
			MOID[] users = MgtUtil.getInstance().getChildren(usersMoid);

			for (int i = 0; i < users.length; i++)
			{
				if (user.equals(users[i]))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			log.error("Could not find users list.", e);
		}
		return false;
	}

	// TODO: implement correct
	public MOID createRole(String roleId)
	{
		return null;
	}

	// TODO: implement correct
	public boolean deleteRole(String roleId)
	{
		return false;
	}

	public MOID getUserMgtRoot()
	{
		return new MOID("no.dravivio.coreim.usermgt.UserMgt", "UserMgt", new RID("DBResource"));
	}

	/**
	 * Load the config for this user. If no user configuration is defined, the config object passed in
	 * is returned unchanged (configTmp is returned if it is null).
	 *
	 * @param configName Name of the config
	 * @param configTmp  this configuration will be merged with the one loaded from user config
	 */
	public Env getUserConfig(String configName, Env configTmp)
	{
		return getUserConfig(configName, configTmp, true);
	}

	/**
	 * Returns the raw configuration text. Server mode gives the user's resource, which may be
	 * null. File mode reads the user data directory file, or the startup directory copy if that
	 * file is missing, decoded with the platform default charset. It returns null when neither
	 * exists or reading fails.
	 */
	public String getUserConfig(String configName)
	{
		String config = null;
		if (activeUser != null && !localConfig)
		{
			try
			{
				UserMBean user = activeUser.getUserMBean();
				config = user.getResource(configName);
			}
			catch (Throwable t)
			{
				log.error("Unable to get configuration from user", t);
			}
		}
		else
		{
			File f = null;
			if (localConfig)
			{
				File userDataDir = Globals.getUserDataDir();
				f = new File(userDataDir, configName);
			}
			else
			{
				f = new File(Globals.getUserDataDir(), configName);
			}

			if (!f.exists())
			{
				f = new File(Client.configRoot + "/" + Client.startupId + "/" + configName);
			}
			if (ResourceRepository.getInstance().exists(f))
			{
				InputStream is = ResourceRepository.getInstance().getResourceInputStream(f);
				try
				{
					StringBuffer buf = new StringBuffer();
					byte chunk[] = new byte[512];
					int n;
					while ((n = is.read(chunk)) != -1)
					{
						String s = new String(chunk, 0, n);
						buf.append(s);
					}
					config = buf.toString();
				}
				catch (IOException ioe)
				{
					log.error("Unable to get configuration from user", ioe);
				}
				finally
				{
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (IOException e)
						{
						}
					}
				}
			}

		}
		return config;
	}

	/**
	 * Load the config for this user. If no user configuration is defined, the config object passed in
	 * is returned unchanged (config is returned if it is null).
	 *
	 * @param configName Name of the config
	 * @param config     this configuration will be merged with the one loaded from user config
	 * @param deleteOnFail this will cause the config to be deleted if it is corrupt - only use from the top level
	 * else you will get infinite recursion if config for local user and server user both fail
	 */
	public Env getUserConfig(String configName, Env config, boolean deleteOnFail)
	{
		// Server mode: the stored resource is parsed into a fresh Env and copied into config. A
		// missing resource returns config untouched, even if it is null.
		if (activeUser != null && !localConfig)
		{
			if (log.isDebugEnabled())
			{
				log.debug("getUserConfig: " + configName);
			}
			try
			{
				UserMBean user = activeUser.getUserMBean();
				String res = user.getResource(configName);
				if (res == null)
				{
					return config;
				}
				if (config == null)
				{
					config = new Env();
				}
				StringReader sr = new StringReader(res);
				Env readConfig = new Env();
				int r = readConfig.load(sr, configName);
				// load result 2 means the config could not be parsed
				if (r == 2)
				{
					if (deleteOnFail)
					{
						log.info("User config is corrupt: " + configName + ". Reverting to defaults");
						logFile(configName, res);
						setUserConfig(configName, (String) null);
						// Clears the stored resource and retries with deleteOnFail false, so a
						// second corrupt result falls through without recursing again and returns
						// config without the corrupt values.
						return getUserConfig(configName, config, false);
					}
				}
				else
				{
					config.copy(readConfig);
				}
			}
			catch (Exception ioe)
			{
				log.error("Unable to get configuration from user", ioe);
			}
		}
		else
		{
			// File mode only logs a corrupt file; unlike server mode it never deletes or logs a
			// copy of the contents.
			File f = null;
			if (localConfig)
			{
				f = new File(Globals.getUserDataDir(), configName);
			}
			else
			{
				f = new File(Globals.getUserDataDir(), configName);
			}

			if (!f.exists())
			{
				f = new File(Client.configRoot + "/" + Client.startupId + "/" + configName);
			}
			if (ResourceRepository.getInstance().exists(f))
			{
				Reader fr = null;
				try
				{
					fr = ResourceRepository.getInstance().getResourceInputStreamReader(f);
					if (config == null)
					{
						config = new Env();
					}
					Env readConfig = new Env();
					int r = readConfig.load(fr, configName);
					if (r == 2)
					{
						log.error("User config is corrupt: " + configName);
					}
					else
					{
						config.copy(readConfig);
					}
				}
				catch (Exception ioe)
				{
					log.error("Unable to get configuration from user", ioe);
				}
				finally
				{
					if (fr != null)
					{
						try
						{
							fr.close();
						}
						catch (IOException e)
						{
						}
					}
				}
			}
		}
		return config;
	}

	/**
	 * Writes the raw text to ../log/Corrupt_<id>, relative to the working directory, so the
	 * corrupt configuration can be inspected. Failures are only logged.
	 */
	private void logFile(String id, String data)
	{
		try
		{
			File f = new File("../log");
			f.mkdirs();
			FileWriter fw = new FileWriter("../log/Corrupt_" + id);
			fw.write(data);
			fw.close();
		}
		catch (Exception e)
		{
			log.error("Failed writing to log: " + id, e);
		}
	}

	/**
	 * Server mode serializes the Env's DOM to XML and returns the result of the string overload;
	 * with a null config nothing is stored. Every other path, including a file write that
	 * succeeded, reaches the final return false. File mode creates missing parent directories
	 * first.
	 */
	public boolean setUserConfig(String configName, Env config)
	{
		if (activeUser != null && !localConfig)
		{
			if (log.isDebugEnabled())
			{
				log.debug("setUserConfig: " + configName);
			}
			if (config != null)
			{
				try
				{
					Document doc = config.getDOM();
					StringWriter sw = new StringWriter();
					XmlUtil.saveXml(sw, doc);
					return setUserConfig(configName, sw.getBuffer().toString());
				}
				catch (Throwable ioe)
				{
					log.error("Unable to save user config", ioe);
				}
			}
		}
		else
		{
			FileWriter fw = null;
			File f = null;
			if (localConfig)
			{
				f = new File(Globals.getUserDataDir(), configName);
			}
			else
			{
				f = new File(Globals.getUserDataDir(), configName);
			}

			File pf = f.getParentFile();
			if (!pf.exists())
			{
				pf.mkdirs();
			}

			try
			{
				fw = new FileWriter(f);
				Document doc = config.getDOM();
				XmlUtil.saveXml(fw, doc);
			}
			catch (Throwable e)
			{
				log.error("Unable to save user config", e);
			}
			finally
			{
				if (fw != null)
				{
					try
					{
						fw.close();
					}
					catch (IOException ioe)
					{
					}
				}
			}
		}
		return false;
	}

	/**
	 * ok becomes true only after setResource() or the file write returns without throwing. A null
	 * config is passed on as it stands, which is how the corrupt-config handling clears a server
	 * resource.
	 */
	public boolean setUserConfig(String configName, String config)
	{
		boolean ok = false;
		try
		{
			if (activeUser != null && !localConfig)
			{
				UserMBean user = activeUser.getUserMBean();
				user.setResource(configName, config);
				ok = true;
			}
			else
			{
				FileWriter writer = null;
				File f = null;
				if (localConfig)
				{
					f = new File(Globals.getUserDataDir(), configName);
				}
				else
				{
					f = new File(Globals.getUserDataDir(), configName);
				}

				try
				{
					writer = new FileWriter(f);
					writer.write(config);
					ok = true;
				}
				catch (Throwable t)
				{
					log.error("Unable to save user config", t);
				}
				finally
				{
					if (writer != null)
					{
						try
						{
							writer.close();
						}
						catch (IOException ioe)
						{
						}
					}
				}
			}
		}
		catch (Throwable t)
		{
			log.error("Unable to set configuration to user", t);
		}
		return ok;
	}

	/**
	 * Returns null if anything throws, and an empty list in craft mode when the equipment lacks
	 * the "audtitlog" feature. Otherwise the list holds the children of the Users node, or in
	 * craft mode the device's user table.
	 */
	public MOIDList getUsers()
	{
		MOIDList moidList = new MOIDList();
		try
		{

			MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			ManagementServer ms = MgtUtil.getInstance().getMgtService();
			MOID usersMoid = null;
			if (MgtUtil.isCraft())
			{
				if (ms.getFeature(ne, "audtitlog") != null)
				{
					AxxIterator it = null;
					try
					{
						// Craft mode follows the first matching Device's UserManagement reference
						// and then its User reference to find the user table.
						MOID device = new MOID("MOID[no.dravivio.im.tech.device.Device,," + ne.getResourceId().toString() + "]");
						MOIDList l = ms.queryMBeans(device);
						AttRef ref = (AttRef) ms.getAttribute(l.get(0), "UserManagement");
						ref = (AttRef) ms.getAttribute(ref.getMoid(), "User");
						AxxMBTableMBean userTbl = (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), ms);
						it = userTbl.getAttributes(new String[]{"UserName"});
						// Reads UserName values in the iterator's preferred batch size; the
						// finally block closes the iterator even if reading fails.
						int batchSize = it.getPreferredBatchSize();
						while (it.hasNext())
						{
							Object o[] = it.next_n(batchSize);
							for (int i = 0; i < o.length; i++)
							{
								AttributeList list = (AttributeList) o[i];
								moidList.add((MOID) list.getValue("UserName"));
							}
						}
						for (int i = 0; i < moidList.size(); i++)
						{
							// Rewrites each user name entry as a MOID string built from usersMoid,
							// the name and the equipment's resource id.
							moidList.set(i, new MOID("MOID[" + usersMoid + "," + moidList.get(i).toString() + "," + ne.getResourceId() + "]"));
						}
					}
					finally
					{
						if (it != null)
						{
							it.close();
						}
					}
				}
			}
			else
			{

				usersMoid = MgtUtil.getInstance().getMOID("no.dravivio.coreim.usermgt.Users");
				MOID[] user = MgtUtil.getInstance().getChildren(usersMoid);
				moidList.add(user);

			}
		}
		catch (Exception e)
		{
			log.error("Could not find users list.", e);
			return null;
		}
		return moidList;
	}

}
