/*
 * Identifies a node over SNMP by reading its standard sysDescr and sysName values with the given
 * credentials. It builds a Node whose type comes from sysDescr and whose name comes from sysName,
 * both trimmed.
 */
package no.dravivio.client.startup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.Msg;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpFactory;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.mgt.security.AxxLoginException;

public class SnmpFinger extends AbstractFinger implements Finger
{

	@Override
	public Node touch(String ip, String user, String password)
			throws AxxLoginException
	{
		Node node = null;
		SnmpFactory factory = (SnmpFactory)ServiceLocator.getInstance().lookup(
                "SnmpFactory", true);
		
		SnmpProperties props = factory.getDefaultProperties();
		
		Collection mibs = factory.getSTDMibs();
		
		props.setMibList(mibs);
		
		props.setIp(ip);
		// This probe uses two retries, a timeout of 5000 and the standard MIB set.
		props.setRetries(2);
		props.setEqId("STD");
		props.setTimeout(5000);
		props.setPassword(password);
		props.setUsername(user);
		
		Map<String, ? extends Object> map = null;
		
		 String sysDescrOid = "sysDescr";
		 String sysNameOid = "sysName";
		try
		{
			SnmpAdapter adapter = factory.getAdapter(props);
		
			List<String> oids = new ArrayList<String>();
			oids.add(sysDescrOid);
			oids.add(sysNameOid);
		
			map = adapter.getAttributes(oids, false, null);
		}
		catch(CommunicationException e){
			// a not authenticated message id is reported as a login failure
			if(e.getMsgId()==Msg.NOT_AUTHENTICATED){
				throwWrongUserPasswordException(ip);
			}
			else throw e;
		}
		
		// map stays null only when the authentication branch returns without throwing; in that
		// case no Node is built and null is returned.
		if(map!=null){
			String type = map.get(sysDescrOid).toString();
			String name = map.get(sysNameOid).toString();
	
			node = new Node(name.trim(),type.trim(),ip,user,password);
		}
		
		return node;
	}

}
