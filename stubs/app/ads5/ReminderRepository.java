package app.ads5;

/**
 * Stand-in for the myTarget SDK's base of its device-data providers (BatteryInfoProvider); held as
 * a type only.
 */
public abstract class ReminderRepository {
}
