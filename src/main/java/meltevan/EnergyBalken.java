/*
 * Declares an empty public class with no fields or methods.
 */
package meltevan;

public class EnergyBalken {
}
