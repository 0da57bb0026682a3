package com.privetec.sdk.core.view

import android.view.View
import android.widget.AdapterView

/**
 * @param view The view where the item has been clicked.
 * @param clickedView The view within the AdapterView that was clicked.
 * @param position The position of the view in the adapter.
 * @param id The row id of the item that was clicked.
 */
data class AdapterViewItemClickEvent(
    val view: AdapterView<*>,
    val clickedView: View?,
    val position: Int,
    val id: Long
)
