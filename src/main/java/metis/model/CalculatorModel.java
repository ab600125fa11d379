/*
 * Holds the calculator's state between inputs: two operands, the pending operator and the last
 * answer, kept as a serializable bean with plain getters and setters.
 */
package metis.model;

import java.io.Serializable;

/**
 * The state of the calculator: its operands, operator and answer.
 * 
 * @see metis.util.CalculatorUtil
 */
public class CalculatorModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double firstOperand;
	private Double secondOperand;
	private Double answer;
	/**
	 * Starts at -1 before any operator is set, while the three Double fields start null.
	 */
	private short operator = -1;

	public Double getFirstOperand() {
		return this.firstOperand;
	}

	public void setFirstOperand(Double firstOperand) {
		this.firstOperand = firstOperand;
	}

	public Double getSecondOperand() {
		return this.secondOperand;
	}

	public void setSecondOperand(Double secondOperand) {
		this.secondOperand = secondOperand;
	}

	public Double getAnswer() {
		return this.answer;
	}

	public void setAnswer(Double answer) {
		this.answer = answer;
	}

	public short getOperator() {
		return this.operator;
	}

	public void setOperator(short operator) {
		this.operator = operator;
	}
}
