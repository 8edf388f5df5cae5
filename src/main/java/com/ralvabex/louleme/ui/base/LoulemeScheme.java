/*
 * Trampoline activity: reads a Navigator, a URL and an id (default -1) from its intent, hands them
 * to Navigator.start when a Navigator is present, and finishes at once either way.
 */
package com.ralvabex.louleme.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralvabex.louleme.framework.Navigator;

public class LoulemeScheme extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigator navigator = (Navigator) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        String url = getIntent().getStringExtra("INTENT_EXTRA_URL");
        int id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        if (navigator != null) {
            Navigator.start(this, navigator, url, id);
        }
        finish();
    }
}
