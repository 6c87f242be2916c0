/*
 * Single callback raised when an account list item is deleted, given a count and a position.
 */
package com.obvivex.yokasdk.listener;

public interface OnAccountListChangeListener {
    public void onListItemDeleted(int listItemCount, int position);
}
