/*
 * Contract for building the list-row View of one food record; the adapter is passed so row
 * listeners can be given it, as the delete button's listener is.
 */
package com.belnofen.livefood2.component;

import android.view.View;
import android.view.ViewGroup;

import com.belnofen.livefood2.adapter.IFoodRecordListAdapter;
import com.belnofen.livefood2.domain.FoodRecord;

public interface IFoodRecordItemInflater {

    public View inflate(final FoodRecord foodRecord, int position, View convertView,
            ViewGroup parent, IFoodRecordListAdapter adapter);

}
