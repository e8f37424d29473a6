/*
 * Lets the user pick a group's labels from those the server offers. Both factories turn the
 * current labels from a different text form into a string list extra; onCreate reads it and asks
 * the group manager for the available labels, with this activity as the callback. onSuccess fills
 * a multi-choice list and checks the rows already held; the header's save button collects the
 * checked rows and returns them with RESULT_OK. A current label the server does not offer is
 * dropped on save, since only listed rows can be checked.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrovia.component.groupmanager.manager.request.group.GroupLabelListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picks a group's labels among those the server offers. The group's current labels come checked;
 * the confirmed choice goes back as the string list "new_labels" in the result's "bundle".
 */
public class GroupLabelActivity extends BaseActivity implements GroupLabelListCallback {

    /**
     * Key shared by both factories and onCreate.
     */
    private static final String EXTRA_LABELS = "labels";

    private ListView listView;
    /**
     * The labels passed in; used only to check rows in onSuccess.
     */
    private ArrayList<String> chosen;

    /** labelsJson: the group's labels as a JSON array, e.g. ["a","b"]. */
    public static Intent createIntent(Context context, String labelsJson) {
        ArrayList<String> labels = new ArrayList<String>();
        // Null or empty input gives an empty list, not an error.
        if (!TextUtils.isEmpty(labelsJson)) {
            try {
                JSONArray array = new JSONArray(labelsJson);
                for (int i = 0; i < array.length(); i++) {
                    // optString also turns non-string elements into text; [1,"a"] gives "1" and
                    // "a".
                    labels.add(array.optString(i));
                }
            } catch (JSONException e) {
                // The JSONArray constructor throws before any label is added, so malformed JSON
                // leaves the list empty.
                e.printStackTrace();
            }
        }
        return new Intent(context, GroupLabelActivity.class).putStringArrayListExtra(EXTRA_LABELS, labels);
    }

    /** labelsString: the labels in List.toString() form, e.g. "[a, b]". */
    public static Intent newIntent(Context context, String labelsString) {
        ArrayList<String> labels = new ArrayList<String>();
        // The length check skips "[]", the form of an empty list.
        if (!TextUtils.isEmpty(labelsString) && labelsString.length() > 2) {
            // Strips the brackets and splits on ", ": "[a, b]" gives "a" and "b". A label that
            // itself contains ", " comes out as two labels.
            for (String label : labelsString.substring(1, labelsString.length() - 1).split(", ")) {
                labels.add(label);
            }
        }
        return new Intent(context, GroupLabelActivity.class).putStringArrayListExtra(EXTRA_LABELS, labels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_label);
        // Null when started without the extra; an empty list lets onSuccess call contains safely.
        chosen = getIntent().getStringArrayListExtra(EXTRA_LABELS);
        if (chosen == null) {
            chosen = new ArrayList<String>();
        }
        listView = (ListView) findViewById(R.id.lv_labels);
        // Multiple-choice mode keeps a checked state per position, which save reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The reply comes later through onSuccess or onError.
        LogicServices.getInstance().getGroupManagerTwo().requestGroupLabels(this);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_labels));
        setHeader_RightText(getString(R.string.save));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onSuccess(List<String> labels) {
        // Rows follow the order of the server's list.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < labels.size(); i++) {
            // Checks a row when its label was passed in: passed ["b"] and server ["a","b","c"]
            // checks position 1 only.
            listView.setItemChecked(i, chosen.contains(labels.get(i)));
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        ToastUtils.showGroupTipsSafely(this, msg);
    }

    private void save() {
        ArrayList<String> labels = new ArrayList<String>();
        // Saving before the labels load returns an empty list.
        if (listView.getAdapter() != null) {
            for (int i = 0; i < listView.getCount(); i++) {
                if (listView.isItemChecked(i)) {
                    // Each item is the String the ArrayAdapter holds at that position.
                    labels.add((String) listView.getItemAtPosition(i));
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("new_labels", labels);
        // RESULT_OK is set even when no row is checked.
        setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
        finish();
    }
}
