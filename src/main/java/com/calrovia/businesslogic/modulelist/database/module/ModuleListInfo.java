/*
 * ORMLite-mapped header row for a module list, stored in modulelist_info. It holds a generated
 * integer id, a lookup key, a last-modified date kept as a long, and a free-form JSON extra
 * column. The extra data lives in two forms: the persisted string mExtraJson and a JSONObject
 * parsed lazily by prepareExtraJson. Setters on either side keep the other in step. prepareData
 * rewrites the string from the object, so edits made through setExtraProperty end up in the
 * column.
 */
package com.calrovia.businesslogic.modulelist.database.module;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModuleWithoutID;
import com.calrovia.businesslogic.modulelist.database.daomanager.impl.ModuleListInfoDaoManagerImpl;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.JsonUtil;
import com.calrovia.utils.LSLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块列表的信息记录表
 */
@DatabaseTable(tableName = "modulelist_info")
public class ModuleListInfo extends BaseBusinessDBModuleWithoutID
{
    private static final String TAG = "ModuleListInfo";

    public static final String COLUMN_NAME_LIST_ID = "id";
    public static final String COLUMN_NAME_LIST_KEY = "key";
    public static final String COLUMN_NAME_LASTTIMESTAMP = "timestamp";
    public static final String COLUMN_NAME_EXTRA = "extra";

    public static final String TABLE_SEQUENCE_ID = "sequence_id";

    // list_id 唯一主键，本地存放生成，累增1
    @DatabaseField(columnName = COLUMN_NAME_LIST_ID, generatedId = true)
    int mListId;

    // list_key 列表标识，作为查询使用
    @DatabaseField(columnName = COLUMN_NAME_LIST_KEY)
    String mListKey;

    // lastTimeStamp 数据使用最后修改时间标记
    @DatabaseField(columnName = COLUMN_NAME_LASTTIMESTAMP, dataType = DataType.DATE_LONG)
    Date mLastTimeStamp;

    // 扩展JSon数据, moduleList的客户端一些特殊自行附加的数据
    @DatabaseField(columnName=COLUMN_NAME_EXTRA)
    String  mExtraJson = null;
    /**
     * Parsed view of mExtraJson and not a database column. It stays null until first needed, then
     * acts as the working copy.
     */
    private JSONObject mExtraJsonObject = null;

    public ModuleListInfo() {}
    public ModuleListInfo(String listKey)
    {
        this.mListKey = listKey;
    }

    @Override
    public Class<?> daoManagerClass() {
        return ModuleListInfoDaoManagerImpl.class;
    }

    @Override
    protected String moduleIdString() {
        // With a generated id, this is "0" until ORMLite has inserted the row and filled in
        // mListId.
        return String.valueOf(mListId);
    }

    @Override
    public void prepareData()
    {
        super.prepareData();

        prepareExtraJson();

        // Serialising the object here means a row loaded with extra data, then edited through
        // setExtraProperty, keeps both the old and the new keys in its column.
        this.mExtraJson = mExtraJsonObject.toString();
    }

    public void setExtraProperty(String key, String value)
    {
        prepareExtraJson();

        try {
            this.mExtraJsonObject.put(key, value);
        } catch (JSONException e) {
            LSLog.e(TAG, String.format("setExtraProperty(%s, %s) JSONException", key, value), e);
        }

        // The string is refreshed on every put, so mExtraJson is current even if prepareData is
        // never called.
        this.mExtraJson = mExtraJsonObject.toString();
    }

    public String getExtraProperty(String key)
    {
        prepareExtraJson();

        return JsonUtil.getString(mExtraJsonObject, key);
    }

    private void prepareExtraJson()
    {
        // Parsing happens only once. After that the object is used even if mExtraJson is assigned
        // directly, which is why setmExtraJson reparses.
        if (mExtraJsonObject == null)
        {
            if (mExtraJson != null)
                mExtraJsonObject = JsonUtil.getJsonObjectFromString(mExtraJson);
            else
                mExtraJsonObject = new JSONObject();
        }
    }

    public String getmListKey() {
        return mListKey;
    }
    public void setmListKey(String mListKey) {
        this.mListKey = mListKey;
    }

    public int getmListId() {
        return mListId;
    }
    public void setmListId(int mListId) {
        this.mListId = mListId;
    }

    public Date getmLastTimeStamp() {
        return mLastTimeStamp;
    }
    public void setmLastTimeStamp(Date mLastTimeStamp) {
        this.mLastTimeStamp = mLastTimeStamp;
    }

    public String getmExtraJson() {
        // Returns the object serialised again, not the stored string, so key order and formatting
        // may differ from what was saved.
        prepareExtraJson();
        return mExtraJsonObject.toString();
    }

    public void setmExtraJson(String mExtraJson) {
        this.mExtraJson = mExtraJson;
        // Replaces the parsed object outright, dropping any setExtraProperty edits not yet written
        // out.
        this.mExtraJsonObject = JsonUtil.getJsonObjectFromString(mExtraJson);
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("listKey:").append(getmListKey());
        stringBuilder.append(", listId:").append(getmListId());
        stringBuilder.append(", lastTime:").append(DateUtil.getDateString(getmLastTimeStamp()));
        stringBuilder.append(", extra:").append(getmExtraJson());

        return stringBuilder.toString();
    }
}
