/*
 * Dialog for editing one group text value, with a title and length limit chosen by a type code.
 * onCreate binds the views, pre-fills the initial value with the cursor at its end and calls
 * updateInputConfig, whose watcher trims input past the limit. Confirming dismisses the dialog and
 * passes the type and current text to the InputConfirmListener.
 */
package gz.calrovia.weidong.ui.activity.group.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class GroupValueDialog extends Dialog implements View.OnClickListener {
    Context context;
    int maxLength;
    EditText editText;
    TextView tvInputType;
    TextView tvNum;
    ImageView clearButton;
    TextView tvConfirm;
    TextView tvCancel;
    String groupType;
    String initialValue;
    InputConfirmListener listener;
    private CharSequence lastText;// 改变之后的内容
    private int selectionStart;
    private int selectionEnd;// 这里用来记录光标的起始位置与结束位置
    public GroupValueDialog(Context context, InputConfirmListener listener, String groupType, String initialValue) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.groupType = groupType;
        this.initialValue = initialValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_group_value);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        editText = (EditText) findViewById(R.id.edt_groupname);
        tvInputType = (TextView) findViewById(R.id.tv_inputtype);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvConfirm = (TextView) findViewById(R.id.tv_comfire);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        clearButton.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancle);
        tvCancel.setOnClickListener(this);
        editText.setText(initialValue);
        // initialValue must be non-null, since its length places the cursor.
        editText.setSelection(initialValue.length());
        updateInputConfig();

    }

    /**
     * Maps type "1" to a name (12 chars), "2" to a three-line description (40) and "3" to a
     * one-line nickname (12); for any other code maxLength keeps its current value, 0 on the first
     * call. Each call adds another watcher to the field.
     */
    public void updateInputConfig() {
        if (groupType.equals("1")) {
            tvInputType.setText(context.getString(R.string.group_name));
            maxLength = 12;
        } else if (groupType.equals("2")) {
            maxLength = 40;
            tvInputType.setText(context.getString(R.string.group_desc));
            editText.setLines(3);
        } else if (groupType.equals("3")) {
            maxLength = 12;
            tvInputType.setText(context.getString(R.string.group_nickname));
            editText.setLines(1);
        }
        tvNum.setText(context.getString(R.string.group_nomorethan) + maxLength + context.getString(R.string.group_words));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the full new text for the length check in afterTextChanged.
                lastText = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Over the limit, the character just before the cursor (plus any selection) is
                // deleted; with limit 12, a 13th character typed at the end is removed. Setting
                // the text back re-enters this watcher, which then sees 12 characters and does
                // nothing.
                if (lastText.length() > maxLength) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editText.setText(editable);
                    editText.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                editText.setText("");
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_comfire:
                // The text is read after dismiss, from the still-bound EditText; listener must be
                // non-null.
                dismiss();
                String text = editText.getText().toString();
                listener.onConfirm(groupType, text);
                break;
        }
    }
}
