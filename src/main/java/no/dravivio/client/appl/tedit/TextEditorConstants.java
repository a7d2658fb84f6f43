package no.dravivio.client.appl.tedit;

/**
 * Constants shared by the text editor and the text commands. The texts they show are given as
 * "$TextEditor.*" resource keys where they are used.
 */
public interface TextEditorConstants {
}
