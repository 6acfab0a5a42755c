package esign;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Stack;
import org.junit.Test;

public class OperatorTest {
	/**
	 * Operands are pushed in argument order, so the last one ends on top. Every operator must
	 * leave exactly one result on the stack.
	 */
	private static Object run(Operator operator, Object... operands) throws VisitException {
		Stack stack = new Stack();
		for (Object operand : operands)
			stack.push(operand);
		operator.evaluate(stack);
		assertEquals(1, stack.size());
		return stack.pop();
	}

	/**
	 * Only the start of the message is compared, so details added after it (such as ", have null")
	 * still pass.
	 */
	private static void assertFails(String message, Operator operator, Object... operands) {
		try {
			run(operator, operands);
			fail("no exception");
		} catch (VisitException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void atanhIsRealInsideAndComplexOutside() throws Exception {
		// atanh(0.5) = 0.5 * ln(3) = 0.5493. For 2, (1 + 2) / (1 - 2) = -3 and ln(-3) = ln 3 +
		// i*pi, so the real part is the same and the imaginary part is pi/2.
		assertEquals(0.5493061443, (Double)run(new AtanhOperation(), 0.5), 1e-9);
		Complex outside = (Complex)run(new AtanhOperation(), 2);
		assertEquals(0.5493061443, outside.re, 1e-9);
		assertEquals(Math.PI / 2, outside.im, 1e-9);
		Complex complex = (Complex)run(new AtanhOperation(), new Complex(0.5, 0));
		assertEquals(0.5493061443, complex.re, 1e-9);
		assertEquals(0, complex.im, 1e-9);
		assertFails("Invalid parameter type", new AtanhOperation(), "x");
		assertFails("Missing operand", new AtanhOperation());
	}

	@Test
	public void logicalOnNumbersAndBooleans() throws Exception {
		// Results are the doubles 1.0 or 0.0, and any nonzero number counts as true.
		assertEquals(1.0, run(new LogicalOperator(0), 2, Boolean.TRUE));
		assertEquals(0.0, run(new LogicalOperator(0), 2.5, 0));
		assertEquals(1.0, run(new LogicalOperator(1), Boolean.FALSE, 3));
		assertEquals(0.0, run(new LogicalOperator(1), 0, Boolean.FALSE));
		assertFails("Logical: require a number or Boolean value on lhs", new LogicalOperator(0), "a", 1);
		assertFails("Logical: require a number or Boolean value on rhs, have null", new LogicalOperator(1), 1, null);
		// A binary operator with one operand fails instead of reading an empty stack.
		assertFails("Missing operand", new LogicalOperator(1), 1);
	}

	@Test
	public void moduloAndNegate() throws Exception {
		assertEquals(1.5, run(new ModuloOperator(), 7.5, 3));
		assertFails("Invalid parameter type", new ModuloOperator(), 7, "3");
		// BigDecimal.equals compares scale too, so negation must keep the two decimals of 2.50.
		assertEquals(new BigDecimal("-2.50"), run(new NegateOperator(), new BigDecimal("2.50")));
		Quantity negated = (Quantity)run(new NegateOperator(), new Quantity(new BigDecimal("12.5"), "%"));
		assertEquals(new BigDecimal("-12.5"), negated.value);
		assertEquals("%", negated.unit);
		// An Integer operand comes back as a Double.
		assertEquals(-3.0, run(new NegateOperator(), 3));
		assertFails("Invalid parameter type", new NegateOperator(), new Complex(1, 1));
		assertFails("Missing operand", new NegateOperator());
	}

	@Test
	public void listPacksOperandsInOrder() throws Exception {
		ListPackOp pack = new ListPackOp();
		// The pack takes exactly this many operands off the stack. With 3 set and only 2 there, it
		// fails.
		pack.currentParameterCount = 3;
		assertEquals(Arrays.asList("a", 2, "c"), run(pack, "a", 2, "c"));
		assertFails("Missing operand", pack, "a", 2);
		pack.currentParameterCount = 0;
		assertFails("Empty list", pack);
	}

	@Test
	public void operatorTableFindsBySymbol() {
		OperatorTable table = new OperatorTable();
		Operator modulo = new ModuloOperator();
		// put/get and putOperator/getOperator reach the same entries. An unknown symbol gives
		// null.
		table.put("%", modulo);
		table.putOperator("atanh", new AtanhOperation());
		assertSame(modulo, table.getOperator("%"));
		assertTrue(table.get("atanh") instanceof AtanhOperation);
		assertNull(table.getOperator("sin"));
	}
}
