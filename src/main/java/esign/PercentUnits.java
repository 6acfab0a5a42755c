/*
 * A unit system with one unit, "%", at factor 1, held as a singleton whose symbol table and
 * formatter are built once at class load.
 */
package esign;

import java.math.BigDecimal;

public final class PercentUnits extends UnitSystem {
    private static PercentUnits instance = new PercentUnits();
    private static SymbolTable symbols;
    private static UnitFormat formatter;

    static {
        // instance is declared above this block, so it is already set when the table and formatter
        // receive it.
        PercentUnits.symbols = new SymbolTable(PercentUnits.instance);
        PercentUnits.symbols.loadSymbols();
        PercentUnits.formatter = new UnitFormat(PercentUnits.instance);
    }

    private PercentUnits() {
        super();
        this.names = new String[]{"%"};
        this.factors = new BigDecimal[]{new BigDecimal("1")};
    }

    public static SymbolTable getSymbols() {
        return PercentUnits.symbols;
    }

    public static UnitFormat getFormatter() {
        return PercentUnits.formatter;
    }
}
