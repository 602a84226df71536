/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package ad.model;

public class AdInterstitial {
}
