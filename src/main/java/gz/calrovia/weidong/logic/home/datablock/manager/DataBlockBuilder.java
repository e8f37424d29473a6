/*
 * Turns the health data blocks response into the home page's list of HomeDataBlockData cards, and
 * step data into a HomeStepData. buildBlockList follows the user's selected order of types. For
 * each type it takes the first matching block and builds it in the style its showMode picks, or
 * builds an empty placeholder when no block matches. Every card gets a jump URI from bindUri,
 * which falls back to a default page for each type. The card gets a background from one of two
 * icon maps, one for cards with data and one for cards without. The builder keeps no state between
 * calls apart from the fixed default type list.
 */
package gz.calrovia.weidong.logic.home.datablock.manager;

import android.text.TextUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.home.SchemeUrls;
import gz.calrovia.weidong.logic.home.datablock.protocol.bean.DataBlockStepBean;
import gz.calrovia.weidong.logic.home.datablock.protocol.bean.HealthDataBlocksBean;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataBlockBuilder {

    /**
     * Fixed list of the eight default types in display order, used only by buildDefaultBlockList;
     * step, exercise and sort are not part of it.
     */
    private List<String> blockTypes = Arrays.asList("aerobics", "sleep", "heartrate", "weight", "ecg", "bloodpressure", "ppg", "bloodsugar");

    /**
     * Maps a type key to its Chinese title; a null or unknown key gives an empty string. The title
     * is used for placeholder cards and as the page title when bindUri wraps a web URL.
     */
    public static String getBlockTitle(String type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case "step":
                return "步数";
            case "aerobics":
                return "有氧能力";
            case "sleep":
                return "睡眠";
            case "heartrate":
                return "心率";
            case "exercise":
                return "运动记录";
            case "weight":
                return "体重";
            case "ecg":
                return "心电";
            case "bloodpressure":
                return "血压";
            case "ppg":
                return "散点图";
            case "bloodsugar":
                return "血糖";
            case "sort":
                return "管理卡片";
            default:
                return "";
        }
    }

    /**
     * Builds a card for showMode 4. It takes the first two dataDetail entries as value and unit
     * labels and ignores any further entries. It also copies progress, the server's update-time
     * text and the warning flag. Only exercise, sleep and heartrate then get a single value:
     * calories, sleep level and morning heart rate.
     */
    private HomeDataBlockData createValueBlock(HealthDataBlocksBean.DataBlocksBean dataBlocksBean) {
        if (dataBlocksBean == null) {
            return new HomeDataBlockData();
        }
        String type = dataBlocksBean.getType();
        List<HealthDataBlocksBean.DataBlocksBean.DataDetailBean> dataDetails = dataBlocksBean.getDataDetail();
        HomeDataBlockData data = new HomeDataBlockData();
        data.setDataBlockType(type);
        data.setTitle(dataBlocksBean.getTitle());
        data.setIcon(getIconRes(false, type));
        if (dataDetails != null && dataDetails.size() > 0) {
            HealthDataBlocksBean.DataBlocksBean.DataDetailBean detail1 = dataDetails.get(0);
            data.setLabelText1(new DataBlockView.ValueText(detail1.getValue(), detail1.getUnit()));
            if (dataDetails.size() > 1) {
                HealthDataBlocksBean.DataBlocksBean.DataDetailBean detail2 = dataDetails.get(1);
                data.setLabelText2(new DataBlockView.ValueText(detail2.getValue(), detail2.getUnit()));
            }
        }
        HealthDataBlocksBean.DataBlocksBean.ProgressBean progressBean = dataBlocksBean.getProgress();
        if (progressBean != null) {
            data.setProgress(new DataBlockView.ProgressValue(progressBean.getCurValue(), progressBean.getTarget()));
        }
        data.setUpdateTime(dataBlocksBean.getDataUpdateTimeText());
        data.setWarning(dataBlocksBean.getWarnFlag());

        // Only ecg and ppg cards get the view-details label.
        if ("ecg".equals(type) || "ppg".equals(type)) {
            data.setLookDetails("查看详情");
        }

        bindUri(data, dataBlocksBean.getJumpSchema());

        if ("exercise".equals(type)) {
            data.setValue(dataBlocksBean.getExerciseCalories());
        }
        if ("sleep".equals(type)) {
            data.setValue(dataBlocksBean.getSleepLevel());
        }
        if ("heartrate".equals(type)) {
            data.setValue(dataBlocksBean.getMorningHeartrate());
        }
        // Copied for every type, not just sleep, so other types carry whatever the response holds.
        data.setSleepLevelType(dataBlocksBean.getSleepLevelType());
        return data;
    }

    /**
     * 卡片无数据状态
     */
    private HomeDataBlockData createEmptyBlock(String type) {
        if (type == null) {
            return new HomeDataBlockData();
        }
        HomeDataBlockData data = new HomeDataBlockData();
        data.setDataBlockType(type);
        data.setTitle(getBlockTitle(type));
        data.setIcon(getIconRes(false, type));
        bindUri(data, getUriForType(type));
        switch (type) {
            case "aerobics":
                data.setTitle("科学减脂\n提升心肺能力");
                break;
            case "sleep":
                data.setTitle("很久没有更新了\n测测睡眠数据");
                break;
            case "heartrate":
                data.setTitle("监测心率\n守护身体健康");
                break;
            case "exercise":
                data.setTitle("保持活力\n记录每一次锻炼");
                break;
            case "weight":
                data.setTitle("连接设备\n开启体重管理");
                break;
            case "ecg":
                data.setTitle("一分钟测试\n心律健康");
                break;
            case "bloodpressure":
                data.setTitle("关注血压\n掌握血压变化");
                break;
            case "ppg":
                data.setTitle("监控心律\n关注心脏健康");
                break;
            case "bloodsugar":
                data.setTitle("关注血糖\n预防控制糖尿病");
                break;
        }

        return data;
    }

    /**
     * Builds a text card for any showMode other than 2, 3 or 4. upText and downText are joined
     * with a newline. If only downText is present, the tips start with a newline; if both are
     * empty, the tips are "".
     */
    private HomeDataBlockData createTipsBlock(HealthDataBlocksBean.DataBlocksBean dataBlocksBean) {
        if (dataBlocksBean == null) {
            return new HomeDataBlockData();
        }
        String type = dataBlocksBean.getType();
        HomeDataBlockData data = new HomeDataBlockData();
        data.setDataBlockType(type);
        data.setTitle(dataBlocksBean.getTitle());
        data.setIcon(getIconRes(false, type));
        bindUri(data, dataBlocksBean.getJumpSchema());

        StringBuilder tips = new StringBuilder();
        if (!TextUtils.isEmpty(dataBlocksBean.getUpText())) {
            tips.append(dataBlocksBean.getUpText());
        }

        if (!TextUtils.isEmpty(dataBlocksBean.getDownText())) {
            tips.append("\n" + dataBlocksBean.getDownText());
        }
        data.setTips(tips.toString());
        return data;
    }

    /**
     * Builds a card for showMode 2. It takes the same labels, progress, warning and view-details
     * rules as createValueBlock, but the update time comes from the numeric updateTime. It sets no
     * per-type value and no sleepLevelType.
     */
    private HomeDataBlockData createDetailBlock(HealthDataBlocksBean.DataBlocksBean dataBlocksBean) {
        if (dataBlocksBean == null) {
            return new HomeDataBlockData();
        }
        String type = dataBlocksBean.getType();
        List<HealthDataBlocksBean.DataBlocksBean.DataDetailBean> dataDetails = dataBlocksBean.getDataDetail();
        HomeDataBlockData data = new HomeDataBlockData();
        data.setDataBlockType(type);
        data.setTitle(dataBlocksBean.getTitle());
        data.setIcon(getIconRes(false, type));
        if (dataDetails != null && dataDetails.size() > 0) {
            HealthDataBlocksBean.DataBlocksBean.DataDetailBean detail1 = dataDetails.get(0);
            data.setLabelText1(new DataBlockView.ValueText(detail1.getValue(), detail1.getUnit()));
            if (dataDetails.size() > 1) {
                HealthDataBlocksBean.DataBlocksBean.DataDetailBean detail2 = dataDetails.get(1);
                data.setLabelText2(new DataBlockView.ValueText(detail2.getValue(), detail2.getUnit()));
            }
        }
        HealthDataBlocksBean.DataBlocksBean.ProgressBean progressBean = dataBlocksBean.getProgress();
        if (progressBean != null) {
            data.setProgress(new DataBlockView.ProgressValue(progressBean.getCurValue(), progressBean.getTarget()));
        }
        // An update time of 0 means none and shows an empty string. Any other value is formatted
        // by DateUtils2.
        data.setUpdateTime(dataBlocksBean.getUpdateTime() == 0 ? "" : com.calrovia.common.DateUtils2.formatDate(dataBlocksBean.getUpdateTime()));
        data.setWarning(dataBlocksBean.getWarnFlag());
        if ("ecg".equals(type) || "ppg".equals(type)) {
            data.setLookDetails("查看详情");
        }

        bindUri(data, dataBlocksBean.getJumpSchema());
        return data;
    }

    /**
     * Builds a card for showMode 3. The tips text is built the same way as in createTipsBlock, but
     * the background comes from the no-data icon map.
     */
    private HomeDataBlockData createTipsIconBlock(HealthDataBlocksBean.DataBlocksBean dataBlocksBean) {
        if (dataBlocksBean == null) {
            return new HomeDataBlockData();
        }

        String type = dataBlocksBean.getType();
        HomeDataBlockData data = new HomeDataBlockData();
        data.setDataBlockType(type);
        data.setTitle(dataBlocksBean.getTitle());

        StringBuilder tips = new StringBuilder();
        if (!TextUtils.isEmpty(dataBlocksBean.getUpText())) {
            tips.append(dataBlocksBean.getUpText());
        }

        if (!TextUtils.isEmpty(dataBlocksBean.getDownText())) {
            tips.append("\n" + dataBlocksBean.getDownText());
        }

        data.setTips(tips.toString());
        data.setIcon(getIconRes(true, type));
        bindUri(data, dataBlocksBean.getJumpSchema());
        return data;
    }

    /**
     * Picks the card style from showMode: 2 detail, 3 tips with icon, 4 value, and any other
     * value, 0 or 1 among them, plain tips. A null block gives a placeholder of type "", which has
     * an empty title and the edit-cards page as its URI.
     */
    private HomeDataBlockData createBlockByShowMode(HealthDataBlocksBean.DataBlocksBean blocksBean) {
        if (blocksBean == null) {
            return createEmptyBlock("");
        }
        int showMode = blocksBean.getShowMode();
        switch (showMode) {
            case 2:
                return createDetailBlock(blocksBean);
            case 3:
                return createTipsIconBlock(blocksBean);
            case 4:
                return createValueBlock(blocksBean);
        }
        return createTipsBlock(blocksBean);
    }

    /**
     * Returns an immutable empty list when the response or its order list is null, so callers must
     * not add to it. The cards follow selectOrderList, not the order of dataBlocks.
     */
    public List<HomeDataBlockData> buildBlockList(HealthDataBlocksBean dataBlocksBean) {
        if (dataBlocksBean == null || dataBlocksBean.getSelectOrderList() == null) {
            return Collections.emptyList();
        }
        List<String> selectOrderList = dataBlocksBean.getSelectOrderList();
        List<HealthDataBlocksBean.DataBlocksBean> showBlocks = dataBlocksBean.getDataBlocks();
        List<HomeDataBlockData> blocks = new ArrayList<>();
        int index = 0;
        // index grows for every non-null type, found or not, so each card's index matches its
        // position. Null types are skipped and use up no index.
        for (String type : selectOrderList) {
            boolean find = false;
            if (type == null) {
                //忽略无效type
                continue;
            }
            if (showBlocks != null) {
                int size = showBlocks.size();
                // Linear search; only the first block of a matching type is used. If a type
                // appears twice in the order list, the same block yields two cards.
                for (int i = 0; i < size; i++) {
                    HealthDataBlocksBean.DataBlocksBean blocksBean = showBlocks.get(i);
                    if (type.equals(blocksBean.getType())) {
                        find = true;
                        HomeDataBlockData blockData = createBlockByShowMode(blocksBean);
                        // Card indexes start at INDEX_DATA_BLOCK (6), after the step card's 5: the
                        // home list replaces an item of the same index. Three types get 6, 7 and 8.
                        blockData.setIndex(index + HomeAdapterData.INDEX_DATA_BLOCK);
                        blocks.add(blockData);
                        break;
                    }
                }
            }
            // A selected type the response has no block for still takes its slot, as an empty
            // placeholder.
            if (!find) {
                HomeDataBlockData noDataBlock = createEmptyBlock(type);
                noDataBlock.setIndex(index + HomeAdapterData.INDEX_DATA_BLOCK);
                blocks.add(noDataBlock);
            }
            index++;
        }
        // Keeps the card count even by adding a "sort" card after the last one. With three types,
        // index is 3 here and becomes 9, one past the last card's 8.
        if (blocks.size() % 2 != 0) {
            index += HomeAdapterData.INDEX_DATA_BLOCK;
            HomeDataBlockData blockData = createEmptyBlock("sort");
            blockData.setIndex(index);
            blocks.add(blockData);
        }
        return blocks;
    }

    /**
     * Builds a placeholder for each of the eight default types. Eight is even, so no sort card is
     * added.
     */
    public List<HomeDataBlockData> buildDefaultBlockList() {
        List<HomeDataBlockData> blocks = new ArrayList<>();
        int index = 0;
        for (String type : blockTypes) {
            HomeDataBlockData blockData = createEmptyBlock(type);
            // Indexes run from 6 to 13 for the eight default types.
            blockData.setIndex(index + HomeAdapterData.INDEX_DATA_BLOCK);
            blocks.add(blockData);
            index++;
        }
        return blocks;
    }

    /**
     * Step card in its no-data state, jumping to the default step page.
     */
    public HomeStepData buildNoDataStep() {
        HomeStepData data = new HomeStepData();
        data.setNoData(true);
        data.setUri(SchemeUrls.stepWebUrl);
        return data;
    }

    private void bindUri(HomeDataBlockData data, String schema) {
        if (data == null) {
            return;
        }

        String type = data.getDataBlockType();
        if (TextUtils.isEmpty(schema)) {
            data.setUri(getUriForType(type));
        } else if (schema.startsWith("lswearable://")) {
            data.setUri(schema);
        } else if (schema.startsWith("http://") || schema.startsWith("https://")) {
            data.setUri(SchemeUrls.buildWebUrl(schema, getBlockTitle(type),false));
        } else {
            data.setUri(getUriForType(type));
        }
    }

    /**
     * 各类型的默认跳转路径
     */
    private String getUriForType(String type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case "weight":
                return SchemeUrls.weightWebUrl;
            case "sleep":
                return SchemeUrls.sleepWebUrl;
            case "heartrate":
                return SchemeUrls.heartrateResultListUrl;
            case "exercise":
                return SchemeUrls.sportViewUrl;
            case "bloodpressure":
                return SchemeUrls.bloodPressureMeasurementUrl;
            case "bloodsugar":
                return SchemeUrls.bloodSugarListViewUrl;
            case "ecg":
                return SchemeUrls.ecgHomeViewUrl;
            case "ppg":
                return SchemeUrls.ppgUrl;
            case "aerobics":
                return SchemeUrls.validSportMainViewUrl;
            case "step":
                return SchemeUrls.stepWebUrl;
            case "sort":
                return SchemeUrls.editDataBlockViewUrl;
        }
        return SchemeUrls.editDataBlockViewUrl;
    }

    /**
     * noData true selects the no-data background map; false selects the with-data map.
     */
    private int getIconRes(boolean noData, String indexType) {
        if (noData) {
            return getNoDataIconRes(indexType);
        }
        return getDataIconRes(indexType);
    }

    /**
     * A null or unknown type gets the aerobics no-data image. sort uses the same sort image as the
     * with-data map.
     */
    private int getNoDataIconRes(String indexType) {
        if (indexType == null) {
            return R.mipmap.bg_no_data_block_aerobics;
        }
        switch (indexType) {
            case "aerobics":
                return R.mipmap.bg_no_data_block_aerobics;
            case "sleep":
                return R.mipmap.bg_no_data_block_sleep;
            case "heartrate":
                return R.mipmap.bg_no_data_block_heart_rate;
            case "exercise":
                return R.mipmap.bg_no_data_block_sport;
            case "weight":
                return R.mipmap.bg_no_data_block_weight;
            case "ecg":
                return R.mipmap.bg_no_data_block_ecg;
            case "bloodpressure":
                return R.mipmap.bg_no_data_block_blood_pressure;
            case "ppg":
                return R.mipmap.bg_no_data_block_ppg;
            case "bloodsugar":
                return R.mipmap.bg_no_data_block_blood_sugar;
            case "sort":
                return R.mipmap.bg_data_block_sort;
        }
        return R.mipmap.bg_no_data_block_aerobics;
    }

    /**
     * A null type returns the aerobics no-data image, while an unknown type returns the aerobics
     * with-data image.
     */
    private int getDataIconRes(String indexType) {
        if (indexType == null) {
            return R.mipmap.bg_no_data_block_aerobics;
        }
        switch (indexType) {
            case "aerobics":
                return R.mipmap.bg_data_block_aerobics;
            case "sleep":
                return R.mipmap.bg_data_block_sleep;
            case "heartrate":
                return R.mipmap.bg_data_block_heart_rate;
            case "exercise":
                return R.mipmap.bg_data_block_sport;
            case "weight":
                return R.mipmap.bg_data_block_weight;
            case "ecg":
                return R.mipmap.bg_data_block_ecg;
            case "bloodpressure":
                return R.mipmap.bg_data_block_blood_pressure;
            case "ppg":
                return R.mipmap.bg_data_block_ppg;
            case "bloodsugar":
                return R.mipmap.bg_data_block_blood_sugar;
            case "sort":
                return R.mipmap.bg_data_block_sort;
        }
        return R.mipmap.bg_data_block_aerobics;
    }

    /**
     * A null bean gives a HomeStepData with default values, no URI and noData not set. Otherwise
     * the step fields are copied and detailUrl is wrapped as a web page titled 步数.
     */
    public HomeStepData buildStepData(DataBlockStepBean stepBean) {
        HomeStepData data = new HomeStepData();
        if (stepBean != null) {
            data.setStep(stepBean.getStep());
            data.setDistance(stepBean.getDistance());
            data.setCalories(stepBean.getCalories());
            data.setValue(stepBean.getValue());
            data.setTargetType(stepBean.getTargetType());
            data.setTargetValue(stepBean.getTargetValue());
            data.setLengthUnit(stepBean.getLengthUnit());
            data.setUri(SchemeUrls.buildWebUrl(stepBean.getDetailUrl(), "步数",false));
        }
        return data;
    }
}
