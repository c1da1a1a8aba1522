/*
 * A single callback that shows a dialog built from the given error message.
 */
package com.meldemex.redapplebook.newactivity.interfaces;

public interface OutLoginOnLiscent {
    void showOutLoginDialog(String error_message);
}
