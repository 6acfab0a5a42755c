/*
 * Orders two TreeNode objects by name ignoring case, then by code with case counting; both
 * arguments must be TreeNode objects.
 */
package esign;

import java.util.Comparator;

/**
 * Sorts catalog products by name, then by code.
 */
public final class DefaultComparator implements Comparator {
    public final int compare(final Object o1, final Object o2) {
        TreeNode a = (TreeNode) o1;
        TreeNode b = (TreeNode) o2;
        // String.valueOf lets a null name or code compare as text.
        int result = String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        return result != 0 ? result : String.valueOf(a.code).compareTo(String.valueOf(b.code));
    }
}
