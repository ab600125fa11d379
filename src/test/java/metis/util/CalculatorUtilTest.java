/*
 * Exercises CalculatorUtil on a fresh CalculatorModel per test, feeding operands through
 * setNextValue, choosing an operation with setOperator, then reading the answer, operands and
 * operator back from the model. The arithmetic tests rely on setOperator calling calculate with
 * the operator already held by the model before it stores the new one: the operands survive only
 * when that call leaves no answer, and the explicit calculate afterwards applies the new operator.
 */
package metis.util;

import metis.model.CalculatorModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * Sample test of the calculator utility.
 * 
 * @see metis.util.CalculatorUtil
 */
public class CalculatorUtilTest {
    
    @Test
    public void testCalculateAdd() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(1D);
        calc.setNextValue(2D);
        // Both operands are already set, so this first runs calculate with the model's prior
        // operator; the following calculate then computes 1 + 2 = 3 with operator 2.
        calc.setOperator((short) 2);
        calc.calculate();
        Assert.assertEquals(model.getAnswer(), (Double) 3D);
    }

    @Test
    public void testCalculateSubtract() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(3D);
        calc.setNextValue(2D);
        // Operator 3 subtracts the second operand from the first, 3 - 2 = 1; the order holds
        // because setNextValue always fills the first operand before the second.
        calc.setOperator((short) 3);
        calc.calculate();
        Assert.assertEquals(model.getAnswer(), (Double) 1D);
    }

    @Test
    public void testCalculateMultiply() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(3D);
        calc.setNextValue(2D);
        // Operator 1 multiplies the operands: 3 * 2 = 6.
        calc.setOperator((short) 1);
        calc.calculate();
        Assert.assertEquals(model.getAnswer(), (Double) 6D);
    }

    @Test
    public void testCalculateDivide() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(10D);
        calc.setNextValue(2D);
        calc.setOperator((short) 0);
        calc.calculate();
        // Compares the primitive value of 10 / 2 = 5; this check only runs when assertions are
        // enabled.
        assert model.getAnswer().doubleValue() == 5D : model.getAnswer();
    }

    @Test
    public void testSetOperator() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        // With no operands set, calculate returns at once on each call, so setOperator simply
        // stores each code, including -1 for no operation.
        calc.setOperator((short) 2);
        assert model.getOperator() == 2 : model.getOperator();
        calc.setOperator((short) 3);
        assert model.getOperator() == 3 : model.getOperator();
        calc.setOperator((short) 1);
        assert model.getOperator() == 1 : model.getOperator();
        calc.setOperator((short) 0);
        assert model.getOperator() == 0 : model.getOperator();
        calc.setOperator((short) -1);
        assert model.getOperator() == -1 : model.getOperator();
    }

    @Test
    public void testSetNextValue() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        Assert.assertNull(model.getFirstOperand());
        Assert.assertNull(model.getSecondOperand());
        Assert.assertNull(model.getAnswer());
        calc.setNextValue(1D);
        Assert.assertEquals(model.getFirstOperand(), (Double) 1D);
        Assert.assertNull(model.getSecondOperand());
        Assert.assertNull(model.getAnswer());
        calc.setNextValue(2D);
        Assert.assertEquals(model.getFirstOperand(), (Double) 1D);
        Assert.assertEquals(model.getSecondOperand(), (Double) 2D);
        Assert.assertNull(model.getAnswer());
        // Both operands are already filled, so setNextValue ignores 7; no answer appears because
        // setNextValue never calculates.
        calc.setNextValue(7D);
        Assert.assertEquals(model.getFirstOperand(), (Double) 1D);
        Assert.assertEquals(model.getSecondOperand(), (Double) 2D);
        Assert.assertNull(model.getAnswer());
    }

    @Test
    public void testResetOperands() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(1D);
        calc.setNextValue(2D);
        calc.setOperator((short) 2);
        calc.calculate();
        Assert.assertEquals(model.getFirstOperand(), (Double) 1D);
        Assert.assertEquals(model.getSecondOperand(), (Double) 2D);
        Assert.assertEquals(model.getAnswer(), (Double) 3D);
        // resetOperands clears only the operands; the answer 3 stays until reset is called.
        calc.resetOperands();
        Assert.assertNull(model.getFirstOperand());
        Assert.assertNull(model.getSecondOperand());
        Assert.assertEquals(model.getAnswer(), (Double) 3D);
    }

    @Test
    public void testReset() {
        CalculatorModel model = new CalculatorModel();
        CalculatorUtil calc = new CalculatorUtil(model);
        calc.setNextValue(1D);
        calc.setNextValue(2D);
        Assert.assertEquals(model.getFirstOperand(), (Double) 1D);
        Assert.assertEquals(model.getSecondOperand(), (Double) 2D);
        // reset also sets the operator back to -1, which this test does not check.
        calc.reset();
        Assert.assertNull(model.getFirstOperand());
        Assert.assertNull(model.getSecondOperand());
        Assert.assertNull(model.getAnswer());
    }
    
}
