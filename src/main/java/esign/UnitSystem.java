/*
 * Holds a unit system's symbols and their factors to the base unit; subclasses fill both arrays,
 * which start empty.
 */
package esign;

import java.math.BigDecimal;

/**
 * Einheitensystem: die Symbole seiner Einheiten und deren Faktoren zur Grundeinheit.
 */
public abstract class UnitSystem {
	protected String[] names = new String[0];
	protected BigDecimal[] factors = new BigDecimal[0];

	public boolean hasSymbol(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return true;
		return false;
	}

	public String[] getSymbolNames() {
		// Callers get a copy and cannot change the symbols.
		return names.clone();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
