package gz.calrovia.weidong.logic.member.db;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.MemberBeanDao;
import gz.calrovia.weidong.logic.member.manager.MemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员数据库管理类
 */

public class MemberBeanManager extends BaseDbManager<MemberBeanDao> {

    private MemberBeanDao memberDao;

    public MemberBeanManager(MemberBeanDao memberBeanDao) {
        super(memberBeanDao);
        this.memberDao = memberBeanDao;
    }

    //保存多个成员信息
    public void saveMembers(List<MemberBean> memberBeans, long adminID) {
        if (memberBeans != null && memberBeans.size() > 0) {
            for (MemberBean memberBean : memberBeans) {
                memberBean.setAdminID(adminID);
            }
            memberDao.insertOrReplaceInTx(memberBeans);
        }
    }

    //保存一条成员信息
    public void saveMember(MemberBean memberBeans, long adminID) {
        memberBeans.setAdminID(adminID);
        memberDao.insertOrReplaceInTx(memberBeans);
    }

    //删除一个成员
    public void deleteMember(String id) {
        memberDao.queryBuilder().where(MemberBeanDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //查询家庭成员列表
    public List<MemberBean> getMembersByAdminId(long adminId) {
        List<MemberBean> members = memberDao.queryBuilder().where(MemberBeanDao.Properties.AdminID.eq(adminId)).list();
        if (members == null) members = new ArrayList<>();
        return members;
    }
}
