/*
 * Exposes a message type's flags, field descriptors and codec.
 */
package app.support;

public interface MessageInfo extends MessageLiteOrBuilder {
    int getFlags();

    FieldDescriptor getFieldInfo();

    ObjectCodec getCodec();

    FieldDescriptor getDefaultFieldInfo();
}
