/*
 * A full-screen text entry screen with no header, used for either a sleep note or a pre-sleep
 * entry depending on the "isNotes" boolean intent extra. onCreate inflates the layout, binds the
 * views, then sets the hint, title, tip text and length limit for the chosen mode and opens the
 * soft keyboard. A text watcher enables the confirm button only while the field is non-empty.
 * Confirming returns the text under "content" with result code 0x02, while cancelling finishes
 * without setting a result.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;

public class AddSleepNotesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView cancelButton;
    private ImageView selectButton;
    private EditText notesEditor;
    private TextView tipsView;
    private TextView titleView;
    /**
     * Read once from the "isNotes" extra, defaulting to false, so a missing extra selects the
     * pre-sleep mode.
     */
    private boolean notesMode;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.add_sleep_notes_layout);
        bindViews();
        setupEditor();
    }

    private void setupEditor() {
        // Runs before the watcher is attached, so the button's state matches whatever text the
        // field starts with.
        updateSelectButton(notesEditor.getText().toString());
        Intent intent = getIntent();
        notesMode = intent.getBooleanExtra("isNotes", false);
        InputFilter inputFilter;
        if (notesMode) {
            notesEditor.setHint(getString(R.string.sleep_note_input_hint));
            titleView.setText(getString(R.string.add_sleep_notes_title));
            // LengthFilter counts characters, so notes are capped at 16 and pre-sleep text at 20.
            inputFilter = new InputFilter.LengthFilter(16);
            tipsView.setText(getString(R.string.add_sleep_notes_below));
        } else {
            notesEditor.setHint(getString(R.string.sleep_pre_input_hint));
            titleView.setText(getString(R.string.add_sleep_pre_title));
            inputFilter = new InputFilter.LengthFilter(20);
            tipsView.setText(getString(R.string.add_sleep_pre_below));
        }
        DensityUtils.showSoftInput(this, notesEditor);
        // setFilters replaces the whole filter array, so any filter defined in the layout is
        // dropped.
        notesEditor.setFilters(new InputFilter[]{inputFilter});
        notesEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full new text, so each edit re-checks emptiness from scratch.
                updateSelectButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateSelectButton(String text) {
        if (TextUtils.isEmpty(text)) {
            selectButton.setEnabled(false);
        } else {
            selectButton.setEnabled(true);
        }
    }

    /**
     * Must run before setupEditor, which reads these fields.
     */
    private void bindViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        selectButton = findViewById(R.id.btn_select);
        notesEditor = findViewById(R.id.edit_sleep_pre);
        tipsView = findViewById(R.id.add_sleep_tips);
        titleView = findViewById(R.id.title);
        cancelButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_select:
                String key = notesEditor.getText().toString();
                // Repeats the emptiness check so a click can never return an empty string.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", key);
                setResult(0x02, intent);
                finish();
                break;
        }
    }
}
