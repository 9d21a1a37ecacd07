package com.fennorix.ui.control;

/**
 * Settings of a screen.
 */
public class Options {
}
