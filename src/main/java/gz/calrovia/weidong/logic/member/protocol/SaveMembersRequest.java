/*
 * Copies a member bean's name, head image, sex, birthday, height and weight into request values
 * without an id. A null bean adds nothing.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.member.manager.MemberBean;

public class SaveMembersRequest extends BaseAppRequest {
    public SaveMembersRequest(MemberBean memberBean) {
        if (memberBean != null) {
            addValue("name", memberBean.getName());
            addValue("headImg", memberBean.getHeadImgurl());
            addValue("sex", memberBean.getSex());
            addValue("birthday", memberBean.getBirthday());
            addValue("height", memberBean.getHeight());
            addValue("weight", memberBean.getWeight());
        }
    }
}
