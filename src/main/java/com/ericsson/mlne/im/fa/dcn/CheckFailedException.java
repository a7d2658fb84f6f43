/*
 * Checked exception carrying a validation message that is read back through getMsg, since the
 * message is never passed to the Exception constructor.
 */
package com.ericsson.mlne.im.fa.dcn;

class CheckFailedException extends Exception {
	private static final long serialVersionUID = -5047959440579382394L;
	private String msg = null;
	
	public CheckFailedException(String msg) {
		this.msg = msg;
	}
	
	public String getMsg() {
		return this.msg;
	}
}
