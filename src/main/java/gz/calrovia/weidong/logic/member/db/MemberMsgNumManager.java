package gz.calrovia.weidong.logic.member.db;

import android.content.ContentValues;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.MemberMsgNumBeanDao;
import gz.calrovia.weidong.logic.member.manager.MemberMsgNumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员新消息数量管理类
 */

public class MemberMsgNumManager extends BaseDbManager<MemberMsgNumBeanDao> {

    private MemberMsgNumBeanDao msgNumDao;

    public MemberMsgNumManager(MemberMsgNumBeanDao msgNumBeanDao) {
        super(msgNumBeanDao);
        this.msgNumDao = msgNumBeanDao;
    }

    //多保存新消息数量
    public void saveMsgNums(List<MemberMsgNumBean> msgNums) {
        if (msgNums != null && msgNums.size() > 0) {
            msgNumDao.insertOrReplaceInTx(msgNums);
        }
    }

    public List<MemberMsgNumBean> getMsgNums() {
        List<MemberMsgNumBean> list = msgNumDao.queryBuilder().build().list();
        if (null == list) list = new ArrayList<>();
        return list;
    }

    /**
     * 更新血压的新消息数量
     */
    public void updateBpUnreadCount(long userId, int count) {
        ContentValues values = new ContentValues();
        values.put(MemberMsgNumBeanDao.Properties.BpUnreadCount.columnName, count);
        String sql = MemberMsgNumBeanDao.Properties.UserId.columnName + "=?";
        String[] args = new String[]{userId + ""};
        getDb().update("MEMBER_MSG_NUM_BEAN", values, sql, args);
    }
}
