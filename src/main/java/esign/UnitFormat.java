package esign;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formatiert Messwerte eines Einheitensystems als "Betrag Symbol" (z.B. "12.5 %") und liest sie als Quantity.
 * Eine Zahl ohne Einheit gilt als Wert in der Grundeinheit und wird in der ersten Einheit des Systems ausgegeben.
 */
public final class UnitFormat extends Format {
	private final UnitSystem system;

	public UnitFormat(UnitSystem system) {
		this.system = system;
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj instanceof Quantity)
			return toAppendTo.append(((Quantity)obj).value.toPlainString()).append(' ').append(((Quantity)obj).unit);
		if (!(obj instanceof Number))
			throw new IllegalArgumentException("Cannot format " + obj + " as a quantity");
		BigDecimal value = obj instanceof BigDecimal ? (BigDecimal)obj : new BigDecimal(obj.toString());
		value = value.divide(system.factors[0], MathContext.DECIMAL64).stripTrailingZeros();
		return toAppendTo.append(value.toPlainString()).append(' ').append(system.names[0]);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		int start = pos.getIndex();
		int end = start;
		while (end < source.length() && "+-.0123456789".indexOf(source.charAt(end)) >= 0)
			end++;
		int unitStart = end;
		while (unitStart < source.length() && source.charAt(unitStart) == ' ')
			unitStart++;
		String unit = null; // laengstes passendes Symbol ("mm" vor "m")
		for (int i = 0; i < system.names.length; i++)
			if (source.startsWith(system.names[i], unitStart) && (unit == null || system.names[i].length() > unit.length()))
				unit = system.names[i];
		if (end > start && unit != null) {
			try {
				Quantity quantity = new Quantity(new BigDecimal(source.substring(start, end)), unit);
				pos.setIndex(unitStart + unit.length());
				return quantity;
			} catch (NumberFormatException e) {
				// kein gueltiger Betrag
			}
		}
		pos.setErrorIndex(start);
		return null;
	}
}
