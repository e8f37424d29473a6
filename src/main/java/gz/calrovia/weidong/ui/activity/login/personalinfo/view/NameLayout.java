/*
 * Horizontal row with a nickname EditText that takes the spare width and a change link. setUser
 * stores the user and fills the field with the user's name or, when that is blank, a phrase from
 * PersonalInfoSlogans chosen by birth year and the female flag. The link replaces the text with a
 * fresh phrase for the same stored user.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;

import java.util.Calendar;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.login.personalinfo.PersonalInfoSlogans;

/**
 * Nickname entry of the profile pages. Without a name of its own the user is offered a phrase
 * fitting the birth year (the second list for women); "change" offers another.
 */
public class NameLayout extends LinearLayout {
    private final EditText nameEdit;
    private final PersonalInfoSlogans slogans = new PersonalInfoSlogans();
    /**
     * Set only by setUser. While it is null, suggestions use year 1990 and the non-female list.
     */
    private User user;

    public NameLayout(Context context) {
        this(context, null);
    }

    public NameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        nameEdit = new EditText(context);
        addView(nameEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView change = new TextView(context);
        change.setText(R.string.name_change_suggestion);
        change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText(suggestion());
            }
        });
        addView(change, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the name of the user being registered (PersonalInfoSlogans.currentUser). */
    public void init() {
        setUser(PersonalInfoSlogans.currentUser);
    }

    public void setUser(User user) {
        this.user = user;
        String name = user == null ? null : user.getName();
        // Null, empty or whitespace-only names count as blank.
        nameEdit.setText(name == null || name.trim().isEmpty() ? suggestion() : name);
    }

    public String getName() {
        // Trimmed, so whitespace-only input gives an empty string.
        return nameEdit.getText().toString().trim();
    }

    private String suggestion() {
        // Default year when there is no user or no birthday, e.g. a user without a birthday gets
        // phrases for 1990.
        int year = 1990;
        if (user != null && user.getBirthday() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(user.getBirthday());
            year = calendar.get(Calendar.YEAR);
        }
        return slogans.randomPhrase(year, user != null && user.isFemale());
    }
}
