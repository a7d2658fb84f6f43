package no.dravivio.client.appl.formviewer;

/**
 * Constants shared by the form viewer and the form classes. The texts they show are given as
 * "$FormViewer.*" resource keys where they are used.
 */
public interface FormViewerConstants {
}
