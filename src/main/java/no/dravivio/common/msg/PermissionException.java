package no.dravivio.common.msg;

import java.security.Permission;

/**
 * Denotes an operation refused because the user lacks a permission. Carries the permission that
 * was denied.
 */
public class PermissionException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless setPermission is called, since neither constructor sets it.
	 */
	private Permission permission;

	/**
	 * Instantiates a new permission exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public PermissionException(String message, Throwable t) {
		super(message, t);
	}

	/**
	 * Sets the permission that was denied.
	 * 
	 * @param permission the permission
	 */
	public void setPermission(Permission permission) {
		// May be called after construction and replaces any permission set before.
		this.permission = permission;
	}
}
