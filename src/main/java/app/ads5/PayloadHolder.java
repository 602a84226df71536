/*
 * AdResult holding at most one DeviceUtils payload; getCount reports 1 when it is set and 0 when
 * it is null.
 */
package app.ads5;

public class PayloadHolder extends AdResult {

    public DeviceUtils payload;

    public PayloadHolder() {}

    public static PayloadHolder create() {
        return new PayloadHolder();
    }

    @Override
    public int getCount() {
        return payload == null ? 0 : 1;
    }

    public void setPayload(DeviceUtils payload) {
        this.payload = payload;
    }

    public DeviceUtils getPayload() {
        return payload;
    }
}
