package esign;

/**
 * Interface for marker objects.
 */
public interface Marker2
{

}
