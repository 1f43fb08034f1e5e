package com.zallebex.ghorar.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.app.dialog.GhorarDialog;
import com.zallebex.ghorar.utils.ContentSearcherTask;
import com.zallebex.ghorar.utils.IndexSearcherTask;

/**
 * Takes a query and starts a new search with it, in the index titles or in the entries' texts;
 * the first match opens its page, whose next arrow goes on with the search.
 */
public class SearchPage extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_page);
        findViewById(R.id.search_titles_btn).setOnClickListener(this);
        findViewById(R.id.search_texts_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The query is trimmed, so one made only of spaces counts as empty.
        String query = ((EditText) findViewById(R.id.search_query)).getText().toString().trim();
        // An empty query searches nothing.
        if (query.length() == 0)
            return;
        if (v.getId() == R.id.search_titles_btn) {
            // Replacing the static task drops any earlier search, so the next arrow follows this
            // query from its start.
            IndexSearcherTask.searchTask = new IndexSearcherTask(query);
            IndexSearcherTask.searchTask.search(this);
        } else {
            // Any clicked view other than the titles button lands here and searches the texts.
            ContentSearcherTask.searchTask = new ContentSearcherTask(query);
            ContentSearcherTask.searchTask.search(this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 3 says the search reached its end, here when nothing matched at all.
        if (id != 3)
            return null;
        // The activity reuses the dialog built here on later showDialog(3) calls, so its text
        // stays in the language read the first time.
        AlertDialog dialog = new GhorarDialog(this);
        dialog.setMessage(getString(MenuPage.lang == 0 ? R.string.search_page_end : R.string.search_page_end_ar));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(MenuPage.lang == 0 ? R.string.search_page_ok : R.string.search_page_ok_ar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return dialog;
    }
}
