/*
 * Turns expression text into an Expression tree by recursive descent. SQLExpression first reads
 * the whole Reader into text, then loads a one-token lookahead with next. Each grammar method
 * handles one precedence level: it looks at kind and image, consumes tokens by calling next, and
 * calls the next tighter level for its operands. The lexer in next advances pos through text and
 * fills kind, image and tokenStart, which unexpected also uses to build its messages.
 */
package no.dravivio.common.expr.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.expr.Add;
import no.dravivio.common.expr.And;
import no.dravivio.common.expr.BoolVal;
import no.dravivio.common.expr.Div;
import no.dravivio.common.expr.DoubleVal;
import no.dravivio.common.expr.Equal;
import no.dravivio.common.expr.Exist;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.Greater;
import no.dravivio.common.expr.GreaterOrEq;
import no.dravivio.common.expr.In;
import no.dravivio.common.expr.Less;
import no.dravivio.common.expr.LessOrEq;
import no.dravivio.common.expr.LongVal;
import no.dravivio.common.expr.Mul;
import no.dravivio.common.expr.Not;
import no.dravivio.common.expr.NotEqual;
import no.dravivio.common.expr.Null;
import no.dravivio.common.expr.Or;
import no.dravivio.common.expr.StringVal;
import no.dravivio.common.expr.Sub;
import no.dravivio.common.expr.Variable;
import no.dravivio.common.javacc.ParseException;

/**
 * Parser for SQL-like expressions, as written by ExpressionWriter, into an Expression tree.
 * <p>
 * Grammar, loosest binding first (keywords in any case):
 * <pre>
 * SQLExpression  ::= OrExpr EOF
 * OrExpr         ::= AndExpr ( "OR" AndExpr )*
 * AndExpr        ::= NotExpr ( "AND" NotExpr )*
 * NotExpr        ::= "NOT" NotExpr | Comparison
 * Comparison     ::= Sum [ CompOp Sum
 *                        | ["NOT"] "IN" "(" [ Sum ( "," Sum )* ] ")"
 *                        | "IS" ["NOT"] "NULL" ]
 * CompOp         ::= "=" | "==" | "!=" | "&lt;&gt;" | "&lt;" | "&lt;=" | "&gt;" | "&gt;="
 * Sum            ::= Product ( ( "+" | "-" ) Product )*
 * Product        ::= Primary ( ( "*" | "/" ) Primary )*
 * Primary        ::= "(" OrExpr ")" | ["-"] Number | String | "NULL" | "TRUE" | "FALSE"
 *                  | "EXISTS" Primary | Name
 * </pre>
 * Binary operators group from the left. A number without fraction or exponent becomes a LongVal,
 * any other number a DoubleVal. A string is written in single quotes, a quote inside it is doubled
 * ('it''s'). A name starts with a letter or '_' and goes on with letters, digits, '_' and '.'; a
 * name in double quotes may hold any character. Names become Variables.
 */
public class SqlExprParser
{
  /**
   * Token kinds held in kind. A keyword such as AND or NULL is scanned as a NAME and recognised
   * later by isKeyword, so there is no keyword kind.
   */
  private static final int EOF = 0;
  private static final int NUMBER = 1;
  private static final int STRING = 2;
  private static final int NAME = 3;
  private static final int QUOTED_NAME = 4;
  private static final int OPERATOR = 5;

  /**
   * The input is read once in full into text, and pos is the index of the next unscanned
   * character.
   */
  private final Reader reader;
  private String text;
  private int pos;

  /** The current token */
  private int kind;
  /**
   * image is the token's text, with quotes removed and doubled quotes undone for STRING and
   * QUOTED_NAME, and "" at EOF; tokenStart is the 0-based index where the token begins, after
   * whitespace.
   */
  private String image;
  private int tokenStart;

  public SqlExprParser(Reader reader)
  {
    this.reader = reader;
  }

