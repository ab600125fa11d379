/*
 * A Swing four-function calculator panel that turns button clicks and key presses into edits of
 * one input field and calls on a CalculatorUtil controller. The controller works on the same
 * CalculatorModel the panel reads answers and operands from. Digits and the decimal character are
 * appended to the field's text, and an operator press parses that text into the controller's next
 * value. The resetInput flag links the steps: after an operator or a shown result, the next digit,
 * decimal, operator or key press first empties the field so a new number starts.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import metis.model.CalculatorModel;
import metis.util.CalculatorUtil;

import org.apache.log4j.Logger;

public class CalculatorPanel extends JPanel implements KeyListener {

	/** Default serial version UID */
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(CalculatorPanel.class);

	/**
	 * Loaded once when the class is initialised; getString throws MissingResourceException if a
	 * key used below is absent.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle(CalculatorPanel.class.getName());
	private CalculatorField inputField;
	private JButton zero;
	private JButton one;
	private JButton two;
	private JButton three;
	private JButton four;
	private JButton five;
	private JButton six;
	private JButton seven;
	private JButton eight;
	private JButton nine;
	private JButton decimalButton;
	private JButton swapSign;
	private JButton plusButton;
	private JButton minusButton;
	private JButton timesButton;
	private JButton divideButton;
	private JButton equalsButton;
	private JButton clearButton;
	private JButton backSpaceButton;
	private JButton clearEntryButton;
	/**
	 * Shared with calcController, which is built around this same instance, so answers and
	 * operands the controller produces are read back from here.
	 */
	private CalculatorModel calcModel;
	/**
	 * Not serialised; readObject rebuilds it from the restored model.
	 */
	private transient CalculatorUtil calcController;
	/**
	 * Set after an operator press or a shown result so the next input replaces the field's text
	 * instead of extending it.
	 */
	private boolean resetInput;
	
	public CalculatorPanel() {
		calcModel = new CalculatorModel();
		calcController = new CalculatorUtil(calcModel);
		
		initComponents();
		initListeners();
	}

	private void initComponents() {
		
		setLayout(new BorderLayout(0, 0));
		inputField = new CalculatorField();
		zero = new JButton("0");
		one = new JButton("1");
		two = new JButton("2");
		three = new JButton("3");
		four = new JButton("4");
		five = new JButton("5");
		six = new JButton("6");
		seven = new JButton("7");
		eight = new JButton("8");
		nine = new JButton("9");
		plusButton = new JButton("+");
		minusButton = new JButton("-");
		timesButton = new JButton("x");
		divideButton = new JButton(String.valueOf((char)247));
		equalsButton = new JButton("=");
		clearButton = new JButton(rb.getString("CLEAR"));
		clearEntryButton = new JButton(rb.getString("CLEAR_ENTRY"));
		backSpaceButton = new JButton(rb.getString("BACKSPACE"));
		swapSign = new JButton(String.valueOf((char)177));
		decimalButton = new JButton(String.valueOf(CalculatorField.DECIMAL_CHAR));
		
		clearButton.setToolTipText(rb.getString("CLEAR_TOOLTIP"));
		clearEntryButton.setToolTipText(rb.getString("CLEAR_ENTRY_TOOLTIP"));
		backSpaceButton.setToolTipText(rb.getString("BACKSPACE_TOOLTIP"));
		
		JPanel buttonPanel = new JPanel();
		
		// Five rows of four cells hold the twenty buttons exactly; GridLayout fills them left to
		// right, top to bottom, so the add order below is the on-screen order.
		buttonPanel.setLayout(new GridLayout(5, 4));
		
		buttonPanel.add(clearButton);
		buttonPanel.add(clearEntryButton);
		buttonPanel.add(backSpaceButton);
		buttonPanel.add(divideButton);
		
		buttonPanel.add(seven);
		buttonPanel.add(eight);
		buttonPanel.add(nine);
		buttonPanel.add(timesButton);
		
		buttonPanel.add(four);
		buttonPanel.add(five);
		buttonPanel.add(six);
		buttonPanel.add(minusButton);
		
		buttonPanel.add(one);
		buttonPanel.add(two);
		buttonPanel.add(three);
		buttonPanel.add(plusButton);
		
		buttonPanel.add(zero);
		buttonPanel.add(decimalButton);
		buttonPanel.add(swapSign);
		buttonPanel.add(equalsButton);
		
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BorderLayout(0, 0));
		inputPanel.add(inputField, BorderLayout.CENTER);
		
		add(inputPanel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.CENTER);
	}
	
	private void initListeners() {

		// Each of the ten digit listeners repeats the same pattern: drop the text left by an
		// operator or result, then append one digit.
		zero.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('0');
			}
		});
		
		one.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('1');
			}
		});
		
		two.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('2');
			}
		});
		
		three.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('3');
			}
		});
		
		four.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('4');
			}
		});
		
		five.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('5');
			}
		});
		
		six.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('6');
			}
		});
		
		seven.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('7');
			}
		});
		
		eight.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('8');
			}
		});
		
		nine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar('9');
			}
		});
		
		plusButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				// Operator codes sent by the buttons are plus 2, minus 3, times 1 and divide 0;
				// keyPressed sends the same codes for the typed characters.
				updateFormula((short) 2);
			}
		});
		
		minusButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				updateFormula((short) 3);
			}
		});
		
		timesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				updateFormula((short) 1);
			}
		});
		
		divideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				updateFormula((short) 0);
			}
		});
		
		decimalButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (resetInput) {
					inputField.setText(null);
					resetInput = false;
				}
				
				appendChar(CalculatorField.DECIMAL_CHAR);
			}
		});
		
		equalsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				calculate();
			}
		});
		
		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		
		backSpaceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				backspace();
			}
		});
		
		clearEntryButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearEntry();
			}
		});
		
		swapSign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Toggles a leading minus sign on the text as it stands: "12" becomes "-12", "-12"
				// becomes "12", and empty text becomes "-". resetInput is left alone, so this
				// edits a shown result.
				final String str = inputField.getText();
				final StringBuilder sb = new StringBuilder();
				
				if (str.length() > 0 && str.charAt(0) == '-') {
					sb.append(str.substring(1));
				}
				else {
					sb.append('-').append(str);
				}
				
				inputField.setText(sb.toString());
			}
		});
		
		// The same listener goes on the panel, the field and every button, so keyPressed runs
		// whichever of them has the focus.
		addKeyListener(this);
		inputField.addKeyListener(this);
		zero.addKeyListener(this);
		one.addKeyListener(this);
		two.addKeyListener(this);
		three.addKeyListener(this);
		four.addKeyListener(this);
		five.addKeyListener(this);
		six.addKeyListener(this);
		seven.addKeyListener(this);
		eight.addKeyListener(this);
		nine.addKeyListener(this);
		plusButton.addKeyListener(this);
		minusButton.addKeyListener(this);
		timesButton.addKeyListener(this);
		divideButton.addKeyListener(this);
		decimalButton.addKeyListener(this);
		equalsButton.addKeyListener(this);
		clearButton.addKeyListener(this);
		backSpaceButton.addKeyListener(this);
		clearEntryButton.addKeyListener(this);
		swapSign.addKeyListener(this);
	}
	
	/**
	 * Only a non-empty field replaces the value: on empty text the value stays 0.0 and the model's
	 * earlier answer is kept. Unparsable text is logged and also treated as 0.0. The next value is
	 * set before the operator is passed to the controller.
	 */
	private void updateFormula(final short op) {
		double value = 0.0;
		
		final String str = inputField.getText();
		
		
		if ((str != null) && (str.length() > 0)) {
			// a number was entered, so the last answer is not carried on
			calcModel.setAnswer(null);
			try {
				value = Double.parseDouble(str.replace(CalculatorField.DECIMAL_CHAR, '.'));
			}
			catch (NumberFormatException ex) {
				log.debug("Failed to parse the number.", ex);
				
				value = 0.0;
			}
		}
		
		calcController.setNextValue(value);
		calcController.setOperator(op);
		
		final Double ans = calcModel.getAnswer();
		
		// When the model reports an answer at this point, it is shown and fed back as the next
		// value, so chained operations carry on from it.
		if (ans != null) {
			inputField.setText(formatValue(ans));
			calcController.setNextValue(ans);
		}
		
		resetInput = true;
	}
	
	/**
	 * clearEntry only empties the field and leaves the controller's pending operands; clear also
	 * resets the controller.
	 */
	private void clear() {
		clearEntry();
		calcController.reset();
	}
	
	private void clearEntry() {
		inputField.setText(null);
	}
	
	/**
	 * Removes the last character; empty text is left unchanged.
	 */
	private void backspace() {
		final String str = inputField.getText();
		
		if (str.length() > 0) {
			inputField.setText(str.substring(0, str.length() - 1));
		}
	}
	
	/**
	 * Parses the field like updateFormula, mapping empty or unparsable text to 0.0. It returns
	 * before calculating when the model has no second operand. On an answer, the operands are
	 * reset and the result is shown with resetInput set; with no answer, the field is emptied.
	 */
	private void calculate() {
		final String str = inputField.getText();
		double value = 0.0;
		
		if ((str != null) && (str.length() > 0)) {
			try {
				value = Double.parseDouble(str.replace(CalculatorField.DECIMAL_CHAR, '.'));
			}
			catch (NumberFormatException ex) {
				log.debug("Failed to parse the number.", ex);
				value = 0.0;
			}
		}
		else {
			value = 0.0;
		}

		calcController.setNextValue(value);
		
		if (calcModel.getSecondOperand() == null) { 
			return;
		}
		
		calcController.calculate();
		calcModel.setOperator((short) -1);
		
		final Double ans = calcModel.getAnswer();
		
		if (ans != null) {
			calcController.resetOperands();
			inputField.setText(formatValue(ans));
			resetInput = true;
		}
		else {
			inputField.setText(null);
		}
	}
	
	private void appendChar(final char ch) {
		final StringBuilder sb = new StringBuilder(inputField.getText());
		
		inputField.setText(sb.append(ch).toString());
	}
	
	/**
	 * Whole numbers print without a fraction: 4.0 gives "4". Otherwise the value prints in plain
	 * digits: 2.5 gives "2.5" and 1.0E-5 gives "0.00001", with '.' swapped for the field's decimal
	 * character. Infinity and NaN also enter the first branch because subtracting their floor
	 * yields NaN, which is not 0.0, and there they are printed by String.valueOf, since
	 * BigDecimal.valueOf cannot take them.
	 */
	private String formatValue(final Double value) {
		
		if ((value.doubleValue() - Math.floor(value.doubleValue())) != 0.0) {
			if (value.isInfinite() || value.isNaN()) {
				return String.valueOf(value);
			}
			// plain digits, with the decimal character the input field takes
			return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString().replace('.', CalculatorField.DECIMAL_CHAR);
		}
		
		return BigDecimal.valueOf(value).toBigInteger().toString();
	}

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyPressed(KeyEvent e) {
		
		// Runs for every key pressed, before the key is examined.
		if (resetInput) {
			inputField.setText(null);
			resetInput = false;
		}
		
		final char ch = e.getKeyChar();
		final int code = e.getKeyCode();
		
		// Characters are tested before key codes, so '=' and Enter both calculate whatever key
		// code '=' carries.
		if (ch == '+') {
			updateFormula((short) 2);
		}
		else if (ch == '-') {
			updateFormula((short) 3);
		}
		else if (ch == '*') {
			updateFormula((short) 1);
		}
		else if (ch == '/') {
			updateFormula((short) 0);
		}
		else if ((ch == '=') || (code == KeyEvent.VK_ENTER)) {
			calculate();
		}
		else if (code == KeyEvent.VK_BACK_SPACE) {
			// the input field deletes with its own backspace
			if (e.getComponent() != inputField) {
				backspace();
			}
		}
		else if (code == KeyEvent.VK_ESCAPE) {
			clear();
		}
		else if (code == KeyEvent.VK_DELETE) {
			clearEntry();
		}
		else {
			// Any other key pressed in the input field is left to the field itself; digits and the
			// decimal character are appended only when pressed on the panel or a button.
			if (e.getComponent() == inputField) {
				return;
			}
			
			if (Character.isDigit(ch) || (ch == CalculatorField.DECIMAL_CHAR)) {
				appendChar(ch);
			}
		}
	}
	
	/**
	 * calcModel must be restored by defaultReadObject before the controller is rebuilt around it.
	 */
	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		// re-initialize the transient controller
		calcController = new CalculatorUtil(calcModel);
	}
}
