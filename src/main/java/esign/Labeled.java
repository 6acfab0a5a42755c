/*
 * Implemented by objects that can supply a text label.
 */
package esign;

public interface Labeled
{
	public String getLabel();
}
