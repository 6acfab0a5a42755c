/*
 * Declares a class with no fields or methods.
 */
package esign;

public class EmptyMarker {}
