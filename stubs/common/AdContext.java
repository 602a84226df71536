package common;

/**
 * Stand-in for the myTarget SDK's ad context its data providers take (BatteryInfoProvider); held
 * as a type only.
 */
public final class AdContext {
}
