/*
 * Holds one Box2D World in a static field, together with a static list of every body created
 * through it, so that all bodies can be destroyed together. A PhysicsWorld must be constructed
 * before any of the static body methods are used, and constructing another one replaces the static
 * world. Bodies are dynamic circles with collision filter bits and an explicitly set mass.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class PhysicsWorld implements Disposable {
    public static World world;
    public static Array<Body> bodies = new Array<Body>();

    public PhysicsWorld(Vector2 gravity, boolean doSleep) {
        world = new World(new Vector2(gravity.x, gravity.y), doSleep);
    }

    /**
     * Density 1 only gives Box2D a starting mass, which setMass then overwrites. The shape is
     * disposed right after createFixture because Box2D copies the shape into the fixture.
     */
    public static Body createCircleBody(float x, float y, float r, float mass, float friction, short categoryBits, short maskBits) {
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(r);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1f;
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;
        // -1 оставляет трение по умолчанию
        if (friction != -1) {
            fixtureDef.friction = friction;
        }

        BodyDef ballBodyDef = new BodyDef();
        ballBodyDef.position.set(x, y);
        Body body = world.createBody(ballBodyDef);
        body.createFixture(fixtureDef);
        body.setType(BodyDef.BodyType.DynamicBody);

        circleShape.dispose();
        bodies.add(body);
        return setMass(body, mass);
    }

    public static Body createBody(float x, float y, float r, float mass, short categoryBits, short maskBits) {
        return createCircleBody(x, y, r, mass, -1f, categoryBits, maskBits);
    }

    /**
     * Only the mass is set; the center and rotational inertia stay at 0, so Box2D gives the body
     * no rotational response to torque. A mass of 0 or less is replaced by 1.
     */
    public static Body setMass(Body body, float value) {
        MassData massData = new MassData();
        massData.mass = value;
        body.setMassData(massData);
        return body;
    }

    public static void clearBodies() {
        for (Body b: bodies) {
            if (b != null) {
                world.destroyBody(b);
            }
        }
        bodies.clear();
    }

    /**
     * The body is removed from the list before it is destroyed, so clearBodies never destroys it a
     * second time.
     */
    public static void destroyBody(Body body) {
        if (body != null) {
            bodies.removeValue(body, true);
            world.destroyBody(body);
        }
    }

    public void step(float dt, int velocityIterations, int positionIterations) {
        world.step(dt, velocityIterations, positionIterations);
    }

    /**
     * Bodies are destroyed while the world still exists, and only then is the world disposed.
     */
    @Override
    public void dispose() {
        clearBodies();
        world.dispose();
    }
}
