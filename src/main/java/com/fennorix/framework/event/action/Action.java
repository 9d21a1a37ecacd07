package com.fennorix.framework.event.action;

import com.fennorix.engine.game.motion.MotionPath;

/**
 * An animation event: per frame, an offset for drawing its target, read as a motion path is.
 */
public class Action extends MotionPath {
}
