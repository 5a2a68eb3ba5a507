/*
 * Callback that receives the position of a clicked list item.
 */
package com.teldalia.byelone.myInterface;

public interface OnItemClickListener {
    void onItemClick(int position);
}
