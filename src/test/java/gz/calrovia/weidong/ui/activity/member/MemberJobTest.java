/*
 * Tests family members end to end through Journey, on a newly registered user. The first test
 * reads the saved member back from the add form's result intent and opens its page from that bean.
 * It borrows BloodPressureJobTest's ruler and wheel helpers to enter 128/82. It then forces layout
 * on the page's list until the card shows the reading. A second test checks height text for a
 * member passed in, and save lets other tests store a member directly and wait for the server's
 * copy.
 */
package gz.calrovia.weidong.ui.activity.member;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureJobTest;
import gz.calrovia.weidong.ui.activity.bloodpressure.LogBloodPressureActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.main.MainAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A family member added through the add-member form (MemberInfoActivity, its rows
 * tapped) is saved on the server stand-in; its page (MemberDetailActivity, as the me tab's member list opens it) adds a
 * blood-pressure reading through its "+" (MainAddActivity for members, then
 * LogBloodPressureActivity), and the page's blood-pressure card shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest {

    @Test
    public void memberWithAReadingShowsItOnTheMemberPage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        // the add-member form (the me tab's add): its name, gender, year and height rows, each
        // tapped and its picker confirmed, then the header's save
        main.startActivity(MemberInfoActivity.newIntent(main));
        // Under Robolectric, startActivity only records the intent; next takes it from main and
        // open builds the form from it.
        MemberInfoActivity form = open(MemberInfoActivity.class, next(main));
        for (int row : new int[]{R.id.api_name_tv, R.id.api_gender_tv, R.id.api_year_tv, R.id.api_height_tv}) {
            ((View) form.findViewById(row).getParent()).performClick();
            Journey.idle(0);
            // Assumes the tapped row's picker is the form's only fragment, so index 0 is the
            // dialog just shown.
            DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().getFragments().get(0);
            // The name picker's text field is the first EditText in the dialog's view tree.
            if (row == R.id.api_name_tv) Journey.find(picker.getDialog().getWindow().getDecorView(), EditText.class).setText("Grandma");
            if (row == R.id.api_gender_tv) picker.getDialog().findViewById(R.id.rb_female).performClick();
            // Every picker is confirmed, so the year and height rows keep whatever value their
            // picker starts on.
            picker.getDialog().findViewById(R.id.sw_ok_tv).performClick();
            Journey.idle(0);
        }
        assertEquals("Grandma", ((TextView) form.findViewById(R.id.api_name_tv)).getText().toString());
        assertEquals(form.getString(R.string.female), ((TextView) form.findViewById(R.id.api_gender_tv)).getText().toString());
        form.findViewById(R.id.layout_right).performClick();
        // Polls until the form finishes, which the save result is expected to cause.
        until("the member is saved", form::isFinishing);
        // The saved member comes back as the "memberBean" extra of the form's result, and its
        // userId must be positive.
        MemberBean saved = (MemberBean) shadowOf(form).getResultIntent().getSerializableExtra("memberBean");
        assertTrue(saved.getUserId() > 0);
        assertEquals("Grandma", saved.getName());

        main.startActivity(MemberDetailActivity.newIntent(main, saved));
        MemberDetailActivity page = open(MemberDetailActivity.class, next(main));
        page.findViewById(R.id.layout_right).performClick();
        MainAddActivity add = open(MainAddActivity.class, next(page));
        add.findViewById(R.id.tv_bloodPressure).performClick();
        LogBloodPressureActivity log = open(LogBloodPressureActivity.class, next(add));
        // Systolic 128 and diastolic 82 are the pair the member page's card must show at the end.
        BloodPressureJobTest.drag(log.findViewById(R.id.ruler_bloodpressure_sys), log.findViewById(R.id.tv_bloodpressure_sys), "128");
        BloodPressureJobTest.drag(log.findViewById(R.id.ruler_bloodpressure_dia), log.findViewById(R.id.tv_bloodpressure_dia), "82");
        log.findViewById(R.id.ll_pulse).performClick();
        Journey.idle(1);
        // The pulse tap opens a picker; each DialogFragment is shown with shownWheel and
        // confirmed, and other fragments are skipped.
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment)) continue;
            View picker = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            BloodPressureJobTest.shownWheel(picker);
            picker.findViewById(R.id.sw_ok_tv).performClick();
        }
        log.findViewById(R.id.tv_add).performClick();
        until("the reading is saved", log::isFinishing);

        RecyclerView list = page.findViewById(R.id.rv_data);
        until("the member page shows 128/82", () -> {
            // The list has no window to lay it out, so each poll measures it and lays it out at
            // 1080x1920; otherwise findViewHolderForAdapterPosition would have no bound holder to
            // return.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Position 1 is taken to be the blood-pressure card; a null holder just means the next
            // poll tries again.
            MemberDetailAdapter.CardHolder bp = (MemberDetailAdapter.CardHolder) list.findViewHolderForAdapterPosition(1);
            return bp != null && bp.valueText.getText().toString().contains("128/82");
        });
    }

    /** An existing member's form shows the height in centimetres while the length unit is metric. */
    @Test
    public void anExistingMembersHeightShowsInCentimetres() {
        MainActivityNew main = Journey.registerNewUser();
        MemberBean bean = new MemberBean();
        bean.setName("Grandpa");
        bean.setSex(1);
        bean.setHeight(170);
        // The 170 in the bean must come back formatted as "170 cm" on the height row.
        MemberInfoActivity form = open(MemberInfoActivity.class, MemberInfoActivity.newIntent(main, bean));
        assertEquals("170 cm", ((TextView) form.findViewById(R.id.api_height_tv)).getText().toString());
    }

    /** The member saved through the member manager, as the server gave it back. */
    public static MemberBean save(MemberBean bean) {
        // A one-element array lets the anonymous callback hand its result out, because captured
        // locals must be effectively final.
        final MemberBean[] saved = {null};
        LogicServices.getInstance().getMemberManager().saveMember(bean, new SaveMemberCallback() {
            @Override
            public void onMemberSaved(MemberBean memberBean) {
                saved[0] = memberBean;
            }

            @Override
            public void onSaveFailure(int code, String message) {
            }
        });
        // onSaveFailure records nothing, so on failure saved[0] stays null and this wait never
        // sees a value.
        until("the member is saved", () -> saved[0]);
        return saved[0];
    }

}
