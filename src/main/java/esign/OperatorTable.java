package esign;

import java.util.Hashtable;

public final class OperatorTable extends Hashtable
{
	// CONSTRUCTORS________________________________________________

    public OperatorTable()
    {
    }


    // PUBLIC_______________________________________________________

	public final Object putOperator(String s, Operator operator)
	{
		return super.put(s, operator);
	}

	@Override
	public Object put(Object obj, Object obj1)
	{
		return putOperator((String)obj, (Operator)obj1);
	}

	public final Operator getOperator(String s)
	{
		return (Operator)super.get(s);
	}

	@Override
	public Object get(Object obj)
	{
		return getOperator((String)obj);
	}
}
