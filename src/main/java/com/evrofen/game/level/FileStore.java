package com.evrofen.game.level;

import com.badlogic.gdx.files.FileHandle;

/**
 * Reads and writes a whole text file, such as the save file, in UTF-8.
 */
public class FileStore {

	/** The file's text, or null when there is no such file. */
	public static String read(FileHandle file) {
		// A missing file gives null instead of throwing.
		if (!file.exists()) {
			return null;
		}
		return file.readString("UTF-8");
	}

	public static void write(FileHandle file, String text) {
		// false overwrites the whole file; it does not append.
		file.writeString(text, false, "UTF-8");
	}
}
