/*
 * Receives clicks on a dialog's left or right button, together with the AlertDialog that was
 * shown.
 */
package com.meldemex.redapplebook.newactivity.interfaces;

import android.app.AlertDialog;
import android.view.View;

public interface OnDialogClickerListener {

    void onLeftRecyclerItemClick(View view, AlertDialog dialog);

    void onRightclerItemClick(View view, AlertDialog dialog);
}
