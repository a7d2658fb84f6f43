package no.dravivio.common.javacc;

/**
 * Thrown by the parsers of the common packages (expressions, command line) when the input does not
 * follow their grammar. The message tells what was found and where.
 */
public class ParseException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * Leaves the message null, so the exception says nothing of what was found or where.
   */
  public ParseException()
  {
    super();
  }

  public ParseException(String message)
  {
    super(message);
  }
}
