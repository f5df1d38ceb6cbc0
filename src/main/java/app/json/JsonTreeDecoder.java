package app.json;

import app.parse.Source;
import app.serial.NestedReader;
import app.serial.TypedReader;
import descriptors.Descriptor;
import json.JsonArray;
import json.JsonObject;
import kotlinx.serialization.json.internal.JsonDecodingException;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Reads values from an already parsed {@link JsonElement}. A value is the element itself; an
 * element at a position is the array entry at that index, or the object entry under the name the
 * descriptor gives that position.
 */
public final class JsonTreeDecoder implements JsonDecoder {
    public final Json json;
    public final JsonElement element;

    public JsonTreeDecoder(Json json, JsonElement element) {
        this.json = json;
        this.element = element;
    }

    @Override
    public JsonElement getJsonElement() {
        return element;
    }

    private JsonTreeDecoder at(Descriptor descriptor, int position) {
        JsonElement child;
        if (element instanceof JsonArray) {
            child = ((JsonArray) element).get(position);
        } else if (element instanceof JsonObject) {
            String name = descriptor.getElementName(position);
            child = ((JsonObject) element).get(name);
            if (child == null) {
                throw new JsonDecodingException("Element '" + name + "' is missing in " + element);
            }
        } else {
            throw new JsonDecodingException("Expected an object or an array, had " + element);
        }
        return new JsonTreeDecoder(json, child);
    }

    private String content() {
        if (!(element instanceof JsonPrimitive) || element == JsonNull.INSTANCE) {
            throw new JsonDecodingException("Expected a JSON literal, had " + element);
        }
        return ((JsonPrimitive) element).getContent();
    }

    @Override
    public TypedReader openReader(Descriptor descriptor) {
        return this;
    }

    @Override
    public NestedReader openNested(Descriptor descriptor) {
        return this;
    }

    @Override
    public boolean isPresent() {
        return element != JsonNull.INSTANCE;
    }

    @Override
    public String getString() {
        return content();
    }

    @Override
    public boolean getBoolean() {
        String content = content();
        if (!content.equals("true") && !content.equals("false")) {
            throw new JsonDecodingException("Expected a boolean, had " + content);
        }
        return content.equals("true");
    }

    @Override
    public int getInt() {
        return Integer.parseInt(content());
    }

    @Override
    public long getLong() {
        return Long.parseLong(content());
    }

    @Override
    public short getShort() {
        return Short.parseShort(content());
    }

    @Override
    public byte getByte() {
        return Byte.parseByte(content());
    }

    @Override
    public float getFloat() {
        return Float.parseFloat(content());
    }

    @Override
    public double getDouble() {
        return Double.parseDouble(content());
    }

    @Override
    public char getChar() {
        String content = content();
        if (content.length() != 1) {
            throw new JsonDecodingException("Expected a single character, had " + content);
        }
        return content.charAt(0);
    }

    @Override
    public boolean getBoolean(Descriptor descriptor, int position) {
        return at(descriptor, position).getBoolean();
    }

    @Override
    public byte getByte(Descriptor descriptor, int position) {
        return at(descriptor, position).getByte();
    }

    @Override
    public char getChar(Descriptor descriptor, int position) {
        return at(descriptor, position).getChar();
    }

    @Override
    public SerializersModule getContext() {
        return json.serializersModule;
    }

    @Override
    public double getDouble(Descriptor descriptor, int position) {
        return at(descriptor, position).getDouble();
    }

    @Override
    public float getFloat(Descriptor descriptor, int position) {
        return at(descriptor, position).getFloat();
    }

    @Override
    public int getInt(Descriptor descriptor, int position) {
        return at(descriptor, position).getInt();
    }

    @Override
    public long getLong(Descriptor descriptor, int position) {
        return at(descriptor, position).getLong();
    }

    @Override
    public NestedReader getObject(Descriptor descriptor, int position) {
        return at(descriptor, position);
    }

    @Override
    public short getShort(Descriptor descriptor, int position) {
        return at(descriptor, position).getShort();
    }

    @Override
    public String getString(Descriptor descriptor, int position) {
        return at(descriptor, position).getString();
    }

    @Override
    public void reset(Descriptor descriptor) {
        // A tree holds nothing open between reads.
    }

    @Override
    public <T> T getOrCompute(Descriptor descriptor, int position, Source<? extends T> factory, T value) {
        return factory.read(at(descriptor, position));
    }

    @Override
    public int getCount(Descriptor descriptor) {
        if (element instanceof JsonArray) {
            return ((JsonArray) element).size();
        }
        if (element instanceof JsonObject) {
            return ((JsonObject) element).content.size();
        }
        throw new JsonDecodingException("Expected an object or an array, had " + element);
    }
}
