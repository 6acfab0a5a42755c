/*
 * Maps symbol names to int values through two parallel arrays that share indexes, for a unit
 * system that decides which names are legal. loadSymbols fills it with all of the owner's names at
 * value -1. define updates or appends a value, and lookup reads one.
 */
package esign;

import com.belretra.util.Utilities;

public final class SymbolTable {
    public String[] names = new String[0];
    public int[] values = new int[0];
    public UnitSystem owner;

    public SymbolTable(UnitSystem owner) {
        this.owner = owner;
    }

    /**
     * A linear scan that returns the first matching position, or -1 if there is none; equals is
     * called on name.
     */
    public final int indexOf(String name) {
        int index = -1;

        int i;
        for (i = 0; i < this.names.length && !name.equals(this.names[i]); ++i) {
        }

        if (i < this.names.length) {
            index = i;
        }

        return index;
    }

    public final int lookup(String name) {
        int index;
        // A missing name throws. A name that was loaded but never defined returns -1.
        if ((index = this.indexOf(name)) == -1) {
            throw new RuntimeException("Symbol \'" + name + "\' is not in the current setup");
        } else {
            return this.values[index];
        }
    }

    /**
     * A name the owner rejects throws. An existing name is overwritten in place, and a new one
     * grows both arrays by one so their indexes stay aligned.
     */
    public final void define(String name, int value) {
        if (!this.owner.hasSymbol(name)) {
            throw new RuntimeException("Symbol \'" + name + "\' does not exist in " + this.owner);
        } else if (this.indexOf(name) != -1) {
            this.values[this.indexOf(name)] = value;
        } else {
            this.names = (String[]) Utilities.resizeArray(this.names, this.names.length + 1);
            this.values = (int[]) Utilities.resizeArray(this.values, this.values.length + 1);
            this.names[this.names.length - 1] = name;
            this.values[this.values.length - 1] = value;
        }
    }

    public final void loadSymbols() {
        String[] symbolNames;
        this.names = new String[(symbolNames = this.owner.getSymbolNames()).length];
        this.values = new int[symbolNames.length];

        for (int i = 0; i < symbolNames.length; ++i) {
            this.names[i] = symbolNames[i];
            this.values[i] = -1;
        }

    }

    /**
     * Empties the table without reloading the owner's names, so lookups throw until loadSymbols or
     * define runs.
     */
    public final void reset() {
        this.names = new String[0];
        this.values = new int[0];
    }
}
