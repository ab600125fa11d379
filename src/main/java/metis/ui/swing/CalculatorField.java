/*
 * A text field that filters every insertion through its own document, so typed or pasted text is
 * kept only if each character is a digit, a single locale decimal separator or a minus at the very
 * start, and the result has no leading zero. The document rebuilds the would-be text in a buffer,
 * checks it, and then either passes the whole insertion to PlainDocument or drops all of it. The
 * field's column count of 16 also caps how many characters the document holds.
 */
package metis.ui.swing;

import java.awt.Font;
import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Field for the calculator UI. Validates all input to ensure only real
 * numbers are entered.
 */
public class CalculatorField extends JTextField {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Taken from the default locale's format symbols when the class loads, so it is '.' or ','
	 * depending on that locale.
	 */
	public static final char DECIMAL_CHAR = (new DecimalFormatSymbols()).getDecimalSeparator();
	
	public CalculatorField() {
		super();
		// This width is also the maximum text length that insertString allows.
		setColumns(16);
		setHorizontalAlignment(SwingConstants.RIGHT);
		Font f = this.getFont();
		// The font is two points larger than the default.
		this.setFont(f.deriveFont(f.getSize2D() + 2));
	}

	/**
	 * @see javax.swing.text.JTextComponent#createDefaultModel()
	 */
	@Override
	protected Document createDefaultModel() {
		// JTextField calls this while it is being built, so every CalculatorField uses the
		// filtering document.
		return new CalculatorDocument();
	}

	/**
	 * Document implementation that only accepts digits, decimal point, and the minus sign.
	 */
	class CalculatorDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;
		
		/**
		 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void insertString( int offs, String text, AttributeSet attributes ) throws BadLocationException {

          if ( text == null ) {
			 return;
          }
          
          // limit text length to the field's column count
          if ( text.length() + getLength() > getColumns() ) {
              // For example, 20 digits typed into an empty field are cut to their first 16.
              text = text.substring( 0, getColumns() - getLength() );
          }

          // newStr simulates the text after this insertion so the rules can be checked; sb
          // collects the characters that will actually be inserted.
          StringBuilder newStr = new StringBuilder(getText(0, getLength()));
          StringBuilder sb = new StringBuilder();
          char[] arr = text.toCharArray();
          
          // Only a separator already in the field counts here, so a second one in the same
          // insertion is still caught by the flag set below.
          boolean hasDecimal = (newStr.indexOf(String.valueOf(DECIMAL_CHAR)) != -1);
          
          int idx = offs;
          for(char ch : arr) {
        	  // idx is the character's position in the simulated text, so a minus is allowed only
        	  // as the first character.
        	  if(ch == '-' && idx == 0) {
        		  sb.append(ch);
        		  if(idx < newStr.length()) {
	        		  newStr.insert(idx, ch);
        		  } else {
	        		  newStr.append(ch);
        		  }
        	  } else if(Character.isDigit(ch)) {
        		  sb.append(ch);
        		  if(idx < newStr.length()) {
        			  newStr.insert(idx, ch);
        		  } else {
        			  newStr.append(ch);
        		  }
        	  } else if(ch == DECIMAL_CHAR && !hasDecimal) {
        		  sb.append(ch);
        		  if(idx < newStr.length()) {
        			  newStr.insert(idx, ch);
        		  } else {
        			  newStr.append(ch);
        		  }
        		  hasDecimal = true;
        	  } else {
        		  // Any other character rejects the whole insertion and nothing is added, e.g.
        		  // "asdf" or the second minus in "--1".
        		  return;
        	  }
        	  idx++;
          }
          
          // don't allow leading zeros
          if(newStr.length() > 1 &&
        		  newStr.charAt(0) == '-' && newStr.charAt(1) == '0' && 
        		  newStr.length() > 2 && newStr.charAt(2) != DECIMAL_CHAR) 
          {
        	  // With a leading minus, "-05" is rejected, while "-0" and "-0." pass.
        	  return;
          } else if (newStr.length() > 1 &&
        		  newStr.charAt(0) == '0' && 
        		  newStr.charAt(1) != DECIMAL_CHAR) 
          {
        	  // Without a minus, "05" and "00" are rejected, while a lone "0" and "0." pass.
        	  return;
          }
          
          super.insertString( offs, sb.toString(), attributes );
		}
	}
}