  /**
   * Parses the whole input as one expression.
   * @return the expression tree
   * @throws ParseException if the input is not a valid expression
   */
  public Expression SQLExpression() throws ParseException
  {
    // readInput must run before next, which scans text; next then loads the first token so every
    // grammar method can start by looking at kind.
    readInput();
    next();
    Expression result = orExpr();
    // A token left after a full expression is an error: "a b" parses Variable a, then stops at
    // NAME b and reports it at column 3.
    if (kind != EOF)
    {
      throw unexpected("end of expression");
    }
    return result;
  }

  private void readInput() throws ParseException
  {
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[1024];
    try
    {
      int n;
      while ((n = reader.read(buf)) != -1)
      {
        sb.append(buf, 0, n);
      }
    }
    catch (IOException e)
    {
      // The IOException is wrapped so callers only have to handle ParseException.
      throw new ParseException("Unable to read expression: " + e.getMessage());
    }
    text = sb.toString();
    pos = 0;
  }

  // ---------------------------- Grammar ------------------------------------

  private Expression orExpr() throws ParseException
  {
    Expression left = andExpr();
    // isKeyword ignores case, so or, Or and OR all match; each new Or takes the tree so far as its
    // left side, so "a OR b OR c" becomes Or(Or(a, b), c).
    while (isKeyword("OR"))
    {
      next();
      left = new Or(left, andExpr());
    }
    return left;
  }

  private Expression andExpr() throws ParseException
  {
    Expression left = notExpr();
    while (isKeyword("AND"))
    {
      next();
      left = new And(left, notExpr());
    }
    return left;
  }

  private Expression notExpr() throws ParseException
  {
    if (isKeyword("NOT"))
    {
      next();
      // NOT recurses into itself, so NOT NOT a is allowed, and NOT binds looser than a comparison:
      // NOT a = 1 is Not(Equal(a, 1)).
      return new Not(notExpr());
    }
    return comparison();
  }

  private Expression comparison() throws ParseException
  {
    Expression left = sum();
    // At most one comparison is taken, so in "a < b < c" the second < is left over and
    // SQLExpression rejects it. An operator that is not a comparison, such as ')' or ',', falls
    // through to return left so the caller can act on it.
    if (kind == OPERATOR)
    {
      String op = image;
      if (op.equals("=") || op.equals("=="))
      {
        next();
        return new Equal(left, sum());
      }
      if (op.equals("!=") || op.equals("<>"))
      {
        next();
        return new NotEqual(left, sum());
      }
      if (op.equals("<"))
      {
        next();
        return new Less(left, sum());
      }
      if (op.equals("<="))
      {
        next();
        return new LessOrEq(left, sum());
      }
      if (op.equals(">"))
      {
        next();
        return new Greater(left, sum());
      }
      if (op.equals(">="))
      {
        next();
        return new GreaterOrEq(left, sum());
      }
    }
    else if (isKeyword("IN"))
    {
      next();
      return in(left);
    }
    else if (isKeyword("NOT"))
    {
      // NOT after an operand is only valid as NOT IN, which becomes the negation of an In.
      next();
      if (!isKeyword("IN"))
      {
        throw unexpected("IN");
      }
      next();
      return new Not(in(left));
    }
    else if (isKeyword("IS"))
    {
      next();
      boolean negated = false;
      if (isKeyword("NOT"))
      {
        negated = true;
        next();
      }
      if (!isKeyword("NULL"))
      {
        throw unexpected("NULL");
      }
      next();
      // IS NULL is built as an equality with Null, and IS NOT NULL as its negation.
      Expression isNull = new Equal(left, new Null());
      return negated ? new Not(isNull) : isNull;
    }
    return left;
  }

  /**
   * The list after IN, the keyword already read.
   */
  private Expression in(Expression left) throws ParseException
  {
    expectOperator("(");
    List<Expression> list = new ArrayList<Expression>();
    // An empty list "()" gives an In with no elements; a trailing comma fails because sum then
    // finds ')' where a value is expected.
    if (!isOperator(")"))
    {
      list.add(sum());
      while (isOperator(","))
      {
        next();
        list.add(sum());
      }
    }
    expectOperator(")");
    return new In(left, list);
  }

