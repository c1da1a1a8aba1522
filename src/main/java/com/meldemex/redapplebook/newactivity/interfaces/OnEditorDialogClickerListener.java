/*
 * Two-button dialog callbacks. The right-button callback also receives the EditText, so the
 * handler can read what was typed before it closes the AlertDialog.
 */
package com.meldemex.redapplebook.newactivity.interfaces;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Describe:自定义EditorDiglog Listener
 */
public interface OnEditorDialogClickerListener {

    void onLeftRecyclerItemClick(View view, AlertDialog dialog);

    void onRightclerItemClick(View view, AlertDialog dialog, EditText editText);
}
