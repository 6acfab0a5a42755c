package esign;

/**
 * Dienst, der einem Evaluable beim Auswerten die Einheiten bereitstellt.
 */
public interface UnitService {
}
