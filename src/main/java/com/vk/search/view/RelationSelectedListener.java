/*
 * Spinner selection listener that looks up the chosen position in the relation adapter and casts
 * that item to Relation. It then passes the relation to the people search params view through the
 * static selectRelation. Clearing the selection does nothing.
 */
package com.vk.search.view;

import android.view.View;
import android.widget.AdapterView;

import com.dalsaza.lite.Relation;
import com.dalsaza.lite.ui.a.RelationAdapter;

public final class RelationSelectedListener implements AdapterView.OnItemSelectedListener {
    final RelationAdapter adapter;
    final PeopleSearchParamsView paramsView;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    RelationSelectedListener(PeopleSearchParamsView paramsView, RelationAdapter adapter) {
        this.paramsView = paramsView;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        PeopleSearchParamsView.selectRelation(this.paramsView, (Relation) this.adapter.getItem(i));
    }
}
