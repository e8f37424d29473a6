/*
 * Walks the user through one phase's questionnaire for a prescription model and gathers the
 * answers into a MakePrescriptionEntity. requestModelInfo answers in onModelDetail, which picks
 * that phase's question list and shows the first question. Each list tap goes to submitOrNext,
 * which records the answer, advances step and shows the next question. After the last question it
 * either submits a phase change (isChange) or shows the key question, whose pick opens
 * MakePrescriptionActivity. A background image is slid sideways by 30 pixels per screen through
 * slideOffset, slideBackground and slideRunnable: leftward when going forward and rightward when
 * going back.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.ConventionQuestionAnswerEntity;
import gz.calrovia.weidong.logic.prescription.database.module.MakePrescriptionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelConventionQuestionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelDscEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelPhaseListEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelQuestionKeyDscEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelQuestionKeyEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelSubAnswerEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.protocol.MakePrescriptionCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionModelDetailCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ViewMarginUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPrescriptionsOptionsActivity extends BaseActivity implements View.OnClickListener, PrescriptionModelDetailCallback,
        MakePrescriptionCallback {

    private ListView optionsList;
    private KeyQuestionAdapter optionsAdapter;
    private TextView titleView;
    private ImageView slideBackground;
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    private PrescriptionModelDscEntity modelInfo;
    /**
     * The convention question whose sub-answers the list is showing now; submitOrNext records taps
     * against its id.
     */
    private PrescriptionModelConventionQuestionEntity currentQuestion;
    /**
     * Options of the final key question. The list header occupies position 0, so a tapped position
     * p maps to entry p - 1.
     */
    private List<PrescriptionModelQuestionKeyDscEntity> keyQuestions;
    private List<PrescriptionModelConventionQuestionEntity> questionList;
    private List<PrescriptionModelSubAnswerEntity> subAnswers;
    /**
     * One entry per question id. recordAnswer overwrites an entry when a question is answered
     * again after going back.
     */
    private List<ConventionQuestionAnswerEntity> answers;
    private PrescriptionModelQuestionKeyEntity questionKeyInfo;
    private MakePrescriptionEntity makeEntity;
    /**
     * Read from the intent with a default of 0. Within this class it is used only for the
     * phase-change request.
     */
    private long prescriptionId;
    private int phase;
    private boolean isChange;
    private View headerView;
    /**
     * Set once the model image has downloaded; later screens reuse it instead of loading again.
     */
    private Bitmap bgBitmap;

    /**
     * 1-based index of the screen shown. Values 1 to questionList.size() are convention questions,
     * and size + 1 is the key-question screen.
     */
    private int step = 1;
    /**
     * Horizontal shift in pixels, changed by 30 on each screen change. It starts at -30 so the
     * first slide brings it to 0; a value below -30 finishes the activity.
     */
    private int slideOffset = -30;
    /**
     * Direction of the next slide: false after a list tap (forward) and true after back or close.
     */
    private boolean slidingOut = false;
    private Bitmap slideBitmap = null;
    /**
     * The translation the animation heads for, while slideX is the translation now drawn;
     * slideRunnable moves slideX one pixel per tick toward slideTarget.
     */
    private int slideTarget;
    private int slideX = 0;
    /**
     * Number of screens: the convention questions plus one for the key question. It also widens
     * the scaled background.
     */
    private int questionCount;
    private Matrix drawMatrix;
    private Matrix baseMatrix;
    private Handler handler = new Handler();
    /**
     * Stops a second download from starting while one is in flight; each listener outcome clears
     * it.
     */
    private boolean loadingImage = false;
    /**
     * On the first slide the image is placed at its target without animating.
     */
    private boolean firstSlide = true;
    private int currentIndex = 0;

    @Override
    protected void initHeader() {
        // The base header is hidden; the layout supplies its own close button, wired in bindViews.
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.make_prescription);
        setType(1);
        bindViews();
        this.initFromIntent();

    }

    /**
     * With isChange the model id comes from the current user's cached info, otherwise from the
     * modelId extra. An id of 0 dismisses the loading dialog and leaves the screen empty.
     */
    private void initFromIntent() {
        if (mContext != null) {
            DialogManager.getInstance().showLoading(mContext);
            Intent intent = getIntent();
            long modelId = 0;
            isChange = intent.getBooleanExtra("isChange", false);
            if (isChange) {
                PrescriptionUserInfo userInfo = LogicManager.getInstance().getPrescriptionManager().getCurrentUserInfo();
                if (userInfo != null && userInfo.getModeId() != null) {
                    modelId = userInfo.getModeId();
                }
            } else {
                modelId = intent.getLongExtra("modelId", 0);
            }
            prescriptionId = intent.getLongExtra("prescriptionId", 0);
            // Phase number used in onModelDetail to choose which phase's questions to ask;
            // defaults to 1.
            phase = intent.getIntExtra("phase", 1);
            if (modelId == 0) {
                DialogManager.getInstance().dismissLoading();
                return;
            }
            // This activity is the callback, so the reply lands in onModelDetail or onError.
            LogicManager.getInstance().getPrescriptionManager().requestModelInfo(modelId, SelectPrescriptionsOptionsActivity.this);
        }
    }


    /**
     * Installs a layout animation that plays when the list next lays out its children, which the
     * following setAdapter call triggers. Back uses list_item_left_to_right; forward uses
     * list_item_right_to_left.
     */
    private void animateList(ListView listView, boolean back) {
        Animation animation = null;
        if (back) {
            animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_left_to_right);
        } else {
            animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_right_to_left);
        }
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        listView.setLayoutAnimation(lac);
    }

    /**
     * Shows the first question and starts a fresh answer list and MakePrescriptionEntity for the
     * model. The item-click listener set here stays in place across later adapter swaps.
     */
    private void showQuestion(long modelId) {
        if (questionList == null || questionList.size() == 0) {
            return;
        }
        currentQuestion = questionList.get(0);
        if (currentQuestion != null) {
            subAnswers = currentQuestion.getSubAnswerList();
            SubAnswerAdapter topicAdapter = new SubAnswerAdapter(this, subAnswers);
            animateList(optionsList, false);
            titleView.setText(currentQuestion.getName());
            optionsList.setAdapter(topicAdapter);
            answers = new ArrayList<>();
            makeEntity = new MakePrescriptionEntity();
            makeEntity.setModeId(modelId);
            optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Every tap on an option counts as moving forward, so the next background
                    // slide goes the forward way.
                    slidingOut = false;
                    submitOrNext(questionCount, position, id);
                }
            });
        }
    }

    /**
     * Looks up the views and builds the header row that carries the question title above the
     * options.
     */
    private void bindViews() {
        optionsList = (ListView) findViewById(R.id.options_listView);
        slideBackground = (ImageView) findViewById(R.id.slide_background_img);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        headerLayout = (LinearLayout) findViewById(R.id.headerView_ll);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_make_prescriptions);
        rootLayout.setBackground(getResources().getDrawable(R.drawable.default_bg));
        headerView = LayoutInflater.from(mContext).inflate(R.layout.select_listview_item, null);
        // Returning true consumes every touch on the header, so tapping the title never reaches
        // the list's item-click handling.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        optionsList.setSelectionAfterHeaderView();
        // With the header at position 0, option rows start at position 1, which submitOrNext
        // relies on for key questions.
        optionsList.addHeaderView(headerView);
        titleView = (TextView) headerView.findViewById(R.id.options_title);
        isChange = getIntent().getBooleanExtra("isChange", false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingOut = true;
                goBack();

            }
        });
    }

    /**
     * The first call downloads the model image and slides once it arrives; later calls slide
     * straight away with the cached bitmap.
     */
    private void loadBackground() {
        if (bgBitmap == null) {
            if (!loadingImage) {
                loadingImage = true;
                if (modelInfo != null) {
                    String bgImageUrl = modelInfo.getUrl();
                    if (mContext != null) {
                        ImageLoader.getInstance().displayImage(bgImageUrl, slideBackground, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                bgBitmap = loadedImage;
                                // Lines the offset up with the screen now showing, which may have
                                // moved on while the image was loading.
                                slideOffset = (step - 1) * 30 + (slidingOut ? 30 : -30);
                                slideBackground();
                                //装载完成
                                loadingImage = false;
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                loadingImage = false;

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                                loadingImage = false;
                            }
                        });
                    }
                }
            }
        } else {
            slideBackground();
        }
    }


    /**
     * Moves slideOffset one screen in the current direction, works out the matching slideTarget,
     * and starts slideRunnable.
     */
    private void slideBackground() {
        if (bgBitmap != null) {
            if (!slidingOut) {
                slideOffset += 30;
            } else {
                slideOffset -= 30;
            }
            // The offset falls below -30 only by going back past the first screen; that finishes
            // the activity, while the slide below still runs.
            if (slideOffset < -30) {
                if (!isFinishing()) {
                    finish();
                }
            }
            if (slideBackground != null) {
                drawMatrix = new Matrix();
                baseMatrix = slideBackground.getMatrix();
                int bw = bgBitmap.getWidth();
                int bh = bgBitmap.getHeight();

                int displayW = ViewMarginUtils.getScreenWidth((Context) this);
                int displayH = ViewMarginUtils.getScreenHeight(this);

                // 图片小于屏幕时按问题数放大，留出滑动空间
                if (bw < displayW || bh < displayH) {
                    // A small image is stretched to the screen height and widened by 30 pixels per
                    // screen plus two. Example: a 1080 px screen with questionCount 4 gives 1080 +
                    // 6 * 30 = 1260.
                    bw = displayW + (questionCount + 2) * 30;
                    slideBitmap = Bitmap.createScaledBitmap(bgBitmap, bw, displayH, false);
                } else {
                    slideBitmap = bgBitmap;
                }
                // Centres the image on the screen, then shifts it left by slideOffset. Example:
                // 1260 px image, 1080 px screen, offset 30 gives -(630 - 540 + 30) = -120.
                slideTarget = -(bw / 2 - displayW / 2 + slideOffset);

                if (firstSlide) {
                    slideX = slideTarget;
                    firstSlide = false;
                }
                // The animation runs on the main thread through the activity's Handler.
                handler.post(slideRunnable);
            }

        }
    }


    /**
     * Steps back one screen: from step 1 it finishes, otherwise it re-shows the previous question
     * and slides the background back. Stored answers are kept, so tapping again overwrites them.
     */
    private void goBack() {

        if (questionList == null || questionList.size() == 0) {
            return;
        }
        slidingOut = true;
        step--;
        if (step <= 0) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            // questionList is zero-based. Coming back from the key screen (step size + 1) gives
            // index size - 1, the last convention question.
            currentIndex = step - 1;
            currentQuestion = questionList.get(currentIndex);
            String title = currentQuestion.getName();
            subAnswers = currentQuestion.getSubAnswerList();
            SubAnswerAdapter topicAdapter = new SubAnswerAdapter(this, subAnswers);
            animateList(optionsList, true);
            titleView.setText(title);
            optionsList.setAdapter(topicAdapter);
            loadBackground();
        }

    }

    /**
     * Moves slideX one pixel every 5 ms and stops once it has passed slideTarget. Going from -91
     * to -120 takes about 30 ticks, roughly 150 ms.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slidingOut) {
                slideX++;
            } else {
                slideX--;
            }
            // Resetting to the base matrix on each tick makes the translation absolute rather than
            // added to the previous tick's.
            drawMatrix.set(baseMatrix);
            drawMatrix.postTranslate(slideX, 0);
            slideBackground.setImageMatrix(drawMatrix);
            slideBackground.setImageBitmap(slideBitmap);

            if (slidingOut) {
                if (slideX <= slideTarget) {
                    handler.postDelayed(slideRunnable, 5);
                }
            } else {
                if (slideX >= slideTarget) {
                    handler.postDelayed(slideRunnable, 5);
                }
            }
        }
    };

    /**
     * 记录答案
     *
     * @param questionId 问题id
     * @param answerId   答案id
     * @return 该问题已有答案并已更新时为true
     */
    private boolean recordAnswer(long questionId, long answerId) {
        // Returns false for an empty or missing list, and the caller then appends a new entry.
        if (answers == null || answers.size() == 0) {
            return false;
        }
        for (int i = 0; i < answers.size(); i++) {
            if (questionId == answers.get(i).getQuestionId().longValue()) {
                answers.get(i).setAnswerId(answerId);
                return true;
            }
        }
        return false;
    }

    /**
     * 提交和下一过程
     *
     * @param questionCount 问题数量
     * @param position      位置
     * @param id            提交的id
     */
    private void submitOrNext(int questionCount, int position, long id) {
        // Routes a tap: on the key-question screen it may open MakePrescriptionActivity; otherwise
        // it records the answer and moves to the next screen. The header row is hidden from the
        // first tap on.
        if (currentQuestion == null && subAnswers == null) {
            return;
        }
        headerLayout.setVisibility(View.GONE);
        // step past the last convention question means the key-question screen is showing.
        if (step > questionList.size()) {
            //问题已经回答完毕
            if (keyQuestions == null || keyQuestions.size() == 0) {
                return;
            }
            // Since questionCount is size + 1, this holds on the key screen; the tapped row id
            // becomes the key id.
            if (step >= questionCount) {
                makeEntity.setQuestionList(answers);
                makeEntity.setQuestionKeyId(id);
                // With no network the tap is ignored silently, and the user can tap again later.
                if (NetworkUtils.isNetworkUnavailable(mContext)) {
                    return;
                }
                Intent intent = new Intent(this, MakePrescriptionActivity.class);
                intent.putExtra("makePrescriptionEntity", makeEntity);
                intent.putExtra("url", modelInfo.getUrl());
                // Position 0 is the header, so a tap there opens nothing.
                if (position == 0) {
                    return;
                }
                PrescriptionModelQuestionKeyDscEntity mp = keyQuestions.get(position - 1);
                if (mp == null) {
                    return;
                }
                // The isMustSelect extra is added only for a key option flagged as must-select.
                if (mp.getMustSelect()) {
                    intent.putExtra("isMustSelect", true);
                }
                startActivity(intent);

            }
        } else {
            //更新背景图
            loadBackground();
            if (currentQuestion == null && subAnswers == null) {
                return;
            }
            //问题未回答完毕
            if (step == 1) {//第一次点击操作
                if (!recordAnswer(currentQuestion.getId(), id)) {
                    ConventionQuestionAnswerEntity answer = new ConventionQuestionAnswerEntity();
                    answer.setQuestionId(currentQuestion.getId());
                    answer.setAnswerId(id);
                    answers.add(answer);
                }
            } else {
                // 这里主要是问答的控制逻辑
                if (!recordAnswer(currentQuestion.getId(), id)) {
                    ConventionQuestionAnswerEntity answer = new ConventionQuestionAnswerEntity();
                    answer.setQuestionId(currentQuestion.getId());
                    answer.setAnswerId(id);
                    answers.add(answer);
                }
            }
            // step is 1-based, so questionList.get(step) is the next question. Example: after
            // answering question 1 (step 1), index 1 holds question 2.
            if (step < questionList.size()) {
                currentQuestion = questionList.get(step);
                String title = currentQuestion.getName();
                titleView.setText(title);
                subAnswers = currentQuestion.getSubAnswerList();
                SubAnswerAdapter topicAdapter = new SubAnswerAdapter(this, subAnswers);
                animateList(optionsList, false);
                optionsList.setAdapter(topicAdapter);
                step++;
            } else {
                // The last convention question was answered. A phase change submits straight away;
                // a new prescription goes on to the key question.
                if (isChange) {
                    DialogManager.getInstance().showLoading(mContext);
                    makeEntity.setQuestionList(answers);
                    // This activity is the callback, so the result is handled by
                    // onPrescriptionUserInfo or onError.
                    LogicManager.getInstance().getPrescriptionManager().requestChangePrescriptionNextPhase(prescriptionId, makeEntity, this);
                } else {
                    if (questionKeyInfo != null) {
                        String questionKeyTitle = questionKeyInfo.getTitle();
                        titleView.setText(questionKeyTitle);
                        // The key-question adapter is built once and reused when the user returns
                        // to this screen.
                        if (optionsAdapter == null) {
                            optionsAdapter = new KeyQuestionAdapter(this, keyQuestions);
                        }
                        animateList(optionsList, false);
                        optionsList.setAdapter(optionsAdapter);
                        step++;
                    }
                }
            }
        }
        // Copies the answers into the entity after every tap, so it holds the latest choices even
        // before the final submit.
        if (answers != null && answers.size() != 0) {
            makeEntity.setQuestionList(answers);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps the model, finds the question list for the requested phase, and shows its first
     * question and background. Any missing piece stops here and leaves the screen empty.
     */
    @Override
    public void onModelDetail(PrescriptionModelDscEntity modelInfo) {
        DialogManager.getInstance().dismissLoading();
        if (modelInfo == null) {
            return;
        }
        this.modelInfo = modelInfo;
        List<PrescriptionModelPhaseListEntity> phaseList = modelInfo.getPhaseList();
        questionKeyInfo = modelInfo.getQuestionKeyInfo();
        if (phaseList == null || phaseList.size() == 0) {
            return;
        }
        PrescriptionModelPhaseListEntity currentPhaseList = null;
        // The loop scans every entry, so if several share the phase number, the last one wins.
        for (int i = 0; i < phaseList.size(); i++) {
            currentPhaseList = phaseList.get(i).getPhase().intValue() == phase ? phaseList.get(i) : currentPhaseList;
        }
        //问题集合
        if (currentPhaseList == null) {
            return;
        }
        questionList = currentPhaseList.getQuestionList();
        if (questionList == null || questionList.size() == 0) {
            return;
        }
        // The key-question screen is counted as one more screen after the convention questions.
        questionCount = questionList.size() + 1;
        if (questionKeyInfo != null) {
            keyQuestions = questionKeyInfo.getQuestionKeyList();
        }
        showQuestion(modelInfo.getId());
        loadBackground();
    }

    /**
     * Used both for the model request and for the phase-change request; either way it dismisses
     * the dialog and shows the message.
     */
    @Override
    public void onError(String message, int errorCode) {
        DialogManager.getInstance().dismissLoading();
        ToastUtils.showMessage(message);
    }

    /**
     * After a phase change succeeds, this opens CreateSuccessfulActivity with the new info, the
     * model image URL and the phase, then clears the application's prescription cache. This screen
     * itself stays open.
     */
    @Override
    public void onPrescriptionUserInfo(PrescriptionUserInfo userInfo) {
        DialogManager.getInstance().dismissLoading();
        if (userInfo != null && !NetworkUtils.isNetworkUnavailable(mContext)) {
            Intent intent = new Intent(mContext, CreateSuccessfulActivity.class);
            String bgImgUrl = modelInfo.getUrl();

            intent.putExtra("prescriptionUserInfo", userInfo);
            intent.putExtra("url", bgImgUrl);
            intent.putExtra("phase", phase);
            intent.putExtra("isChange", true);
            startActivity(intent);
            CalroviaApplication.getInstance().clearPrescriptionCache();
        }
    }
}
