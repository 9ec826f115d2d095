/*
 * createBody makes one body of the given type at position. It turns each inner list of points into
 * a polygon fixture that shares the same sensor flag, density, restitution and friction. It then
 * attaches userData, which Game's contact handling reads, for example the floor's (-1, 0).
 */
package com.welnonia.help.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

/**
 * Builds Box2D bodies out of polygons given in body coordinates.
 */
public class Box2DObject {

    /**
     * One body at position, with one polygon fixture for each list of points.
     */
    public static Body createBody(boolean isSensor, World world, BodyDef.BodyType type, float density, float restitution, float friction, Vector2 position, ArrayList<ArrayList<Vector2>> fixtures, Object userData) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        bodyDef.position.set(position);
        Body body = world.createBody(bodyDef);

        // An empty outer list yields a body with no fixtures, which collides with nothing. Each
        // inner list must form a polygon that Box2D's PolygonShape accepts.
        for (ArrayList<Vector2> points : fixtures) {
            PolygonShape shape = new PolygonShape();
            shape.set(points.toArray(new Vector2[0]));
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.isSensor = isSensor;
            fixtureDef.density = density;
            fixtureDef.restitution = restitution;
            fixtureDef.friction = friction;
            body.createFixture(fixtureDef);
            // createFixture copies the shape into the fixture, so the native shape can be freed
            // right away; without this, each fixture would leak native memory.
            shape.dispose();
        }

        body.setUserData(userData);
        return body;
    }
}
