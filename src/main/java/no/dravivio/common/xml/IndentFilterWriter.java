/*
 * Pretty-prints XML written through it by indenting two spaces for each open element. A '<' is
 * held back until the next character shows whether it starts a closing tag.
 */
package no.dravivio.common.xml;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class IndentFilterWriter extends FilterWriter
{
  private int ind = 0;
  private int last = 0;
  private int nexttolast = 0;

  public IndentFilterWriter(Writer target)
  {
    super(target);
  }

  private final void indent(int count) throws IOException
  {
    for (int i = 0; i < count; i++)
    {
      super.write(' ');
      super.write(' ');
    }
  }

  public void write(int c) throws IOException
  {
    switch (last)
    {
      case '<':
      {
        // Trace for "<a>\n</a>": after <a> the depth is 1. At '/' it drops to 0, the line is
        // indented by zero, and it drops to -1, so the closing '>' restores 0. Opening tags are
        // indented even in the middle of a line.
        if (c == '/')
        {
          ind--;
          if (nexttolast == '\n')
          {
              indent(ind);
          }
          ind--;
        }
        else
        {
          indent(ind);
        }
        super.write('<');
        break;
      }
    }

    switch (c)
    {
      case '<':
      {
        break;
      }

      case '>':
      {
        if ((last != '/') && (last != '?'))
        {
          ind++;
        }
      }

      default:
      {
        super.write(c);
        break;
      }
    }

    nexttolast = last;
    last = c;
  }

  public void write(char[] cbuf, int off, int len) throws IOException
  {
    for (int i = 0; i < len; i++)
    {
      write(cbuf[off++]);
    }
  }

  public void write(String str, int off, int len) throws IOException
  {
    write(str.toCharArray(), off, len);
  }
}
