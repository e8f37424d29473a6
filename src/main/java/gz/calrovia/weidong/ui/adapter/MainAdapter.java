/*
 * Builds the main-screen list, whose rows are a tip, weight, sleep, heart rate, sport or
 * disconnected notice, each with its own layout. getView inflates a layout once per created view
 * and keeps its widgets in a tagged holder. On every bind it looks up the logged-in user and that
 * user's pedometers, then queries the matching data store for the row type. For sleep, heart rate
 * and sport rows the icon is set in two steps: a grey icon when local history exists, then a
 * coloured icon when a pedometer is bound and, for heart rate and sport, its sale type qualifies.
 * exerciseTime2String turns a sport duration in seconds into the hour and minute widgets.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public class MainAdapter extends BaseListViewAdapter<MainAdapter.MainDataType> {
    
    public MainAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A type outside the six constants matches no case, so convertView stays null, no tag
            // is set, and the method returns null.
            switch (getItemViewType(position)) {
                case MainDataType.DATA_MSG:
                    convertView = View.inflate(mContext, R.layout.main_msg_item, null);
                    viewHolder.main_common_type = (TextView) convertView.findViewById(R.id.main_common_type);
                    break;
                case MainDataType.DATA_WEIGHT:
                    convertView = View.inflate(mContext, R.layout.main_weight_item, null);
                    viewHolder.weight_tv = (TextView) convertView.findViewById(R.id.main_big_data);
                    break;
                case MainDataType.DATA_SLEEP:
                    convertView = View.inflate(mContext, R.layout.main_sleep_item, null);
                    viewHolder.main_sleep_hour = (TextView) convertView.findViewById(R.id.main_sleep_hour);
                    viewHolder.main_sleep_minute = (TextView) convertView.findViewById(R.id.main_sleep_minute);
                    viewHolder.main_heartrate_data_rl = convertView.findViewById(R.id.main_heartrate_data_rl);
                    viewHolder.main_heartrate_data_empty = convertView.findViewById(R.id.main_heartrate_data_empty);
                    break;
                case MainDataType.DATA_HEARTRATE:
                    convertView = View.inflate(mContext, R.layout.main_heartrate_item, null);
                    viewHolder.tv_main_data = (TextView) convertView.findViewById(R.id.main_big_data);
                    break;
                case MainDataType.DATA_SPORT:
                    convertView = View.inflate(mContext, R.layout.main_sport_item, null);
                    viewHolder.runtime_minute_tv = (TextView) convertView.findViewById(R.id.runtime_minute_tv);
                    viewHolder.runRate_tv = (TextView) convertView.findViewById(R.id.main_small_data);
                    viewHolder.main_sport_minute = (TextView) convertView.findViewById(R.id.main_sport_minute);
                    viewHolder.main_sport_hour = (TextView) convertView.findViewById(R.id.main_sport_hour);
                    viewHolder.runtime_hour_tv = (TextView) convertView.findViewById(R.id.runtime_hour_tv);
                    viewHolder.layout_run_data = (RelativeLayout) convertView.findViewById(R.id.layout_run_data);
                    viewHolder.layout_no_data = (RelativeLayout) convertView.findViewById(R.id.layout_no_data);
                    break;
                case MainDataType.DATA_DISCONNECT:
                    convertView = View.inflate(mContext, R.layout.main_disconnect_item, null);
                    break;
                default:
                    break;
            }
            if (convertView != null) {
                // The common icon is looked up for every inflated layout. Layouts without it leave
                // the field null, which is why the icon is null-checked before each use below.
                viewHolder.main_common_icon = (ImageView) convertView.findViewById(R.id.main_common_icon);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These lookups run on every bind, not once per view, so each visible row re-reads the
        // user and the bound pedometers.
        User loginUser = UserManager.getInstance().getLoginUser();
        long currentUserId = CalroviaApplication.getCurrentUserId();
        // 查询是否绑定计步设备了
        List<Device> pedometers = null;
        if (loginUser != null) {
            // With no logged-in user the list stays null, and every check below treats that the
            // same as having no pedometer bound.
            pedometers = DeviceManager.getInstance().getPedometers(currentUserId);
        }
        switch (getItemViewType(position)) {
            case MainDataType.DATA_MSG:
                if (viewHolder.main_common_type != null) {
                    // The empty-string prefix shows a null msg as the text "null" rather than
                    // failing.
                    viewHolder.main_common_type.setText("" + datas.get(position).msg);
                }
                break;
            case MainDataType.DATA_WEIGHT:
                // 显示最新称重记录
                WeightRecord latestWeightRecord = DataService.getInstance().getWeightdbManage().getFirstWeightRecord(CalroviaApplication.getCurrentUserId());
                // 没有称重记录时使用用户资料中的体重
                double weight = 0;
                // The newest record wins. Only when it or its weight is missing does the profile
                // weight apply. Either way, a value of 0 or less prints "-", for example a user
                // with no records and a profile weight of 0.
                if (latestWeightRecord != null && latestWeightRecord.getWeight() != null) {
                    weight = latestWeightRecord.getWeight();
                } else if (loginUser != null) {
                    weight = loginUser.getWeight();
                }
                if (weight > 0) {
                    if (viewHolder.weight_tv != null) {
                        viewHolder.weight_tv.setText("" + ViewUtil.doubleFormatString(weight));
                    }
                } else {
                    if (viewHolder.weight_tv != null) {
                        viewHolder.weight_tv.setText("-");
                    }
                }
                break;
            case MainDataType.DATA_SLEEP:
                // Icons are only ever set, never reset. A recycled row whose conditions are false
                // keeps whatever icon its layout or its previous bind gave it.
                if (DataService.getInstance().getsleepAnalysisManager()
                        .IsHasAnalysisResult(currentUserId)) {
                    // 本地有历史数据时显示灰色图标
                    if (viewHolder.main_common_icon != null) {
                        viewHolder.main_common_icon.setImageResource(R.mipmap.main_sleep_hui);
                    }
                }
                // 已绑定计步设备
                if (pedometers != null && pedometers.size() > 0) {
                    if (viewHolder.main_common_icon != null) {
                        viewHolder.main_common_icon.setImageResource(R.mipmap.main_sleep);
                    }
                }
                // Whether there is a current result is checked with currentUserId. The result
                // itself is then fetched with getSleepUserid, a separate id.
                if (DataService.getInstance().getsleepAnalysisManager()
                        .isHasCurrentResult(currentUserId)) {
                    viewHolder.main_heartrate_data_rl.setVisibility(View.VISIBLE);
                    viewHolder.main_heartrate_data_empty.setVisibility(View.GONE);
                    SleepAnalysisResult analysisResult = DataService.getInstance().getsleepAnalysisManager()
                            .findNewsSleepAnalysis(CalroviaApplication.getSleepUserid());
                    if (analysisResult != null && analysisResult.getShallowSleep() != null) {
                        // Deep and shallow sleep are added and split by 60. A sum of 450 shows 7
                        // in the hour field and 30 in the minute field.
                        int countsleep = analysisResult.getDeepSleep()
                                + analysisResult.getShallowSleep();
                        viewHolder.main_sleep_hour.setText("" + countsleep / 60);
                        viewHolder.main_sleep_minute.setText("" + countsleep % 60);
                    } else {
                        viewHolder.main_sleep_hour.setText("--");
                        viewHolder.main_sleep_minute.setText("--");
                    }
                } else {
                    viewHolder.main_heartrate_data_rl.setVisibility(View.GONE);
                    viewHolder.main_heartrate_data_empty.setVisibility(View.VISIBLE);
                }
                break;
            case MainDataType.DATA_HEARTRATE:
                // Same two-step icon choice as sleep, except that the coloured icon also needs the
                // first pedometer's sale type to be MamboWatch or MamboHR.
                if (DataService.getInstance().getHeartRateAnalysisDBManager().hasRecords(currentUserId)) {
                    // 本地有历史数据时显示灰色图标
                    if (viewHolder.main_common_icon != null) {
                        viewHolder.main_common_icon.setImageResource(R.mipmap.main_heartrate_hui);
                    }
                }
                // 已绑定计步设备
                if (pedometers != null && pedometers.size() > 0) {
                    if (viewHolder.main_common_icon != null) {
                        SaleType saleType = pedometers.get(0).getSaleType();
                        // Only the first bound pedometer is consulted. Any other sale type keeps
                        // the grey or layout icon.
                        if (SaleType.MamboWatch == saleType || SaleType.MamboHR == saleType) {
                            viewHolder.main_common_icon.setImageResource(R.mipmap.main_heartrate);
                        }
                    }
                }
                // 绑定并显示数据
                viewHolder.tv_main_data.setText(datas.get(position).mainData);
                break;
            case MainDataType.DATA_SPORT:
                if (DataService.getInstance().getSportItemDBManager().hasSportRecord(currentUserId)) {
                    // 本地有历史数据时显示灰色图标
                    if (viewHolder.main_common_icon != null) {
                        viewHolder.main_common_icon.setImageResource(R.mipmap.main_sport_hui);
                    }
                }
                // 已绑定计步设备
                if (pedometers != null && pedometers.size() > 0) {
                    if (viewHolder.main_common_icon != null) {
                        SaleType saleType = pedometers.get(0).getSaleType();
                        // The sport row turns coloured only for MamboWatch, which is narrower than
                        // the heart rate row.
                        if (SaleType.MamboWatch == saleType) {
                            viewHolder.main_common_icon.setImageResource(R.mipmap.main_sport);
                        }
                    }
                }
                // Looks up the latest sport record of the current day, using the login user id as
                // a string. A null result switches the row to its no-data layout.
                SportItem data = LogicServices.shareInstance().getSportItemManager()
                        .getCurrentDayLatestSportRecord("" + UserManager.getInstance().getLoginUserId(),
                                DateUtil.getCurrentTime());
                if (data == null) {
                    Log.i("RUNRUN", "sportItem=null");
                    viewHolder.layout_no_data.setVisibility(View.VISIBLE);
                    viewHolder.layout_run_data.setVisibility(View.GONE);
                } else {
                    Log.i("RUNRUN", "sportItem=" + data.getStartTime());
                    viewHolder.layout_no_data.setVisibility(View.GONE);
                    viewHolder.layout_run_data.setVisibility(View.VISIBLE);
                    // 绑定并显示数据
                    exerciseTime2String(viewHolder.runtime_hour_tv, viewHolder.main_sport_hour,
                            viewHolder.runtime_minute_tv, viewHolder.main_sport_minute, data.getExerciseTime());
                    // The empty-string prefix makes setText take the value as text rather than as
                    // a resource id.
                    viewHolder.runRate_tv.setText("" + data.getMaxStepRate());
                }
                break;
            default:
                break;
        }
        return convertView;
    }
    
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).dataType;
    }
    
    @Override
    public int getViewTypeCount() {
        // Matches the six type constants 0 to 5 returned by getItemViewType.
        return 6;
    }
    
    /**
     * Only the fields for the row's own layout are assigned. The rest stay null, which is why the
     * bind code checks some of them before use.
     */
    private class ViewHolder {
        public TextView main_common_type;
        public ImageView main_common_icon;
        public TextView tv_main_data;// 通用主数据
        public TextView tv_attach_data;
        // 称重，睡眠，心率，运动
        public TextView weight_tv;
        public TextView main_sleep_hour;// 小时睡眠显示
        public TextView main_sleep_minute;// 分钟睡眠显示
        public TextView runtime_minute_tv;// 运动分钟
        public TextView runtime_hour_tv;// 运动小时
        public TextView runRate_tv;
        public TextView main_sport_minute;// 运动分钟单位
        public TextView main_sport_hour;
        public View main_heartrate_data_empty;
        public View main_heartrate_data_rl;
        public RelativeLayout layout_no_data;
        public RelativeLayout layout_run_data;
    }
    
    /**
     * 主界面数据显示类
     *
     */
    public static class MainDataType{
        public static final int DATA_MSG = 0;//显示的是一条tip
        public static final int DATA_WEIGHT = 1;//显示体重数据的条目
        public static final int DATA_SLEEP = 2;//显示睡眠数据的条目
        public static final int DATA_HEARTRATE = 3;//显示心率数据的条目
        public static final int DATA_SPORT = 4;//显示跑步和运动数据的条目
        public static final int DATA_DISCONNECT= 5;//显示设备没有连接成功的条目
        /***tip为冲突**/
        public static final String MSG_CONFLIC="MSG_CONFLIC";

        public int dataType;// 用以判断显示那种布局
        public String mainData = "";
        public String attachData = "";//附加数据
        public String msg = "";//tip显示的文字
        /**
         * Set only by the three-argument constructor and null otherwise.
         */
        private String msgType;//tip的类型
        public MainDataType(int type) {
            this.dataType = type;
        }

        public MainDataType(int type, String msgType, String msg) {
            this.dataType = type;
            this.msgType=msgType;
            this.msg = msg;
        }

        public String getMsgType() {
            return msgType;
        }
    }
    
    /**
     * 把second转成时分秒
     * @param hourView         小时view
     * @param hourUnitview     小时单位view
     * @param minuteView       分钟view
     * @param minutUnitView    分钟单位view
     * @param second           运动时长（秒）
     */
    public void exerciseTime2String(TextView hourView, TextView hourUnitview, TextView minuteView, TextView minutUnitView, int second) {

        int hour = 0;
        int minute = 0;
        int residue = 0;
        // Seconds past the last whole hour. For 3725 this is 125, which gives 2 minutes and 5
        // seconds.
        int remainder = second % 3600;
        // The comparison is inclusive: exactly 3600 takes the hour branch and shows "01" h.
        if (second >= 3600) {
            hour = second / 3600;
            if (remainder != 0) {
                if (remainder >= 60) {
                    minute = remainder / 60;
                    residue = remainder % 60;
                } else {
                    residue = remainder;
                }
            }
        }else{
            minute = second / 60;
            residue = second % 60;
        }
        // The unit is reset to minutes first because the seconds-only branch overwrites it, and a
        // recycled row would otherwise keep showing the seconds unit.
        minutUnitView.setText(ApplicationHolder.getmApplication().getString(R.string.minute));
        // With at least one hour the seconds are never shown. 3725 gives "01" hours and "02"
        // minutes, while 3600 gives "01" hours and hides both minute views.
        if (hour > 0) {
            hourView.setVisibility(View.VISIBLE);
            hourView.setText(String.format("%02d", hour));
            hourUnitview.setVisibility(View.VISIBLE);
            if (minute == 0) {
                minuteView.setVisibility(View.GONE);
                minutUnitView.setVisibility(View.GONE);
            } else {
                minuteView.setText(String.format("%02d", minute));
                minuteView.setVisibility(View.VISIBLE);
                minutUnitView.setVisibility(View.VISIBLE);
            }
        } else if (hour <= 0 && minute > 0) {
            hourView.setVisibility(View.GONE);
            hourUnitview.setVisibility(View.GONE);
            minuteView.setVisibility(View.VISIBLE);
            minutUnitView.setVisibility(View.VISIBLE);
            minuteView.setText(String.valueOf(minute));
        }else{
            hourView.setVisibility(View.GONE);
            hourUnitview.setVisibility(View.GONE);
            minuteView.setVisibility(View.VISIBLE);
            minutUnitView.setVisibility(View.VISIBLE);
            minuteView.setText(String.valueOf(residue));
            minutUnitView.setText(ApplicationHolder.getmApplication().getString(R.string.second));
        }
    }

}
