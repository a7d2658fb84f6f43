package no.dravivio.client.appl.mgttree;

/**
 * Constants shared by the management tree and its commands. The texts they show are given as
 * "$ManagementTree.*" resource keys where they are used.
 */
public interface ManagementTreeConstants {
}
