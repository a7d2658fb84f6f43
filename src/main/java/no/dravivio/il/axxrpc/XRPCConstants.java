package no.dravivio.il.axxrpc;

/**
 * Constants of the XRPC protocol, shared by the request builders and response parsers
 * (<code>AxxXmlParser</code> and the protocol XmlRequest classes implement it).
 */
public interface XRPCConstants {
}
