package com.fennorix.common.script;

/**
 * Marks a script command that is an instruction of the script language.
 */
public interface Instruction {
}
