package no.dravivio.common.as.parser;

/**
 * Constants
 */
public interface CommandLineParserConstants {
    // ------------------------------
    // Constants
    // ------------------------------

    /**
     * End of file token kind
     */
    public int EOF = 0;
    /**
     * "-" token kind
     */
    public int MINUS = 1;
    /**
     * "!" token kind
     */
    public int NOT = 2;
    /**
     * "=" token kind
     */
    public int EQUALS = 3;
    /**
     * String literal token kind
     */
    public int STRING_LITERAL = 4;
    /**
     * Quoted string token kind
     */
    public int QUOTED_STRING = 5;
    /**
     * Separator token kind
     */
    public int SEPARATOR = 6;
    /**
     * Character token kind
     */
    public int CHAR = 7;

    /**
     * Lexical state
     */
    public int DEFAULT = 0;

    /**
     * Literal token values.
     */
    public String[] tokenImage = {
            "<EOF>",
            "\"-\"",
            "\"!\"",
            "\"=\"",
            "<STRING_LITERAL>",
            "<QUOTED_STRING>",
            "<SEPARATOR>",
            "<CHAR>",
    };
}
