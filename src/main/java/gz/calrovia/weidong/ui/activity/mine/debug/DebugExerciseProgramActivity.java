/*
 * Debug screen that drives the exercise-program manager by hand. Each button handler calls one
 * manager operation and reports through toasts and the shared logView text. onCreate must run
 * first, because it stores the manager, the logged-in user and the two views that every handler
 * reads. Most handlers look up the current record with getCurrentExerciseProgramRecord(1) on each
 * call and stop early when it is null. The heart-data button chains a date picker, a time picker
 * and a minutes prompt into addSimulatedSportRecord, which builds a sport item with random heart
 * rates and hands it to the concrete ExerciseProgramManager as if analysis had succeeded.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ExerciseProgramListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramFinishCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramJoinCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRestartCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramSyncCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramUploadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.manager.ExerciseProgramManager;
import gz.calrovia.weidong.logic.exerciseprogram.manager.IExerciseProgramManagerInterface;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锻炼计划测试界面
 */

public class DebugExerciseProgramActivity extends BaseActivity {

    /**
     * Obtained from LogicServices in onCreate. addSimulatedSportRecord and setMsgBean cast it to
     * ExerciseProgramManager, so those two buttons depend on that concrete class being returned.
     */
    private IExerciseProgramManagerInterface programManager;
    /**
     * Shared output area: refreshLogView, loadProgramHistory and showHeartRateRecords each replace
     * its text, so whichever callback arrives last wins.
     */
    private TextView logView;
    /**
     * Logged-in user, read once in onCreate; onBtnJoin takes sex and age from it.
     */
    private User user;
    /**
     * Optional maximum heart rate for onBtnJoin; non-numeric text falls back to the age-based
     * default.
     */
    private EditText heartRateEditText;

