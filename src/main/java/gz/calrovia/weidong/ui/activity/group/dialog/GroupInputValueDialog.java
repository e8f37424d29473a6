/*
 * Lets the user edit a single group text value, whose label and length limit depend on a type
 * code, and returns the result through OnMyDialogOkListener. onCreate binds the views, fills in
 * the starting value, then calls settypeDisable to set the label, limit and a length-limiting text
 * watcher. Confirm dismisses the dialog and passes the type and the entered text back; cancel only
 * dismisses, and the clear icon empties the field.
 */
package gz.calrovia.weidong.ui.activity.group.dialog;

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

/**
 * 类的描述：输入自定义值对话框
 */

public class GroupInputValueDialog extends Dialog implements View.OnClickListener {
    /**
     * Latest text seen by onTextChanged, read by afterTextChanged to test the length limit.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    EditText edt_groupname;
    TextView tv_inputtype;
    TextView tv_num;
    TextView tv_comfire;
    ImageView img_clear;
    Context context;
    TextView tv_cancle;
    String type;
    String value;
    OnMyDialogOkListener okListener;
    /**
     * Maximum length in characters: 12 for type 1 or 3, 40 for type 2.
     */
    int textnum;

    public GroupInputValueDialog(Context context, OnMyDialogOkListener okListener, String type, String value) {
        super(context);
        this.context = context;
        this.okListener = okListener;
        this.type = type;
        this.value = value;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_group_value);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        edt_groupname = (EditText) findViewById(R.id.edt_groupname);
        tv_inputtype = (TextView) findViewById(R.id.tv_inputtype);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_comfire = (TextView) findViewById(R.id.tv_comfire);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        tv_comfire.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);

        edt_groupname.setText(value);
        // value must not be null here; the cursor is placed after the last character of the
        // starting text.
        edt_groupname.setSelection(value.length());
        settypeDisable();
    }

    /**
     * Type 1 is the group name, type 2 the multi-line description and type 3 the nickname.
     */
    public void settypeDisable() {
        if (type.equals("1")) {
            tv_inputtype.setText(context.getString(R.string.group_name));
            textnum = 12;
        } else if (type.equals("2")) {
            textnum = 40;
            tv_inputtype.setText(context.getString(R.string.group_desc));
            edt_groupname.setLines(3);
        } else if (type.equals("3")) {
            textnum = 12;
            tv_inputtype.setText(context.getString(R.string.group_nickname));
            edt_groupname.setLines(1);
        }

        tv_num.setText(context.getString(R.string.group_nomorethan) + textnum + context.getString(R.string.group_words));

        // Each call adds another watcher, so this is meant to run once per dialog, from onCreate.
        edt_groupname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = edt_groupname.getSelectionStart();
                editEnd = edt_groupname.getSelectionEnd();

                // 限制最大输入字数为textnum个
                if (temp.length() > textnum) {
                    // Removes the character just before the cursor, then resets the text and
                    // cursor; for example with limit 12, typing a 13th character at the end gives
                    // cursor 13, so range 12 to 13 is cut back to 12 characters.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    edt_groupname.setText(s);
                    edt_groupname.setSelection(tempSelection);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                edt_groupname.setText("");
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_comfire:
                // Dismissed before the callback so the listener acts with the dialog already
                // closed.
                dismiss();
                String input = edt_groupname.getText().toString();
                okListener.back(type, input);
                break;
        }
    }

}
