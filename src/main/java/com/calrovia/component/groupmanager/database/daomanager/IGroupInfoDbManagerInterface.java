package com.calrovia.component.groupmanager.database.daomanager;

import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

/**
 * <h1>定义群信息数据库操作接口</h1>
 * <p><b>@packageName：&nbsp;</b>com.calrovia.component.groupmanager.database.daomanager</p>
 */
public interface IGroupInfoDbManagerInterface {


    /**
     * <p>新增或替换群info</p>
     * @param groupInfo 群info
     * @return 生成的数据库id
     */
    long insertOrReplaceGroupInfo(GroupInfo groupInfo );

    /**
     * <p>批量新增俱乐部info</p>
     */
    void addListGroupInfo(List<GroupInfo> list);

    /**
     * Finds one group info by its database primary key, the id returned by
     * insertOrReplaceGroupInfo, not by group id. Returns null when no row matches;
     * findListByGroupId is the lookup by group id.
     */
    GroupInfo findGroupInfoById( long barNo  );
    /**
     * <p>根据id和type查找俱乐部对象</p>
     * @param barNo 俱乐部id
     * @param groupType 区分群是服务号还是普通群
     * @return 群信息
     */
    GroupInfo findGroupInfoByIdAndType( long barNo  , int groupType);

    /**
     * <p>删除一项群info</p>
     * @param groupInfo 群info
     */
    void deleGroupInfo ( GroupInfo groupInfo );

    /**
     * <p>通过id删除一项群info</p>
     * @param id 群infoId
     */
     void deleGroupInfoByKey( long id );

    /**
     * <p>根据群id查找群info列表</p>
     * @param groupId groupId
     */
     List<GroupInfo> findListByGroupId ( long groupId ) ;
   /**
     * <p>删除所有的群info</p>
     */
     void clearGroupInfo( );

    /**
     * 获取所有的群info，按更新时间降序
     */
    List<GroupInfo> findAllGroupInfo();

}
