/*
 * Computes an object from a group node and a unit service, or throws EvaluationException.
 */
package esign;

public interface Evaluable
{
	public abstract Object evaluate(GroupNode groupNode, UnitService unitService) throws EvaluationException;
}