  private Expression sum() throws ParseException
  {
    Expression left = product();
    while (isOperator("+") || isOperator("-"))
    {
      // The operator is read before next overwrites image; the loop groups from the left, so "a -
      // b - c" gives Sub(Sub(a, b), c).
      boolean add = image.equals("+");
      next();
      Expression right = product();
      left = add ? (Expression) new Add(left, right) : new Sub(left, right);
    }
    return left;
  }

  private Expression product() throws ParseException
  {
    Expression left = primary();
    while (isOperator("*") || isOperator("/"))
    {
      // As in sum, the operator is saved before next; products bind tighter because sum calls
      // product for each operand.
      boolean mul = image.equals("*");
      next();
      Expression right = primary();
      left = mul ? (Expression) new Mul(left, right) : new Div(left, right);
    }
    return left;
  }

  private Expression primary() throws ParseException
  {
    Expression result;
    switch (kind)
    {
      case NUMBER:
        result = number(image);
        next();
        return result;
      case STRING:
        result = new StringVal(image);
        next();
        return result;
      case QUOTED_NAME:
        result = new Variable(image);
        next();
        return result;
      case NAME:
        // NULL, TRUE, FALSE and EXISTS are tested before the name case, so they never become
        // Variables; the reserved words are rejected here and can only be used as names in double
        // quotes.
        if (isKeyword("NULL"))
        {
          next();
          return new Null();
        }
        if (isKeyword("TRUE"))
        {
          next();
          return BoolVal.TRUE;
        }
        if (isKeyword("FALSE"))
        {
          next();
          return BoolVal.FALSE;
        }
        if (isKeyword("EXISTS"))
        {
          next();
          // EXISTS takes a single primary, so EXISTS a = 1 is Equal(Exist(a), 1).
          return new Exist(primary());
        }
        if (isReserved(image))
        {
          throw unexpected("a value");
        }
        result = new Variable(image);
        next();
        return result;
      case OPERATOR:
        if (image.equals("("))
        {
          next();
          result = orExpr();
          expectOperator(")");
          return result;
        }
        // A '-' reaches here only where a value is expected, because sum consumes a '-' between
        // operands: "a - -5" gives Sub(a, LongVal(-5)).
        if (image.equals("-"))
        {
          // A minus sign directly before a number makes a negative number.
          next();
          if (kind != NUMBER)
          {
            throw unexpected("a number after '-'");
          }
          // The sign is joined to the digits before converting, so -9223372036854775808 still fits
          // a long.
          result = number("-" + image);
          next();
          return result;
        }
        break;
      default:
        break;
    }
    throw unexpected("a value");
  }

  private Expression number(String digits) throws ParseException
  {
    try
    {
      // Only a number with no '.', 'e' or 'E' is tried as a long: "42" gives a LongVal, "42.0" and
      // "4e2" a DoubleVal, and "9223372036854775808" overflows a long and falls back to a
      // DoubleVal.
      if (digits.indexOf('.') < 0 && digits.indexOf('e') < 0 && digits.indexOf('E') < 0)
      {
        try
        {
          return new LongVal(Long.valueOf(digits));
        }
        catch (NumberFormatException e)
        {
          // Too large for a long, taken as a double below
        }
      }
      return new DoubleVal(Double.valueOf(digits));
    }
    catch (NumberFormatException e)
    {
      throw new ParseException("Bad number " + digits + " at column " + (tokenStart + 1));
    }
  }

  private boolean isKeyword(String keyword)
  {
    return kind == NAME && image.equalsIgnoreCase(keyword);
  }

  private static boolean isReserved(String name)
  {
    // Only words that join or test operands are listed; NULL, TRUE, FALSE and EXISTS are handled
    // as values before primary checks this.
    String[] reserved = {"AND", "OR", "NOT", "IN", "IS"};
    for (int i = 0; i < reserved.length; i++)
    {
      if (reserved[i].equalsIgnoreCase(name))
      {
        return true;
      }
    }
    return false;
  }

  private boolean isOperator(String op)
  {
    return kind == OPERATOR && image.equals(op);
  }

