package esign;

import java.math.BigDecimal;

/**
 * Messwert: Betrag mit Einheitensymbol (z.B. 12.5 %).
 */
public final class Quantity {
	final BigDecimal value;
	final String unit;

	public Quantity(BigDecimal value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	/** Liefert den Messwert mit negiertem Betrag in derselben Einheit. */
	public Quantity negate() {
		return new Quantity(value.negate(), unit);
	}
}
