/*
 * Callback the keyboard-aware layouts use to report a change in soft keyboard state.
 */
package com.ralvabex.louleme.view.kb;

public interface KeyboardChangeListener {

    void onKeyboardStateChange(KeyboardState state);

}
