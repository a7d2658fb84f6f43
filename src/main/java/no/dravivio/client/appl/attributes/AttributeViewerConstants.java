package no.dravivio.client.appl.attributes;

/**
 * Constants shared by the commands of the attributes viewer. The texts of the commands are given
 * as "$AttributeViewer.*" resource keys where they are used.
 */
public interface AttributeViewerConstants {
}
