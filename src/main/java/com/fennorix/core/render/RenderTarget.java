package com.fennorix.core.render;

/**
 * Where a screen draws to.
 */
public interface RenderTarget {
}
