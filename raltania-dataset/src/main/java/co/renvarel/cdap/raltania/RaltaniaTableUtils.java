/*
 * Declares an empty class with no fields or methods.
 */
package co.renvarel.cdap.raltania;

public class RaltaniaTableUtils {
}
