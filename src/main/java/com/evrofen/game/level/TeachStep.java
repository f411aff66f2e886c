package com.evrofen.game.level;

/**
 * One step of the guide: where to touch, the prompt shown, and an icon.
 */
class TeachStep {

	int teachId;
	/**
	 * The parts are created up front and filled in place, so the getters never return null.
	 */
	final Part touch = new Part();
	/**
	 * Prompt extends Part, so the prompt carries its own rectangle and file as well as its text.
	 */
	final Prompt prompt = new Prompt();
	final Part icon = new Part();

	void setTeachId(int teachId) {
		this.teachId = teachId;
	}

	Part getTouch() {
		return touch;
	}

	Prompt getPrompt() {
		return prompt;
	}

	Part getIcon() {
		return icon;
	}

	/**
	 * A rectangle of the step with an optional file (a particle or an image).
	 */
	static class Part {
		float x;
		float y;
		float width;
		float height;
		String file;

		void setX(float x) {
			this.x = x;
		}

		void setY(float y) {
			this.y = y;
		}

		void setWidth(float width) {
			this.width = width;
		}

		void setHeight(float height) {
			this.height = height;
		}

		void setFile(String file) {
			this.file = file;
		}
	}

	/**
	 * The prompt of a step: a part with text, its line count, size and colour.
	 */
	static class Prompt extends Part {
		String text;
		int line;
		float textSize;
		/**
		 * The colour channels are ints while alpha is a float; nothing here checks their ranges.
		 */
		int colorR;
		int colorG;
		int colorB;
		float colorA;

		void setText(String text) {
			this.text = text;
		}

		void setLine(int line) {
			this.line = line;
		}

		void setTextSize(float textSize) {
			this.textSize = textSize;
		}

		void setColorR(int colorR) {
			this.colorR = colorR;
		}

		void setColorG(int colorG) {
			this.colorG = colorG;
		}

		void setColorB(int colorB) {
			this.colorB = colorB;
		}

		void setColorA(float colorA) {
			this.colorA = colorA;
		}
	}
}
