package no.dravivio.client.startup;

import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcAdapter;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * Identifies a node over XML-RPC: it logs in, then reads the node name and type from one attribute
 * query.
 */
public class XmlrpcFinger extends AbstractFinger implements Finger
{

	@Override
	public Node touch(String ip, String user, String password)
			throws AxxLoginException
	{
		Node node = null;

		AxxRpcAdapter adapter = AxxRpcAdapter.getInstance(ip, "1", user, password);
		adapter.connect();
		try
		{
			adapter.login(user, password);
		} catch (EquipmentCommunicationException e)
		{
			// a failed login is reported as wrong user name or password
			throwWrongUserPasswordException(ip);
		}

		Map<String, Object> map = adapter.getAttributes("185", 
				"1", "1", "1");

		// The name and type are entries "4" and "1" of the map returned above.
		String name = map.get("4").toString();
		String type = map.get("1").toString();

		// SP 110 nodes running a 1.4.x image get the version appended to the type
		if(type.contains("SP 110")){
			String imVersion = adapter.getIMVersion();
			// Only these three versions add the suffix, e.g. "SP 110" becomes "SP 110 1.4". Any
			// other version leaves the type unchanged.
			if (imVersion.equals("1.4.0") || imVersion.equals("1.4.2")
					|| imVersion.equals("1.4.3"))
			{
				type += " " + "1.4";
			}
		}
		
		node = new Node(name.trim(),type.trim(),ip,user,password);

		return node;
	}

}
