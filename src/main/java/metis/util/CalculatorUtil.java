package metis.util;

import metis.model.CalculatorModel;

/**
 * Util class for manipulating a Runescape calculator.
 * 
 * @see metis.model.CalculatorModel
 */
public class CalculatorUtil {

    /**
     * The calculator model to which this object is associated.
     */
    private CalculatorModel model;
    
    /**
     * Creates a new CalculatorUtil for the model passed.
     * 
     * @param model the calculator model to associate with this object
     */
    public CalculatorUtil(CalculatorModel model) {
        this.model = model;
    }
    
    /**
     * Sets the operation to calculate.
     * 
     * @param operator 0 = divide, 1 = multiply, 2 = add, 3 = subtract, -1 = none
     */
    public void setOperator(short operator) {
        // Any pending operation is evaluated before the operator is replaced, so entering 2, +, 3
        // and then * leaves an answer of 5.
        calculate();
        
        // Once an answer is set, it stays non-null until reset(). Operands are therefore cleared
        // on every later operator change.
        if (this.model.getAnswer() != null) {
            this.model.setFirstOperand(null);
            this.model.setSecondOperand(null);
        }
        
        this.model.setOperator(operator);
    }
    
    /**
     * Attempts to do the calculation based on the model's information. This
     * includes the first operand, the second operand, and the operation to
     * calculate. If any of the mentioned information is null or says
     * operator == -1, then no calculation takes place.
     */
    public void calculate() {
        Double first = this.model.getFirstOperand();
        Double second = this.model.getSecondOperand();
        short op = this.model.getOperator();
        
        // Returns without touching the answer, so any previous answer remains.
        if (first == null || second == null || op == -1) {
            return;
        }
        
        // Operators outside 0 to 3 leave the answer unchanged. Division by zero follows double
        // arithmetic and gives infinity or NaN, not an exception.
        switch (op) {
            case 0: // Divide
                this.model.setAnswer(first / second);
                break;
            case 1: // Multiply
                this.model.setAnswer(first * second);
                break;
            case 2: // Add
                this.model.setAnswer(first + second);
                break;
            case 3: // Subtract
                this.model.setAnswer(first - second);
                break;
        }
        
    }
    
    /**
     * Sets the next value to the first operand if it is unset, otherwise sets
     * the second operand.
     * 
     * @param value the value to the first or second operand
     */
    public void setNextValue(Double value) {
        // When both operands are already set, the value is ignored.
        if (this.model.getFirstOperand() == null) {
            this.model.setFirstOperand(value);
        } else if (this.model.getSecondOperand() == null) {
            this.model.setSecondOperand(value);
        }
    }
    
    /**
     * Simple reset of the operands.
     */
    public void resetOperands() {
        this.model.setFirstOperand(null);
        this.model.setSecondOperand(null);
    }
    
    /**
     * Full reset of the model.
     */
    public void reset() {
        resetOperands();
        this.model.setAnswer(null);
        // With the operator back at -1, calculate() does nothing until a new operator is set.
        this.model.setOperator((short) -1);
    }
}
