/*
 * A ListProduct subtype that declares no members of its own.
 */
package esign;

public interface ExtensionMarker extends ListProduct {
}
