/*
 * Marker type for calendar grid adapters; it adds nothing to ListAdapter.
 */
package com.belnofen.livefood2.adapter;

import android.widget.ListAdapter;

public interface ICalenderAdapter extends ListAdapter{

}
