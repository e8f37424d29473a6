package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateCompareUtils;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepRemarkLocal;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.manager.SleepFeedbackCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepNotesAdapter;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepFragmentPagerAdapter;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SleepNotesActivity extends BaseActivity implements View.OnClickListener {

  private static final int INIT_POSITION = 0;

  private static final int REQUEST_ADD_SLEEP_NOTES = 2;
  private static final int RESULT_NOTES_DATA = 2;
  private static final int RESULT_NOTES_RETURN = 3;
  private static final int RADIO_SLEEP_GOOD = 0;
  private static final int RADIO_SLEEP_NORMAL = 1;
  private static final int RADIO_SLEEP_BAD = 2;

  private RelativeLayout titleBar;
  private ViewPager viewPager;      /*滑动view*/
  private LinearLayout dotLayout;
  private RecyclerView optionsList;         /*语句 RecyclerView*/
  private TextView editNotesButton;            /*编辑 TextView*/
  private ImageView backgroundImage;
  private TextView submitButton;
  private TextView stateText;
  private ImageView goBackButton;
  private RelativeLayout topLayout;
  private int dotCount = 3;         /*指示点的个数*/
  private int selectedState = INIT_POSITION;     /*选中ViewPager的页面*/
  private boolean[] selectedFlags = new boolean[20]; /*显示选中的位置，此数组只为保存状态用*/
  private List<String> notesList;     /*语句列表*/
  private List<Integer> iconList;      /*图标列表*/
  private SleepNotesAdapter notesAdapter; /*适配器*/
  private int pressedPosition = -1;  /*长按选中的条目*/
  private Handler handler = new Handler();
  private boolean inEditMode = false;
  private long measurementDate;
  private long dayTimestamp;
  private Timer timer = new Timer();
  private boolean userTouched = false;
  private String sleepId;
  private long userId;
  private SleepRemark sleepRemark;
  private SleepStateModule sleepState;
  private int lastState = RADIO_SLEEP_GOOD;
  private GridLayoutManager layoutManager;

  TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
      Message message = new Message();
      message.what = selectedState;
      messageHandler.sendMessage(message);
    }
  };

  /**
   * 定时切换页面
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what > 2) {
        selectedState = INIT_POSITION;
      }
      if (userTouched) {
        timer.cancel();
        timerTask.cancel();
      }
      viewPager.setCurrentItem(selectedState);
      refreshState();
    }
  };

  @Override
  protected void initHeader() {
    setHeaderVisibility(View.GONE);
    setTitleLineVisibility(View.GONE);
    setStatusBarDarkIcon(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setNeedTranslucentStatus(false);
    super.onCreate(savedInstanceState);
    setCenterView(R.layout.activity_sleep_notes);
    findViews();
    addDots();
    updateDots();
    loadRemarks();
    bindListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (timer != null) {
      timer.cancel();
    }
    if (timerTask != null) {
      timerTask.cancel();
    }
  }

  /**
   * 刷新页面对应状态
   */
  private void refreshState() {
    if (selectedState == RADIO_SLEEP_GOOD) {
      stateText.setText(ResourceUtils.getInstance().getString(R.string.sleep_feel_good));
    } else if (selectedState == RADIO_SLEEP_NORMAL) {
      stateText.setText(ResourceUtils.getInstance().getString(R.string.sleep_feel_normal));
    } else {
      stateText.setText(ResourceUtils.getInstance().getString(R.string.sleep_feel_bad));
    }
    updateDots();
    if (userTouched) {
      handler.postDelayed(updateRunnable, 300);
    } else {
      updateBackground(selectedState);
      lastState = selectedState;
      selectedState++;
    }
  }

  private void updateBackground(int index) {
    if (index == RADIO_SLEEP_GOOD) {
      ResourceUtils.loadImage(backgroundImage, R.drawable.sleep_notes_bkg_happy);
    } else if (index == RADIO_SLEEP_NORMAL) {
      ResourceUtils.loadImage(backgroundImage, R.drawable.sleep_notes_bkg_normal);
    } else {
      ResourceUtils.loadImage(backgroundImage, R.drawable.sleep_notes_bkg_tired);
    }
  }

  /**
   * 绑定监听
   */
  private void bindListeners() {
    viewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        userTouched = true;
        if (inEditMode) {
          notesAdapter.setPressedPosition(-1);
          notesAdapter.notifyDataSetChanged();
          inEditMode = false;
        }
        return false;
      }
    });

    topLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (inEditMode) {
          notesAdapter.setPressedPosition(-1);
          notesAdapter.notifyDataSetChanged();
          inEditMode = false;
        }
        return false;
      }
    });

    notesAdapter.setOnNoteActionListener(new SleepNotesAdapter.OnNoteActionListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (inEditMode) {
          notesAdapter.setPressedPosition(-1);
        } else {
          selectedFlags[position] = !selectedFlags[position];
        }
        notesAdapter.notifyDataSetChanged();
        inEditMode = false;
      }

      @Override
      public void onItemLongClick(View view, int position) {
        if (position > 5) {
          pressedPosition = position;
          notesAdapter.setPressedPosition(pressedPosition);
          inEditMode = true;
          notesAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onItemDelete(View view, int position) {
        notesAdapter.setPressedPosition(-1);
        inEditMode = false;
        notesList.remove(position);
        if (position < selectedFlags.length) {
          System.arraycopy(selectedFlags, position + 1, selectedFlags, position, selectedFlags.length - position - 1);
          selectedFlags[selectedFlags.length - 1] = false;
        }
        notesAdapter.notifyItemRemoved(position);
        if (position != notesList.size()) {
          notesAdapter.notifyItemRangeChanged(position, notesList.size() - position);
        }
        saveRemarksLocal();
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        if (userTouched) {
          selectedState = position;
          refreshState();
          lastState = position;
        }
      }
    });

    goBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * 延时将背景与滑动同步
   */
  private Runnable updateRunnable = new Runnable() {
    @Override
    public void run() {
      updateBackground(selectedState);
    }
  };

  /**
   * 加载本地语句与当前睡眠的语句，并初始化适配器
   */
  private void loadRemarks() {
    initLists();
    if (userId != 0L) {
      SleepRemarkLocal localRemark =
          SleepDatabaseManager.getInstance().getRemarkStore().getLocalRemark(String.valueOf(userId));
      if (localRemark != null) { /*本地语句先添加*/
        String serverContent = localRemark.getContent();
        if (serverContent != null) {
          String[] reasons = serverContent.split("\\u002A");
          for (int i = 0; i < reasons.length; i++) {
            notesList.add(reasons[i]);
          }
        }
      }
    }

    sleepRemark = SleepDatabaseManager.getInstance().getRemarkStore().getRemark(userId, dayTimestamp);
    if (sleepRemark != null && !TextUtils.isEmpty(sleepRemark.getContent())) { /*当前睡眠添加语句*/
      String serverContent = sleepRemark.getContent();
      List<String> reasonRecord = new ArrayList<>();
      if (serverContent != null) {
        String[] reasons = serverContent.split("\\u002A");
        for (int i = 0; i < reasons.length; i++) {
          String reason = reasons[i];
          boolean hasExsits = false;
          int c = notesList.size();
          if (c < selectedFlags.length) {
            for (int j = 0; j < c; j++) {
              String localReason = notesList.get(j);
              if (localReason.equals(reason)) {
                selectedFlags[j] = true;
                hasExsits = true;
                break;
              }
            }
          }
          if (!hasExsits) {
            reasonRecord.add(reason);
          }
        }
      }

      if (!reasonRecord.isEmpty() && (notesList.size() + reasonRecord.size()) <= selectedFlags.length) {
        int defLength = notesList.size();
        notesList.addAll(reasonRecord);
        if (notesList.size() <= selectedFlags.length) {
          int l = reasonRecord.size();
          for (int i = 0; i < l; i++) {
            selectedFlags[defLength + i] = true;
          }
        }
      }
    }
    updateEditButtonVisibility();
    notesAdapter = new SleepNotesAdapter(mContext, notesList, iconList, selectedFlags);
    optionsList.setAdapter(notesAdapter);
    optionsList.scrollToPosition(notesList.size() - 1);

    sleepState = SleepDatabaseManager.getInstance().getStateStore()
        .getSleepState(String.valueOf(userId), dayTimestamp);

    if (sleepState != null && sleepState.getState() != null) {
      int state = sleepState.getState();
      if (state == 1) {
        selectedState = RADIO_SLEEP_GOOD;
      } else if (state == 2) {
        selectedState = RADIO_SLEEP_NORMAL;
      } else {
        selectedState = RADIO_SLEEP_BAD;
      }
      viewPager.setCurrentItem(selectedState);
      refreshState();

    } else {
      timer.schedule(timerTask, 0, 3500);
    }
  }

  /**
   * 刷新当前指示点
   */
  private void updateDots() {
    for (int i = 0; i < dotLayout.getChildCount(); i++) {
      boolean status = i == selectedState;
      if (status) {
        dotLayout.getChildAt(i).setEnabled(status);
      } else {
        dotLayout.getChildAt(i).setEnabled(status);
      }
    }
  }

  /**
   * 添加指示点
   */
  private void addDots() {
    for (int i = 0; i < dotCount; i++) {
      View view = new View(this);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 6),
              DensityUtils.dip2px(this, 6));
      if (i != 0) {
        layoutParams.leftMargin = DensityUtils.dip2px(this, 7);
      }
      view.setLayoutParams(layoutParams);
      view.setBackgroundResource(R.drawable.select_dot_sleep);
      dotLayout.addView(view);
    }
  }

  /**
   * 初始化控件
   */
  private void findViews() {
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    dotLayout = (LinearLayout) findViewById(R.id.dot_ll);
    optionsList = (RecyclerView) findViewById(R.id.options_listView);
    editNotesButton = (TextView) findViewById(R.id.edit_sleep_notes);
    backgroundImage = (ImageView) findViewById(R.id.back_color);
    submitButton = (TextView) findViewById(R.id.sleep_submit);
    stateText = (TextView) findViewById(R.id.sleep_state_tv);
    topLayout = (RelativeLayout) findViewById(R.id.top_layout);
    goBackButton = (ImageView) findViewById(R.id.go_back);
    titleBar                 = (RelativeLayout) findViewById(R.id.title_bar);
    TitleBarPadding.apply(this, titleBar);

    editNotesButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    ResourceUtils.loadImage(backgroundImage, R.drawable.sleep_notes_bkg_happy);
    SleepFragmentPagerAdapter adapter = new SleepFragmentPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(selectedState);
    layoutManager = new GridLayoutManager(mContext, 3);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    optionsList.setLayoutManager(layoutManager);

    sleepId = getIntent().getStringExtra("sleepId");
    String measureDate = getIntent().getStringExtra("measurementDate");
    if (measureDate == null) {
      return;
    }
    measurementDate = DateCompareUtils.parseDateMillis(measureDate);
  }

  /**
   * 初始化数据
   */
  private void initLists() {
    notesList = new ArrayList<>();
    notesList.add(getString(R.string.add_sleep_notes_one));
    notesList.add(getString(R.string.add_sleep_notes_two));
    notesList.add(getString(R.string.add_sleep_notes_three));
    notesList.add(getString(R.string.add_sleep_notes_four));
    notesList.add(getString(R.string.add_sleep_notes_five));
    notesList.add(getString(R.string.add_sleep_notes_six));

    iconList = new ArrayList<>();
    iconList.add(R.mipmap.ic_drink);
    iconList.add(R.mipmap.ic_tea_coffee);
    iconList.add(R.mipmap.ic_midnight_snack);
    iconList.add(R.mipmap.ic_pressure);
    iconList.add(R.mipmap.ic_sport);
    iconList.add(R.mipmap.ic_bed);

    userId = CalroviaApplication.getLoginUserId();
    if (userId == 0L || measurementDate == 0) {
      return;
    }
    dayTimestamp = DateCompareUtils.getDayTimestamp(new Date(measurementDate));
  }

  /**
   * 生成选中语句拼接的文本
   */
  public String buildRemarkText() {
    StringBuffer sb = new StringBuffer();
    int n = 0;
    for (int i = 0, j = selectedFlags.length; i < j; i++) {
      if (selectedFlags[i]) {
        n++;
        if (n > 1) {
          sb.append("*");
        }
        if (i < notesList.size()) {
          sb.append(notesList.get(i));
        }
      }
    }
    return sb.toString();
  }

  @Override
  public void onBackPressed() {
    if (inEditMode) {
      if (notesAdapter != null) {
        notesAdapter.setPressedPosition(-1);
        notesAdapter.notifyDataSetChanged();
        inEditMode = false;
      }
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 点击事件
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      /**
       *  点击进行语句编辑
       */
      case R.id.edit_sleep_notes:
        Intent intent = new Intent(mContext, AddSleepNotesActivity.class);
        intent.putExtra("isNotes", true);
        startActivityForResult(intent, REQUEST_ADD_SLEEP_NOTES);
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true,
            "sleep_feeling_add_click", null, null, null, null);

        break;
      /**
       * 提交睡眠状态与选中的语句
       */
      case R.id.sleep_submit:
        saveFeedback();
        break;
      default:
        break;
    }
  }

  private void saveFeedback() {
    int currentItem;
    final String remarkText = buildRemarkText();
    if (userId == 0L) {
      return;
    }
    if (sleepId == null) {
      return;
    }

    if (lastState == RADIO_SLEEP_GOOD) {
      currentItem = 1;
    } else if (lastState == RADIO_SLEEP_NORMAL) {
      currentItem = 2;
    } else {
      currentItem = 3;
    }

    if (sleepState == null) {
      sleepState = new SleepStateModule(sleepId, String.valueOf(userId), currentItem,
          measurementDate);
    } else {
      sleepState.setState(currentItem);
    }

    if (sleepRemark == null) {
      sleepRemark =
          new SleepRemark(sleepId, userId, remarkText, dayTimestamp, 0, 2);
    } else {
      sleepRemark.setContent(remarkText);
    }
    AppSession.getInstance().showLoading(mContext);
    final int currentItemFinal = currentItem;
    AppLogic.getInstance().getSleepManager().setSleepFeedBack(sleepState, sleepRemark, new SleepFeedbackCallback() {
      @Override
      public void onSuccess() {
        AppSession.getInstance().hideLoading();
        ToastUtils.show(getStringById(R.string.setting_success));
        Intent returnIntent = new Intent();
        if (remarkText != null && remarkText.length() != 0) {
          returnIntent.putExtra("selectReason", remarkText);
        }
        returnIntent.putExtra("currentItem", currentItemFinal);
        setResult(RESULT_NOTES_RETURN, returnIntent);
        finish();
      }

      @Override
      public void onFail(String errorMsg, int errorCode) {
        AppSession.getInstance().hideLoading();
        ToastUtils.show(mContext, errorMsg);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      return;
    }
    /**
     * 添加语句
     */
    if (requestCode == REQUEST_ADD_SLEEP_NOTES && resultCode == RESULT_NOTES_DATA) {
      String content = data.getStringExtra("content");

      if (content != null && content.length() != 0) {
        if (content.contains("*")) {
          String[] items = content.split("\\u002A");
          if (items.length > 0) {
            notesList.add(items[0]);
          }
        } else {
          notesList.add(content);
        }
      }
      notesAdapter.setPressedPosition(-1);
      notesAdapter.notifyDataSetChanged();
      optionsList.scrollToPosition(notesList.size() - 1);
      saveRemarksLocal();
    }
  }

  private void updateEditButtonVisibility() {
    if (notesList == null) {
      return;
    }
    if (notesList.size() > 19) {
      editNotesButton.setVisibility(View.GONE);
    } else {
      editNotesButton.setVisibility(View.VISIBLE);
    }
  }

  private void saveRemarksLocal() {
    if (userId == 0L) {
      return;
    }

    String localContent = null;
    for (int i = 0, j = notesList.size(); i < j; i++) {
      if (i > 5) {
        if (localContent == null) {
          localContent = notesList.get(i);
        } else {
          localContent =
              localContent + "*" + notesList.get(i);
        }
      }
    }
    if (localContent == null) {
      SleepDatabaseManager.getInstance().getRemarkStore().deleteLocalRemark(String.valueOf(userId));
    } else {
      SleepRemarkLocal localRemark =
          new SleepRemarkLocal(String.valueOf(userId), userId, localContent,
              dayTimestamp);
      SleepDatabaseManager.getInstance().getRemarkStore().saveLocalRemark(localRemark);
    }
    updateEditButtonVisibility();
  }
}
