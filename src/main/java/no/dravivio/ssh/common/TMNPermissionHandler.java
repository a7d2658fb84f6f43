package no.dravivio.ssh.common;

import com.maverick.sshd.SftpFileAttributes;
import com.maverick.sshd.vfs.VFSPermissionHandler;
import com.maverick.util.UnsignedInteger32;

import java.io.File;
import java.io.FileNotFoundException;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigFileName;

/**
 * Read and execute are always granted. Write access and the reported write bits both follow
 * ENV_DEFAULT_PERMISSON, reread on each call.
 */
public class TMNPermissionHandler implements VFSPermissionHandler {
	public static final Logger log = Logger.getLogger(TMNPermissionHandler.class.getName());

	/**
	 * Return whether or not the user with specified name and group access can
	 * execute the path.
	 */
	public boolean canExecute(String username, String group, String path) {
		return true;
	}

	/**
	 * Return whether or not the user with specified name and group access can
	 * read the path.
	 */
	public boolean canRead(String username, String group, String path) {
		return true;
	}

	/**
	 * Return whether or not the user with specified name and group access can
	 * write to the path.
	 */
	public boolean canWrite(String username, String group, String path) {
		Env config = new Env(ConfigFileName.getConfigReadPath(SSHDaemon.CONFIG_NAME), false);
		return config.getBoolean(SSHDaemon.ENV_DEFAULT_PERMISSON);
	}

	/**
	 * Return the file attributes (type and permission bits) for the path.
	 */
	public SftpFileAttributes getPermissions(String username, String path) throws FileNotFoundException {
		// A path that does not exist is reported as a regular file, and no FileNotFoundException
		// is thrown here.
		File file = new File(path);
		SftpFileAttributes attrs = new SftpFileAttributes("utf-8");

		Env config = new Env(ConfigFileName.getConfigReadPath(SSHDaemon.CONFIG_NAME), false);

		if (config.getBoolean(SSHDaemon.ENV_DEFAULT_PERMISSON)) {
			// Example: a file gets 0x8000|0x1FF, octal 100777, and a directory gets 040777.
			attrs.setPermissions(new UnsignedInteger32(// File mode. Set on all
					// files: directory (S_IFDIR) or regular file (S_IFREG)
					(file.isDirectory() ? 16384 : 32768) |

					// READ permission for user, other and group
					0x100 | 4 | 0x20 |

							// WRITE permission for user, other and group
							0x80 | 2 | 0x10 |

							// EXECUTE permission for user, other and group
							0x40 | 1 | 8));
		} else {
			// Example: the bits give 0x16D, octal 555, so a file shows as 100555 and a directory
			// as 040555.
			attrs.setPermissions(new UnsignedInteger32(// File mode. Set on all
					// files: directory (S_IFDIR) or regular file (S_IFREG)
					(file.isDirectory() ? 16384 : 32768) |

					// READ permission for user, other and group
					0x100 | 4 | 0x20 |

							// EXECUTE permission for user, group and other
							0x40 | 1 | 8));

		}

		return attrs;
	}

}
