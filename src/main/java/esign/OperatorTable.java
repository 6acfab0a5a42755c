/*
 * Hashtable that maps operator names to Operator objects and routes the generic put and get
 * through typed methods.
 */
package esign;

import java.util.Hashtable;

public final class OperatorTable extends Hashtable
{
	// CONSTRUCTORS________________________________________________

    public OperatorTable()
    {
    }


    // PUBLIC_______________________________________________________

	public final Object putOperator(String name, Operator operator)
	{
		return super.put(name, operator);
	}

	/**
	 * Routing put through putOperator makes a non-String key or a non-Operator value fail with
	 * ClassCastException.
	 */
	@Override
	public Object put(Object key, Object value)
	{
		return putOperator((String)key, (Operator)value);
	}

	public final Operator getOperator(String name)
	{
		return (Operator)super.get(name);
	}

	/**
	 * get also casts the key to String, so lookups must use names.
	 */
	@Override
	public Object get(Object key)
	{
		return getOperator((String)key);
	}
}
