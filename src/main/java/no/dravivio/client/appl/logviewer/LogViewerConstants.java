package no.dravivio.client.appl.logviewer;

/**
 * Constants shared by the log viewer and its commands. The texts they show are given as
 * "$LogViewer.*" resource keys where they are used.
 */
public interface LogViewerConstants {
}
