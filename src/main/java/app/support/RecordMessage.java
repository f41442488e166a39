/*
 * A message holding an optional int count and long timestamp. Presence is tracked in bitField,
 * with bit 1 for count and bit 2 for timestamp. The static setters write into a given instance and
 * set its presence bit. As a result, hasCount and hasTimestamp stay true after an explicit set to
 * zero. dynamicMethod answers the base class's numbered requests with the shared default instance,
 * fresh instances, builders or a schema object.
 */
package app.support;

public final class RecordMessage extends GeneratedMessageBase<RecordMessage, RecordMessageBuilder> implements MessageLiteOrBuilder {
    /**
     * Registered with the base class in the static block; newBuilder and getDefaultInstance both
     * come from it.
     */
    private static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
    private int bitField;
    private int count_;
    private long timestamp_;

    public final boolean hasCount() {
        return (this.bitField & 1) != 0;
    }

    public final int getCount() {
        return this.count_;
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 2) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
    }

    public static RecordMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RecordMessageBuilder newBuilder() {
        return (RecordMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setCount(RecordMessage recordMessage, int value) {
        recordMessage.bitField |= 1;
        recordMessage.count_ = value;
    }

    public static void setTimestamp(RecordMessage recordMessage, long value) {
        recordMessage.bitField |= 2;
        recordMessage.timestamp_ = value;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Cases are offset by one: request 1 returns the byte 1, 3 the schema, 4 a new message, 5
        // a new builder and 6 the default instance. Request 2 and any other number return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageLiteBuilder(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new RecordMessage();
            case 4:
                return new RecordMessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
