package no.dravivio.common;

import java.math.BigDecimal;

/**
 * A simplified tokenizer. 
 * 
 * String numbers are returned as BigDecimal objects, without alteration
 * of actual string value.
 * 
 * There is no trimming of spaces.
 * 
 * There are no supported delimiter or quoting; data treated as concatenated if numbers follow 
 * on letters, and vice versa.
 */
public class StringIntegerTokenizer {
   private String s;
   private int pos = 0;
   /**
    * NUMBER is 3, not 2; only equality with these values is ever tested.
    */
   private int NONE = 0, STRING = 1, NUMBER = 3;

   public StringIntegerTokenizer(String str) {
      setString(str);
   }
   
   /**
    * Sets a new string to tokenize and resets the position
    * to its start.
    * @param str
    */
   public void setString(String str) {
      this.s = str;
      this.pos = 0;
   }
   
   /**
    * If a number is returned, it's actual number of digits is preserved,
    * and a BigDecimal object is returned, with parsed value. Else, a 
    * string token is returned. If no more tokens, the empty string
    * is returned.
    * 
    * @return Object, String or BigDecimal
    */
   public Object nextToken() {
      // Reads the longest run of all digits or all non-digits from pos on; "ab12c" gives "ab",
      // then 12, then "c".
      int type = NONE;
      int from = this.pos;
      while (this.pos < this.s.length()) {
         char c = this.s.charAt(this.pos++);
         // Only Character.isDigit decides, so "-" and "." end a number; "1.5" gives 1, ".", 5.
         if (Character.isDigit(c)) {
            // maybe new number...
            if (type != STRING) {
               type = NUMBER;
            } else {
               // back off, adjust back to before digit
               this.pos--;
               break; // break while (season change)
            }
         } else {
            // maybe new string
            if (type != NUMBER) {
               type = STRING;
            } else {
               this.pos--;
               break; // season change, done with number
            }
         }
      }
      // At end of input from equals pos, so the empty string comes back, never a BigDecimal.
      String sub = this.s.substring(from,this.pos);
      if (type == NUMBER)
         return new BigDecimal(sub);
      else
         return sub;
   }
   
   /**
    * Checks end of string. A true return doesn't mean the 
    * next call to {@link #nextToken()} won't return 
    * the empty string.
    * 
    * @return false on end of string
    */
   public boolean hasMoreTokens() {
      // True only while unread characters remain.
      return this.pos < this.s.length();
   }
}
