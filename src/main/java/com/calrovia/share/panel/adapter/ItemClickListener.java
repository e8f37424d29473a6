/*
 * Callback for a tapped list row, given the clicked view and its adapter position.
 */
package com.calrovia.share.panel.adapter;

import android.view.View;

public interface ItemClickListener {

    void onClick(View v, int position);
}
