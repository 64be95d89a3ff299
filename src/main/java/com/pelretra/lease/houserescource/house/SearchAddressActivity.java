package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.widget.TextView;

import butterknife.OnEditorAction;

import com.amap.api.services.help.Tip;
import com.pelretra.lfdx.R;

/**
 * The place search of SearchCommunityActivity for the listing search: it returns a keyword, the
 * chosen place's name or the typed text on the keyboard's search key, as the String "extra_data"
 * with result code 1010.
 */
public class SearchAddressActivity extends SearchCommunityActivity {

    @Override
    protected void onTipChosen(Tip tip) {
        // Only the name goes back, as a String, not the Tip the parent returns.
        back(tip.getName());
    }

    @OnEditorAction(R.id.et_search)
    boolean onSearch(TextView view) {
        // The trimmed text may be empty. Returning true consumes the search action.
        back(view.getText().toString().trim());
        return true;
    }

    private void back(String keyword) {
        setResult(1010, new Intent().putExtra("extra_data", keyword));
        finish();
    }
}
