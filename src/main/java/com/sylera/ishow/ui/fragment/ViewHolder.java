/*
 * Caches one user_list_item row's four child views so ViewerActionAdapter looks them up only once.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    View horizontalBorder;
    TextView nameView;
    ImageView picView;
    View verticalBorder;

    ViewHolder() {
    }
}
