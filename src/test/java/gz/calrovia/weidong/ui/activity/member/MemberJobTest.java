package gz.calrovia.weidong.ui.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.health.HealthLogin;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 54: a family member saved on the server stand-in (MemberManager, as MemberInfoActivity
 * saves one) gets a blood-pressure reading of its own, and the member page
 * (MemberDetailActivity, as FragmentMine opens it) shows it on its blood-pressure card.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest {

    @Test
    public void memberWithAReadingShowsItOnTheMemberPage() throws Exception {
        HealthLogin.freshUser();
        MemberBean bean = new MemberBean();
        bean.setName("Grandma");
        bean.setSex(2);
        bean.setHeight(160);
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
        HealthLogin.await(() -> saved[0] != null);
        assertTrue(saved[0].getUserId() > 0);

        BpRecord record = new BpRecord();
        record.setSystolicPressure(128);
        record.setDiastolicPressure(82);
        record.setHeartRate(70);
        record.setMeasurementDate(String.valueOf(System.currentTimeMillis() - 60000));
        record.setUserId(saved[0].getUserId());
        record.setId(record.creatLocalID());
        final boolean[] added = {false};
        LogicServices.getInstance().getBloodPressureManager().add(record, new RecordCallback() {
            @Override
            public void onSuccess(BpRecord bpRecord) {
                added[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, false);
        HealthLogin.await(() -> added[0]);

        MemberDetailActivity page = Robolectric.buildActivity(MemberDetailActivity.class,
                MemberDetailActivity.newIntent(RuntimeEnvironment.getApplication(), saved[0])).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        MemberDetailAdapter.CardHolder bp = (MemberDetailAdapter.CardHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(bp.valueText.getText().toString(), bp.valueText.getText().toString().contains("128/82"));
    }
}
