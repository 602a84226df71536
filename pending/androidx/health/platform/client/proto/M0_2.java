/*
 * Holds a notification intent action string and a list of data types, read from bytes through
 * parseFrom against one shared default instance. The static block builds that instance and
 * registers it with P_2 before any parsing; B then answers each requested method kind and lazily
 * creates a single cached parser.
 */
package androidx.health.platform.client.proto;

public final class M0_2 extends P_2<M0_2, M0_2.Builder> implements k0_2 {
    private static final M0_2 DEFAULT_INSTANCE;

    public static final int DATA_TYPES_FIELD_NUMBER = 2;

    public static final int NOTIFICATIONINTENTACTION_FIELD_NUMBER = 1;

    private static volatile r0_2<M0_2> PARSER;

    private int bitField0_;

    /**
     * Starts as whatever P_2.C() returns; B names v_2 as the element class of this field number 2
     * list.
     */
    private S.i_2<v_2> dataTypes_ = P_2.C();

    private String notificationIntentAction_ = "";

    static {
        DEFAULT_INSTANCE = new M0_2();
        P_2.T(M0_2.class, DEFAULT_INSTANCE);
    }

    private M0_2() {
    }

    public static M0_2 parseFrom(byte[] data) {
        return P_2.Q(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object B(f_2 method, Object firstArg, Object secondArg) {
        switch (method) {
            default:
                throw new UnsupportedOperationException();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always returns 1, so the message counts as initialized without any check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                // Order matters: bitField0_ first, then fields by number, then v_2.class for the
                // list's elements.
                return P_2.O(DEFAULT_INSTANCE, "", new Object[] { "bitField0_", "notificationIntentAction_", "dataTypes_", v_2.class });
            case NEW_BUILDER:
                return new Builder();
            case NEW_MUTABLE_INSTANCE:
                return new M0_2();
            case GET_PARSER:
                break;
        } 
        // Lazily creates the parser with double-checked locking.
        r0_2<M0_2> parser = PARSER;
        if (parser == null)
            synchronized (M0_2.class) {
                // Re-reading inside the lock stops two threads from each storing a new parser.
                parser = PARSER;
                if (parser == null) {
                    parser = new b_2<>(DEFAULT_INSTANCE);
                    PARSER = parser;
                } 
            }  
        return parser;
    }

    public static final class Builder extends a_2<M0_2, Builder> implements k0_2 {
        private Builder() {
            // Each builder starts from the shared default instance.
            super(M0_2.DEFAULT_INSTANCE);
        }
    }

}
