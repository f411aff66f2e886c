/*
 * Scene2d actor that can be backed by a Box2D body: while a body is attached and active, the
 * body's position replaces the actor's stored coordinates in getX, getY and getBodyPosition.
 * detachBody hands the body back to PhysicsWorld and copies its last position into the actor, so
 * the actor stays where the physics left it.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BodyActor extends FlipActor {

    public float lastX = 0, lastY = 0;

    public Body body = null;

    private boolean bodyActive = true;

    public void restoreGravity() {
        if (body != null) {
            body.setGravityScale(1);
        }
    }

    public boolean isBodyActive() {
        return bodyActive;
    }

    public Vector2 getBodyPosition() {
        return (isBodyActive() && body != null)? body.getPosition(): new Vector2(super.getX(), super.getY());
    }

    /**
     * Updates both the body transform, keeping its current angle, and the actor's stored position,
     * so getX and getY give the same result with or without a body.
     */
    public void moveTo(Vector2 pos) {
        if (isBodyActive() && body != null) {
            body.setTransform(pos, body.getAngle());
        }
        super.setPosition(pos.x, pos.y);
    }

    @Override
    public float getX() {
        return (isBodyActive() && body != null)? body.getPosition().x: super.getX();
    }

    @Override
    public float getY() {
        return (isBodyActive() && body != null)? body.getPosition().y: super.getY();
    }

    public void detachBody() {
        if (body != null) {
            // A copy of Vector2.Zero is passed so the shared constant is never written through.
            body.setLinearVelocity(Vector2.Zero.cpy());
            Vector2 newPos = body.getPosition();
            PhysicsWorld.destroyBody(body);
            body = null;
            // The body is already null here, so only the actor's own stored position is set.
            moveTo(newPos);
        }

    }

}
