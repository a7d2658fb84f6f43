package no.dravivio.common.as.parser;

import java.util.Properties;

import no.dravivio.common.javacc.ParseException;

/**
 * Parses the program arguments into properties.
 * <p>
 * The arguments are joined with spaces and read as one text, so an argument such as
 * <code>"-PID 1234"</code> counts as two words. Forms understood:
 * <ul>
 * <li><code>-name value</code> and <code>-name=value</code>: name is set to value. A value
 * starting with '-' is not taken, it starts the next option.</li>
 * <li><code>-name</code> with no value: name is set to the empty string.</li>
 * <li><code>-!name</code>: name is set to "false".</li>
 * <li><code>name=value</code>: name is set to value.</li>
 * <li><code>word</code>: word is set to itself, so a profile name or a mode word can be looked up
 * by key or by value.</li>
 * </ul>
 * A value may be put in double quotes to hold spaces; a backslash in quotes escapes the next
 * character.
 */
public class CommandLineParser implements CommandLineParserConstants
{
  private final String text;
  private int pos = 0;

  /** The current token */
  private int kind;
  private String image;
  private int tokenStart;

  private CommandLineParser(String text)
  {
    this.text = text;
  }

  /**
   * @param args the program arguments
   * @return the options and words found; empty when there are no arguments
   * @throws ParseException if an option has no name, '=' has no name before it, or a quote is not
   *         closed
   */
  public static Properties parse(String[] args) throws ParseException
  {
    // Joining loses the shell's argument boundaries: an argument holding a space is split again,
    // and double quotes inside an argument still group.
    StringBuilder sb = new StringBuilder();
    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
      {
        if (i > 0)
        {
          sb.append(' ');
        }
        sb.append(args[i]);
      }
    }
    // No arguments give empty text, so the first token is EOF and the result is empty.
    return new CommandLineParser(sb.toString()).commandLine();
  }

  private Properties commandLine() throws ParseException
  {
    Properties result = new Properties();
    next();
    while (kind != EOF)
    {
      if (kind == SEPARATOR)
      {
        next();
      }
      else if (kind == MINUS)
      {
        option(result);
      }
      else if (kind == STRING_LITERAL || kind == QUOTED_STRING)
      {
        String word = image;
        next();
        // The '=' must follow the word directly. "name = value" leaves a separator after the word,
        // so the main loop later meets '=' and fails.
        if (kind == EQUALS)
        {
          next();
          result.setProperty(word, value());
        }
        else
        {
          result.setProperty(word, word);
        }
      }
      else
      {
        throw unexpected("an option or a word");
      }
    }
    return result;
  }

  private void option(Properties result) throws ParseException
  {
    next();
    boolean negated = false;
    if (kind == NOT)
    {
      negated = true;
      next();
    }
    if (kind != STRING_LITERAL)
    {
      throw unexpected("an option name");
    }
    String name = image;
    next();
    if (negated)
    {
      // Anything after the name is left for the main loop, so "-!name=x" then fails on the '='.
      result.setProperty(name, "false");
    }
    else if (kind == EQUALS)
    {
      next();
      result.setProperty(name, value());
    }
    else if (kind == SEPARATOR)
    {
      next();
      // An unquoted value starting with '-' is read as MINUS here: "-level -1" gives level="" and
      // an option named "1". A quoted "-1" is taken as the value.
      if (kind == STRING_LITERAL || kind == QUOTED_STRING)
      {
        result.setProperty(name, image);
        next();
      }
      else
      {
        // Followed by the next option or the end
        result.setProperty(name, "");
      }
    }
    else
    {
      result.setProperty(name, "");
    }
  }

  /**
   * The value after '='; nothing there gives the empty string.
   */
  private String value() throws ParseException
  {
    String value = "";
    if (kind == STRING_LITERAL || kind == QUOTED_STRING)
    {
      value = image;
      next();
    }
    return value;
  }

  private ParseException unexpected(String expected)
  {
    String found = kind == EOF ? "end of command line" : "\"" + image + "\"";
    return new ParseException("Encountered " + found + " at column " + (tokenStart + 1)
                              + " of \"" + text + "\". Was expecting " + expected + ".");
  }

  /**
   * Reads the next token into kind and image. A '-' is MINUS only at the start of a word, and
   * '!' is NOT only right after it; inside a word both are ordinary characters.
   */
  private void next() throws ParseException
  {
    tokenStart = pos;
    if (pos >= text.length())
    {
      kind = EOF;
      image = tokenImage[EOF];
      return;
    }
    char c = text.charAt(pos);
    // A '-' is an option marker only after whitespace or at the start, so "-n=-5" gives n="-5" and
    // "a-b" is one word.
    boolean wordStart = pos == 0 || Character.isWhitespace(text.charAt(pos - 1));
    if (Character.isWhitespace(c))
    {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      {
        pos++;
      }
      kind = SEPARATOR;
      // A run of whitespace is one SEPARATOR.
      image = " ";
    }
    else if (c == '-' && wordStart)
    {
      pos++;
      kind = MINUS;
      image = "-";
    }
    else if (c == '!' && kind == MINUS && pos > 0 && text.charAt(pos - 1) == '-')
    {
      pos++;
      kind = NOT;
      image = "!";
    }
    else if (c == '=')
    {
      pos++;
      kind = EQUALS;
      image = "=";
    }
    else if (c == '"')
    {
      StringBuilder sb = new StringBuilder();
      pos++;
      while (true)
      {
        if (pos >= text.length())
        {
          throw new ParseException("Unterminated quote starting at column " + (tokenStart + 1)
                                   + " of \"" + text + "\"");
        }
        char q = text.charAt(pos++);
        if (q == '"')
        {
          break;
        }
        // A trailing backslash has nothing to escape. It is kept, and the quote then fails as
        // unterminated.
        if (q == '\\' && pos < text.length())
        {
          q = text.charAt(pos++);
        }
        sb.append(q);
      }
      kind = QUOTED_STRING;
      image = sb.toString();
    }
    else
    {
      int start = pos;
      while (pos < text.length())
      {
        char w = text.charAt(pos);
        // A '"' ends the word, so name"x" is two words.
        if (Character.isWhitespace(w) || w == '=' || w == '"')
        {
          break;
        }
        pos++;
      }
      kind = STRING_LITERAL;
      image = text.substring(start, pos);
    }
  }
}
