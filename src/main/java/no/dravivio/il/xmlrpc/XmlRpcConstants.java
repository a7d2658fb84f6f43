/*
 * Map keys and remote method names used when talking to a network element over XML-RPC. The mgt.*
 * strings name remote methods, and the rest are keys in the exchanged maps.
 */
package no.dravivio.il.xmlrpc;

/**
 * Keys and method names used in communication with NE over XML-RPC
 */
public interface XmlRpcConstants {
    String KEY_MOID = "pMoid";
    String KEY_CLASS = "wClassName";
    String KEY_OID = "pOid";
    String KEY_RID = "pRid";
    String KEY_INTEGER = "lInteger";
    String KEY_STRING = "pString";
    String KEY_ATTRIBUTE = "wAttribute";
    String KEY_VALUE = "sValue";
    String KEY_ATTLIST = "pAttributes";
    String KEY_ERRORS = "pErrors";
    String KEY_ERRMSG = "pMsg";
    String KEY_USER = "pUserName";
    String KEY_PASSW = "pPassWord";

    String MGT_LOGIN = "mgt.Login";
    String MGT_LOGOUT = "mgt.LogOut";
    String MGT_GET_ATTR = "mgt.GetAttributes";
    String MGT_SET_ATTR = "mgt.SetAttributes";
    String MGT_INVOKE = "mgt.Invoke";
    String MGT_CREATE = "mgt.CreateAttributes";
    String MGT_DELETE = "mgt.DeleteAttributes";
}
