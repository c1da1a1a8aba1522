/*
 * Reports short and long clicks on a list item, with that item's position.
 */
package com.meldemex.redapplebook.newactivity.interfaces;

import android.view.View;

public interface OnRecyclerItemClickerListener {

    void onRecyclerItemClick(View view, int position);

    void onRecyclerItemLongClick(View view, int position);
}
