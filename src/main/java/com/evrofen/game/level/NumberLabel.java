package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;

/**
 * A line of digits drawn with a digit font: a number, or text of digits and the label's own
 * symbols (such as "/" or "x"); other characters are left out.
 */
public class NumberLabel extends Widget {

	private final BitmapFont digits;
	private final String prefix;
	private final String symbols;
	private final int spacing;
	private final int offsetY;
	private final Color fontColor;
	private String text = "";
	private int align = Align.left;

	/**
	 * @param digits  the font the digits are drawn with
	 * @param prefix  text put before every number given to setNumber
	 * @param symbols characters besides the digits that the label shows
	 * @param spacing extra room between characters (negative: closer)
	 * @param offsetY how far the text is lifted
	 */
	public NumberLabel(BitmapFont digits, String prefix, String symbols, int spacing, int offsetY) {
		this.digits = digits;
		this.prefix = prefix;
		// The prefix's characters are allowed too, so setNumber's prefix survives the filter in
		// setText.
		this.symbols = symbols + prefix;
		this.spacing = spacing;
		this.offsetY = offsetY;
		this.fontColor = digits.getColor().cpy();
		setSize(getPrefWidth(), getPrefHeight());
	}

	public void setNumber(int number) {
		// A minus sign shows only if "-" is among the symbols; otherwise -5 shows as 5.
		setText(prefix + number);
	}

	public void setText(String value) {
		StringBuilder shown = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Character.isDigit also passes digits of other scripts, which the font may lack.
			if (Character.isDigit(c) || symbols.indexOf(c) >= 0) {
				shown.append(c);
			}
		}
		text = shown.toString();
		setWidth(getPrefWidth());
		invalidateHierarchy();
	}

	public String getText() {
		return text;
	}

	/** Where the text sits in the label's bounds, as com.badlogic.gdx.utils.Align bits. */
	public void setAlign(int align) {
		this.align = align;
	}

	private float advance(char c) {
		Glyph glyph = digits.getData().getGlyph(c);
		return (glyph == null ? 0 : glyph.xadvance * digits.getData().scaleX) + spacing;
	}

	@Override
	public float getPrefWidth() {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += advance(text.charAt(i));
		}
		// Spacing goes after each character and the last one is taken back: two 20-wide digits
		// with spacing 2 give 42.
		return Math.max(0, width - spacing);
	}

	@Override
	public float getPrefHeight() {
		return digits.getCapHeight();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		float x = getX();
		float textWidth = getPrefWidth() * getScaleX();
		if ((align & Align.right) != 0) {
			x += getWidth() - textWidth;
		} else if ((align & Align.left) == 0) {
			x += (getWidth() - textWidth) / 2;
		}
		// BitmapFont.draw takes y as the top of the capitals, so adding the cap height first sets
		// the text on the bottom edge.
		float y = getY() + offsetY + digits.getCapHeight() * getScaleY();
		if ((align & Align.top) != 0) {
			y += getHeight() - digits.getCapHeight() * getScaleY();
		} else if ((align & Align.bottom) == 0) {
			y += (getHeight() - digits.getCapHeight() * getScaleY()) / 2;
		}
		// Measured before the font is scaled below; advance() already applies the font's scaleX,
		// so measuring afterwards would count the actor scale twice.
		float[] steps = new float[text.length()];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = advance(text.charAt(i)) * getScaleX();
		}
		float scaleX = digits.getData().scaleX;
		float scaleY = digits.getData().scaleY;
		digits.getData().setScale(scaleX * getScaleX(), scaleY * getScaleY());
		Color color = getColor();
		digits.setColor(fontColor.r * color.r, fontColor.g * color.g, fontColor.b * color.b,
				fontColor.a * color.a * parentAlpha);
		for (int i = 0; i < steps.length; i++) {
			digits.draw(batch, String.valueOf(text.charAt(i)), x, y);
			x += steps[i];
		}
		// The shared font gets back its scale, and the colour copied in the constructor rather
		// than the colour it held before this draw.
		digits.getData().setScale(scaleX, scaleY);
		digits.setColor(fontColor);
	}
}
