/*
 * Writes constraints back to the XML layout that the parser reads, as an indented document framed
 * by the constructor and close(). Each constraint is dispatched by accept to the matching visit
 * method. Those methods cannot throw IOException, so they wrap it in ExceptionWrapper and
 * write(AxxValueConstraint) unwraps it. Indentation is a shared buffer that every newline writes
 * after the line break and that a signed delta can grow or shrink.
 */
package no.dravivio.common.val;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 	This class is used to write the constraints repository back to
 	XML file format.
*/
public class ConstraintXmlWriter extends BufferedWriter implements IAxxValueConstraintVisitor
{
	private static final String indent = "  ";
	private static final String HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
	
	/**
	 * Current indent, always a whole number of two-space units.
	 */
	private StringBuffer currentIndent = new StringBuffer();
	/**
	 * This is the standard constraint writer which is in charge of
	 * the formatting and indentation.
	 * 
	 * @param out
	 * @param id
	 * @throws IOException
	 */
	public ConstraintXmlWriter(Writer out, String id) throws IOException {
		// The trailing newLine(1) leaves the indent at one level, so every constraint is written
		// inside <constraints>.
		super(out);

		writeln(HEADER);
		newLine();
		write("<constraints");
		if( id != null ) {
			write(" id=\""+id+"\"");
		}
		write(">");
		newLine();
	    newLine(1);

	}

	private final void writeln(String str) throws IOException {
		writeln(str,0);
	}

	/**
	 * Escapes the characters that would break a double-quoted XML attribute. Label, desc and
	 * pattern values pass through here.
	 */
	private static String escapeAttr(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i=0;i<s.length();i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The indent change is applied after the line break but before the indent is written. A delta
	 * of 1 therefore indents the line that follows, not the current one.
	 */
	private final void writeln(String str,int indentDelta) throws IOException {
		if (str!=null) {
			super.write(str);
		}
		newLine(indentDelta);
	}	

	private final void adjustIndent(int delta) {
		if (delta>0) {
			while(delta-->0) {
				this.currentIndent.append(indent);
			}
		} else {
			// A negative delta trims whole units, so from "    " a delta of -1 leaves "  ".
			this.currentIndent.setLength(this.currentIndent.length()+(delta*indent.length()));
		}
	}

	public void write(AxxValueConstraint constr) throws IOException {
		try {
			constr.accept(this);
		} catch (ExceptionWrapper ew) {
			// Restores the original IOException that a visit method wrapped.
			throw ew.e;
		}
	}
	
	/**
	 * Writes out a collection of AxxValueConstraints.
	 * @param col collection of AxxValueConstraints
	 * @throws IOException
	 */
	public void write(Collection col) throws IOException {
		Iterator i = col.iterator();
		while(i.hasNext()) {
			// Every element must be an AxxValueConstraint, or the cast throws ClassCastException.
			AxxValueConstraint item = (AxxValueConstraint)i.next();
			write(item);
		}
	}
	
	public void visit(AxxEnumConstraint con) {
		try {
			write("<enum id=\""+con.getConstraintId()+"\"");
			
			AxxValue defVal = con.getDefaultValue();		
			if(defVal != null)
				write(" default=\"" + defVal.getValue()+"\"");
	
			AxxEnum[] valueset = con.getAxxValueSet();
			
			// An empty value set gives a self-closing tag. Otherwise ">" indents the items one
			// level.
			if (valueset.length==0) {
				writeln("/>");		
			} else {
				writeln(">",1);
				for(int i=0;i<valueset.length;i++) {
					int value = valueset[i].value();
					String label = valueset[i].getLabel();
					String desc = valueset[i].getDescription();
    	
					write("<item val=\"" + value +"\"");
					if(label != null)
						write(" label=\"" + escapeAttr(label) +"\"");
					if(desc != null)
						write(" desc=\"" + escapeAttr(desc)+"\"");
					// The last item's line dedents by one level. From two levels the indent goes
					// back to one, so "</enum>" lines up with "<enum".
					writeln("/>",((i+1)<valueset.length)?0:-1);
				}
				writeln("</enum>");
			}
			newLine();
		} catch (IOException ioe) {
			throw new ExceptionWrapper(ioe);
		}
	}

	public void visit(AxxStringEnumConstraint con) {
		System.err.println("Writing StringEnum not implemented");
	}

	public void visit(AxxMOIDEnumConstraint con) {
		System.err.println("Writing MOIDEnum not implemented");
	}

	/**
	 * Any constraint without a more specific visit method is written as an <int> tag, with its
	 * toString() as the val attribute.
	 */
	public void visit(AxxValueConstraint con) {
		try {
			write("<int id=\""+con.getConstraintId()+"\"");
			
			AxxValue defVal = con.getDefaultValue();		
			if(defVal != null)
				write(" default=\""+defVal.getValue()+"\"");
	
			write(" val=\"");
			write(con.toString());
			writeln("\" />");
			newLine();
		} catch (IOException ioe) {
			throw new ExceptionWrapper(ioe);
		}
	}

	public void visit(AxxStringConstraint con) {
		try {

			write("<string id=\""+con.getConstraintId()+"\"");
			
			AxxValue defVal = con.getDefaultValue();		
			if(defVal != null)
				write(" default=\"" + defVal.getValue()+"\"");
			
			String pattern = con.getPattern();
			String disp = con.getDisplayHints();
			if (pattern!=null) { write(" pattern=\""); write(escapeAttr(pattern)); write("\""); }
			if (disp!=null) { write(" display=\""); write(disp); writeln("\""); }
			writeln("/>");
			newLine();
		} catch (IOException ioe) {
			throw new ExceptionWrapper(ioe);
		}
	}

	/**
	 * Dedents to level zero before the closing root tag, then closes the underlying writer.
	 */
	public void close() throws IOException {
		newLine(-1);
		newLine();
		
		writeln("</constraints>");
		newLine();
		super.close();
	}
	
	public void newLine() throws IOException {
		this.newLine(0);
	}
	
	/**
	 * Overrides the line-break behaviour, so every newline, including the public newLine(), is
	 * followed by the current indent.
	 */
	private void newLine(int indentDelta) throws IOException {
		super.newLine();
		if (indentDelta!=0) {
			this.adjustIndent(indentDelta);
		}
		super.write(this.currentIndent.toString());
	}
	
	private static class ExceptionWrapper extends RuntimeException	{
		static final long serialVersionUID = -3983595588142936832L;
		IOException e;
		
		ExceptionWrapper(IOException e) {
			this.e = e;
		}
	}
}
