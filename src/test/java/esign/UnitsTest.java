package esign;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.text.ParseException;
import org.junit.Test;

public class UnitsTest {
	@Test
	public void symbolTableLoadsDefinesLooksUpAndResets() {
		// The instance initializer fills the names and factors of an anonymous subclass.
		UnitSystem lengths = new UnitSystem() {
			{
				names = new String[] {"m", "mm"};
				factors = new BigDecimal[] {BigDecimal.ONE, new BigDecimal("0.001")};
			}
		};
		SymbolTable table = new SymbolTable(lengths);
		table.loadSymbols();
		assertEquals(1, table.indexOf("mm"));
		// A loaded symbol looks up to -1 until it is defined.
		assertEquals(-1, table.lookup("m"));
		table.define("m", 3);
		assertEquals(3, table.lookup("m"));
		// After a reset indexOf finds nothing and lookup throws, but define still accepts the
		// names of the unit system.
		table.reset();
		assertEquals(-1, table.indexOf("m"));
		table.define("mm", 7);
		assertEquals(7, table.lookup("mm"));
		try {
			// Only names of the unit system can be defined.
			table.define("km", 1);
			fail("unknown symbol defined");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Symbol 'km' does not exist in "));
		}
		try {
			table.lookup("m");
			fail("symbol after reset found");
		} catch (RuntimeException e) {
			assertEquals("Symbol 'm' is not in the current setup", e.getMessage());
		}
	}

	@Test
	public void percentSymbolsAndFormatter() throws ParseException {
		assertEquals(0, PercentUnits.getSymbols().indexOf("%"));
		UnitFormat formatter = PercentUnits.getFormatter();
		assertEquals("12.5 %", formatter.format(12.5));
		assertEquals("-3 %", formatter.format(new Quantity(new BigDecimal("-3"), "%")));
		Quantity parsed = (Quantity)formatter.parseObject("12.5 %");
		assertEquals(new BigDecimal("12.5"), parsed.value);
		assertEquals("%", parsed.unit);
		try {
			formatter.parseObject("12.5 m");
			fail("foreign unit parsed");
		} catch (ParseException e) {
			// A foreign unit rejects the whole text at offset 0, not at the unit.
			assertEquals(0, e.getErrorOffset());
		}
	}
}
