/*
 * Actor that draws one texture region, tinted by its color and parent alpha, scaled and rotated
 * around its origin. Mirroring is encoded by giving setWidth or setHeight a negative size, which
 * sets the flip flags used when drawing.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FlipActor extends Actor {
    boolean flipX = false;
    boolean flipY = false;

    public TextureRegion region = null;
    public int layer = 0;

    /**
     * The actor's x,y is treated as the origin point, so the region is drawn starting
     * origin-offset down and left of it. The flip branch uses the texture-plus-source-rectangle
     * overload because the TextureRegion overload has no flip flags.
     */
    protected void drawRegion(Batch batch, TextureRegion drawRegion) {
        if (flipX || flipY) {
            batch.draw(drawRegion.getTexture(), getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation(), drawRegion.getRegionX(), drawRegion.getRegionY(),
                    drawRegion.getRegionWidth(), drawRegion.getRegionHeight(), flipX, flipY);
        } else {
            batch.draw(drawRegion, getX() - getOriginX(), getY() - getOriginY(),
                    getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region != null && region.getTexture() != null) {
            // Actors with alpha of 0.05 or less are skipped entirely; for example, alpha 0.04
            // draws nothing.
            if (getColor().a > 0.05f && isVisible()) {
                // The batch color is saved and restored so this actor's tint does not leak into
                // whatever is drawn next.
                float savedColor = batch.getPackedColor();
                Color color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                drawRegion(batch, region);
                batch.setPackedColor(savedColor);
            }
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // A fully transparent actor never receives touches, even if it is still visible.
        return getColor().a > 0? super.hit(x, y, touchable): null;
    }

    @Override
    public void setHeight(float height) {
        // A negative size means mirror: the flip flag is set and the stored size stays positive,
        // so -40 gives height 40 drawn mirrored.
        flipY = height < 0;
        if (height >= 0) {
            super.setHeight(height);
        } else {
            super.setHeight(-height);
        }
    }

    @Override
    public void setWidth(float width) {
        // Same rule as setHeight, on the x axis: -60 stores width 60 and sets flipX.
        flipX = width < 0;
        if (width >= 0) {
            super.setWidth(width);
        } else {
            super.setWidth(-width);
        }
    }
}
