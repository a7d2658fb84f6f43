/*
 * CallbackObject whose two methods both ignore their argument and do nothing.
 */
package no.dravivio.mgt.security;

import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.CallbackObject;

class CallbackObjectImpl implements CallbackObject 
{

	public void msg(Msg arg0) {
	}

	public void callback(Object arg0) {
	}
	
}
