package no.dravivio.client.lang;

/**
 * Marks the classes (the standard actions and windows of the client) whose texts
 * are the common translation keys, such as "$UNDO", "$CELL_MODE" and "$SELECT_ALL",
 * found in the common language resources rather than in an application's own.
 */
public interface CommonConstants {
}
