/*
 * Predicate that a FilterGroup node uses to accept or reject a product.
 */
package esign;

public interface FilterMatcher {
    
    public boolean matches(ListProduct item);

}
