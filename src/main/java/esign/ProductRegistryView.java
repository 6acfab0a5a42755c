package esign;

/**
 * Lesende Sicht auf das Produkt-Register.
 */
public interface ProductRegistryView extends ItemContainer {
}