  private void expectOperator(String op) throws ParseException
  {
    if (!isOperator(op))
    {
      throw unexpected("'" + op + "'");
    }
    next();
  }

  private ParseException unexpected(String expected)
  {
    // Columns are 1-based: for "a +" the end is found at tokenStart 3 and reported as column 4.
    String found = kind == EOF ? "end of expression" : "\"" + image + "\"";
    return new ParseException("Encountered " + found + " at column " + (tokenStart + 1)
                              + " of \"" + text + "\". Was expecting " + expected + ".");
  }

  // ---------------------------- Tokens ------------------------------------

  /**
   * Reads the next token into kind and image.
   */
  private void next() throws ParseException
  {
    // Whitespace is skipped before tokenStart is set, so error columns point at the token itself.
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
    {
      pos++;
    }
    tokenStart = pos;
    if (pos >= text.length())
    {
      kind = EOF;
      image = "";
      return;
    }
    char c = text.charAt(pos);
    // A '.' starts a number only when a digit follows, so ".5" is a number while a lone '.'
    // reaches the operator branch and fails; names may contain '.' but not start with it, so a.b
    // is one NAME.
    if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
    {
      readNumber();
    }
    else if (Character.isLetter(c) || c == '_')
    {
      int start = pos;
      while (pos < text.length() && isNameChar(text.charAt(pos)))
      {
        pos++;
      }
      kind = NAME;
      image = text.substring(start, pos);
    }
    else if (c == '\'')
    {
      kind = STRING;
      image = readQuoted('\'', "string");
    }
    else if (c == '"')
    {
      kind = QUOTED_NAME;
      image = readQuoted('"', "name");
    }
    else
    {
      kind = OPERATOR;
      String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
      // Two-character operators are tried first so "<=" is not split into "<" and "="; a lone '!'
      // matches neither and is rejected.
      if (two.equals("==") || two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">="))
      {
        image = two;
        pos += 2;
      }
      else if ("=<>+-*/(),".indexOf(c) >= 0)
      {
        image = String.valueOf(c);
        pos++;
      }
      else
      {
        // image is set before throwing so that unexpected can show the bad character.
        image = String.valueOf(c);
        throw unexpected("an operator, a value or a name");
      }
    }
  }

  private static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '.';
  }

  private void readNumber()
  {
    int start = pos;
    while (pos < text.length() && Character.isDigit(text.charAt(pos)))
    {
      pos++;
    }
    if (pos < text.length() && text.charAt(pos) == '.')
    {
      pos++;
      while (pos < text.length() && Character.isDigit(text.charAt(pos)))
      {
        pos++;
      }
    }
    if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
    {
      // mark lets the scan back off when no digits follow the 'e': "2e" ends the number at "2",
      // and the 'e' is scanned next as a name.
      int mark = pos;
      pos++;
      if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
      {
        pos++;
      }
      if (pos < text.length() && Character.isDigit(text.charAt(pos)))
      {
        while (pos < text.length() && Character.isDigit(text.charAt(pos)))
        {
          pos++;
        }
      }
      else
      {
        // Not an exponent, the 'e' starts the next token
        pos = mark;
      }
    }
    kind = NUMBER;
    image = text.substring(start, pos);
  }

  /**
   * Reads text in the given quotes; a doubled quote stands for one quote.
   */
  private String readQuoted(char quote, String what) throws ParseException
  {
    StringBuilder sb = new StringBuilder();
    // Skips the opening quote; tokenStart still points at it for the error column.
    pos++;
    while (true)
    {
      if (pos >= text.length())
      {
        throw new ParseException("Unterminated " + what + " starting at column " + (tokenStart + 1)
                                 + " of \"" + text + "\"");
      }
      char c = text.charAt(pos++);
      if (c == quote)
      {
        // A quote followed by another quote is a literal quote, otherwise it closes the text:
        // 'it''s' gives it's, and '' gives an empty string.
        if (pos < text.length() && text.charAt(pos) == quote)
        {
          sb.append(quote);
          pos++;
        }
        else
        {
          return sb.toString();
        }
      }
      else
      {
        sb.append(c);
      }
    }
  }
}
