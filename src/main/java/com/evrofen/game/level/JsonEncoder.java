package com.evrofen.game.level;

import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON text, such as the save file, value by value; begin() opens the outermost object and
 * end() closes the innermost open object or array.
 */
public class JsonEncoder {

	private final JsonWriter writer;

	public JsonEncoder(Writer out) {
		writer = new JsonWriter(out);
		writer.setOutputType(OutputType.json);
	}

	public void begin() throws IOException {
		writer.object();
	}

	public void beginObject(String name) throws IOException {
		writer.object(name);
	}

	public void beginArray(String name) throws IOException {
		writer.array(name);
	}

	public void end() throws IOException {
		writer.pop();
	}

	public void name(String name) throws IOException {
		writer.name(name);
	}

	/** Writes already encoded JSON text as the value of the last name. */
	public void rawValue(String json) throws IOException {
		writer.json(json);
	}

	public void value(Object value) throws IOException {
		writer.value(value);
	}

	/** A number or boolean is written as such; anything else, a DateStamp too, as its text. */
	public void set(String name, Object value) throws IOException {
		writer.set(name, value);
	}

	public void close() throws IOException {
		writer.close();
	}
}
