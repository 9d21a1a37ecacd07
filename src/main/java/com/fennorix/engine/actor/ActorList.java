package com.fennorix.engine.actor;

import java.util.ArrayList;

/**
 * The actors of a scene, in drawing order.
 */
public class ActorList extends ArrayList<Actor> {
}
