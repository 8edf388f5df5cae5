/*
 * States the keyboard layouts report: INIT before any change, then SHOW or HIDE.
 */
package com.ralvabex.louleme.view.kb;

/**
 * 输入法状态
 */
public enum KeyboardState {
    KEYBOARD_STATE_INIT, KEYBOARD_STATE_SHOW, KEYBOARD_STATE_HIDE
}