    @Override
    protected void initHeader() {
        setHeader_Title("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_debug_program);

        // These assignments must come before refreshLogView below, which reads both the manager
        // and logView.
        programManager = LogicServices.getInstance().getExerciseProgramManager();
        user = UserManager.getInstance().getLoginUser();
        heartRateEditText = (EditText) findViewById(R.id.editHeart);
        logView = (TextView) findViewById(R.id.logText);

        refreshLogView();
    }

    public void openProgramHome(View view) {
        JumpAction action = new JumpAction("", mContext);
        JumpActionManager.getInstance().jump(action);
    }

    /**
     * Uploads history sport data for the current program and returns with no feedback when there
     * is no current record. Both callback paths toast and then reload that record's heart records
     * into logView.
     */
    public void syncHistoryProgramSportDataForService(View view) {
        ExerciseProgramRecord record = programManager.getCurrentExerciseProgramRecord(1);
        if (record == null) return;
        programManager.syncHistoryProgramSportDataForService(record.getId(), new ProgramUploadCallback() {
            @Override
            public void onUploadResult(int resultCode, String tips) {
                ToastUtils.showTextToast(tips);
                showHeartRateRecords();
            }

            @Override
            public void onUploadComplete() {
                ToastUtils.showTextToast("");
                showHeartRateRecords();
            }
        });
    }

    /**
     * Same flow as the upload above, but calls the manager's sync for new sport data history.
     */
    public void syncNewProgramSportDataHistoryForService(View view) {
        ExerciseProgramRecord record = programManager.getCurrentExerciseProgramRecord(1);
        if (record == null) return;
        programManager.syncNewProgramSportDataHistoryForService(record.getId(), new ProgramUploadCallback() {
            @Override
            public void onUploadResult(int resultCode, String tips) {
                ToastUtils.showTextToast(tips);
                showHeartRateRecords();
            }

            @Override
            public void onUploadComplete() {
                ToastUtils.showTextToast("");
                showHeartRateRecords();
            }
        });
    }

    /**
     * Collects a start moment in three steps that share one Calendar. The date sets year, month
     * and day, and the time sets hour and minute; seconds keep whatever Calendar.getInstance()
     * gave. The date picker opens on year 2018 with today's month and day. DatePicker months are
     * zero-based like Calendar.MONTH, so m is stored unchanged.
     */
    public void onBtnPushHeart(View view) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m);
                calendar.set(Calendar.DATE, d);


                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        final EditText editText = new EditText(mContext);
                        new AlertDialog.Builder(mContext).setTitle("").setIcon(android.R.drawable.ic_dialog_info).setView(editText)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String content = editText.getText().toString();
                                        // Default length in minutes, kept when the typed text,
                                        // including empty input, does not parse as an int.
                                        int time = 20;
                                        try {
                                            time = Integer.parseInt(content);
                                        } catch (Exception e) {
                                        }
                                        // The shared calendar is moved forward to the end time
                                        // inside addSimulatedSportRecord.
                                        addSimulatedSportRecord(calendar, time);
                                    }
                                }).setNegativeButton("", null).show();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, 2018, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    /**
     * Builds one finished workout that starts at calendar and lasts the given minutes, then feeds
     * it to onAnalysisSportHeartRateSucceed as though heart analysis had completed. It changes the
     * caller's calendar, which holds the end time after the add below. Example: a start of 08:00
     * and 20 minutes gives exerciseTime 1200 seconds, an end of 08:20 and 20 heart values.
     */
    private void addSimulatedSportRecord(Calendar calendar, int minutes) {
        ExerciseProgramManager manager = (ExerciseProgramManager) programManager;
        SportItem sportItem = new SportItem();
        SportHeartRateAnalysis heartAnalysis = new SportHeartRateAnalysis();

        sportItem.setId(StringUtil.randomUuid());
        sportItem.setStartTime(DateUtils2.formatDateTime(calendar.getTime()));
        // Stored in seconds, while minutes also sets the heart-value count below.
        sportItem.setExerciseTime(minutes * 60);
        heartAnalysis.setBeginMeasurementDate(sportItem.getStartTime());

        // The start string is already captured above, so advancing the calendar here only affects
        // the end time.
        calendar.add(Calendar.MINUTE, minutes);
        sportItem.setEndTime(DateUtils2.formatDateTime(calendar.getTime()));
        heartAnalysis.setEndMeasurementDate(sportItem.getEndTime());

        // One value per minute; zero minutes yields an empty array and an empty heart-rate string.
        int[] hearts = new int[minutes];
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < hearts.length; j++) {
            // nextInt(110) returns 0 to 109, so values run from 50 to 159. In hex each is two
            // digits (0x32 to 0x9f), so the string is exactly 2 × minutes characters long; 20
            // minutes produces 40.
            int value = 50 + random.nextInt(110);
            hearts[j] = value;
            sb.append(Integer.toHexString(value));
        }
        heartAnalysis.setHeartRates(sb.toString());
        manager.onAnalysisSportHeartRateSucceed(sportItem, heartAnalysis);
    }

    /**
     * Runs the push-notification jump parser with the key open_current_activty and null for the
     * other two arguments; a JSONException is only printed.
     */
    public void onBtnTest(View view) {
        try {
            LogicServices.getInstance().getJumpActionManager().parseJpushJump(mContext, "open_current_activty", null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the manager to fetch the current program from the service. The start callback refreshes
     * logView, while the result callback only toasts its message.
     */
    public void onBtnGetCurrentProgram(View view) {
        programManager.syncCurrentExerciseProgramRecordForService(new ProgramRestartCallback() {
            @Override
            public void onRestartResult(int resultCode, String message) {
                ToastUtils.showTextToast(message);
            }

            @Override
            public void onRestartStart() {
                ToastUtils.showTextToast("");
                refreshLogView();
            }
        });
    }

    /**
     * Syncs program history from the service; the start callback reloads the local history list
     * into logView.
     */
    public void onBtnSyncProgramHH(View view) {
        programManager.syncHistoryProgramHistoryForService(new ProgramFinishCallback() {
            @Override
            public void onFinishResult(int resultCode, String message) {
                ToastUtils.showTextToast(message);
            }

            @Override
            public void onFinishStart() {
                ToastUtils.showTextToast("");
                loadProgramHistory();
            }
        });
    }

    /**
     * Shows the locally stored program history without calling the service.
     */
    public void onBtnGetHistoryProgram(View view) {
        loadProgramHistory();
    }

    /**
     * Like onBtnSyncProgramHH, but calls the manager's sync for new program history.
     */
    public void onBtnSyncProgramHNew(View view) {
        programManager.syncNewProgramHistoryForService(new ProgramFinishCallback() {
            @Override
            public void onFinishResult(int resultCode, String message) {
                ToastUtils.showTextToast(message);
            }

            @Override
            public void onFinishStart() {
                ToastUtils.showTextToast("");
                loadProgramHistory();
            }
        });
    }

    /**
     * Ends the current program. The record is final so the callback can still read its id. After
     * the success toast, the callback submits cancel feedback with type 1 and a text stamped with
     * the current time.
     */
    public void onBtnStop(View view) {
        final ExerciseProgramRecord record = programManager.getCurrentExerciseProgramRecord(1);
        if (record == null) {
            ToastUtils.showTextToast("当前计划为空");
            return;
        }
        programManager.stopProgramExerciseProgram(record.getId(), new ProgramJoinCallback() {

            @Override
            public void onJoinResult(int resultCode, String message) {
                ToastUtils.showTextToast("" + message);
            }

            @Override
            public void onJoinStart() {
                ToastUtils.showTextToast("当前结束成功");
                refreshLogView();
                programManager.submitCancelFeedback(record.getId(), 1, "tester_debug_提交:" + DateUtils2.currentTimeString());
            }
        });
    }

    public void onBtnJoin(View view) {
        // Default maximum heart rate is 220 minus age, so age 30 gives 190; any number typed into
        // heartRateEditText replaces it.
        int max = 220 - user.getAge();
        try {
            max = Integer.parseInt(heartRateEditText.getText().toString());
        } catch (Exception e) {
        }

        // The start callback refreshes logView so the new record and join count appear.
        programManager.joinAerobicsExerciseProgram(user.getSex(), user.getAge(), max, new ProgramSyncCallback() {

            @Override
            public void onSyncResult(int resultCode, String message) {
                ToastUtils.showTextToast("" + message);
            }

            @Override
            public void onSyncStart() {
                ToastUtils.showTextToast("");
                refreshLogView();
            }
        });
    }

    /**
     * Shows the current record's string form, or clears the view when there is none. It then
     * always appends the aerobics join count, so a count shows even with no record.
     */
    private void refreshLogView() {
        ExerciseProgramRecord record = programManager.getCurrentExerciseProgramRecord(1);
        if (record != null) {
            logView.setText("" + record);
        } else {
            logView.setText("");
        }
        logView.append("" + programManager.getAerobicsJoinCount());
    }

    /**
     * Replaces logView with the string form of the local history list returned by the callback.
     */
    private void loadProgramHistory() {
        programManager.getLocalProgramHistory(new ExerciseProgramListCallback() {
            @Override
            public void onProgramsLoaded(List<ExerciseProgramRecord> results) {
                logView.setText("" + results);
            }
        });
    }

    /**
     * Injects an unread-program message for the current program into the manager's message
     * handler. If any put throws, the trace is printed and the partly filled object is still
     * passed on.
     */
    public void setMsgBean(View view) {
        ExerciseProgramManager manager = (ExerciseProgramManager) programManager;
        ExerciseProgramRecord record = manager.getCurrentExerciseProgramRecord(1);
        if (record == null) {
            ToastUtils.showTextToast("当前计划为空");
            return;
        }
        JSONObject jobj = new JSONObject();
        try {
            // Message body: createTime in epoch milliseconds, a title stamped with the current
            // time, and data1 holding the current record's programId.
            jobj.put("createTime", System.currentTimeMillis());

            JSONObject jdataContent = new JSONObject();
            jdataContent.put("programId", record.getId());
            jobj.put("title", "测试产生的消息---" + DateUtils2.currentTimeString());
            jobj.put("data1", jdataContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manager.onReceiveMessage("program_unRead_msg", false, jobj);
    }

    @Override
    protected void setPageId() {

    }

    /**
     * Loads the current program's locally stored heart records between its start and end dates,
     * both parsed with TimeUtils.parseCompactDate, and prints the list into logView. With no
     * current record it does nothing.
     */
    private void showHeartRateRecords() {
        ExerciseProgramRecord record = programManager.getCurrentExerciseProgramRecord(1);
        if (record == null) return;
        programManager.getLocalHeartrateListByTime(record.getId(),
                TimeUtils.parseCompactDate(record.getStartDate()),
                TimeUtils.parseCompactDate(record.getEndDate()),
                new HeartRecordListCallback() {
                    @Override
                    public void onHeartRecordsLoaded(List<ProgramHeartRecord> results) {
                        logView.setText("" + results);
                    }
                });
    }
}
