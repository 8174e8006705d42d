package com.dalsaza.lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.vk.core.util.ToastUtils;

/**
 * Reports an item (extras: "type" such as "video", "ownerID", "itemID"): the user picks a reason
 * and "TYPE.report" sends it; the screen closes with RESULT_OK once the report is taken.
 */
public class ReportContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.report_title);
        ListView reasons = new ListView(this);
        reasons.setId(R.id.report_reasons);
        reasons.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.report_reasons)));
        reasons.setOnItemClickListener((parent, view, position, id) -> report(position));
        setContentView(reasons);
    }

    private void report(int reason) {
        String type = getIntent().getStringExtra("type");
        new ResultlessAPIRequest(type + ".report").param("owner_id", getIntent().getIntExtra("ownerID", 0))
                .param(type + "_id", getIntent().getIntExtra("itemID", 0)).param("reason", reason)
                .toUiObservable().subscribe(done -> {
                    ToastUtils.show(R.string.report_sent);
                    setResult(RESULT_OK);
                    finish();
                }, error -> ToastUtils.show(R.string.live_action_failed));
    }
}
