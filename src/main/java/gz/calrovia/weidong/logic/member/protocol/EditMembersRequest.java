/*
 * Copies a member bean's id, name, head image, sex, birthday, height and weight into request
 * values. Unlike SaveMembersRequest, it also sends the id, which tells the receiver which member
 * these values belong to.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.member.manager.MemberBean;

public class EditMembersRequest extends BaseAppRequest {
    public EditMembersRequest(MemberBean memberBean) {
        // With a null bean nothing is added, so the request carries no member fields at all.
        if (memberBean != null) {
            addValue("id", memberBean.getId());
            addValue("name", memberBean.getName());
            // The bean's getHeadImgurl value is sent under the shorter key headImg.
            addValue("headImg", memberBean.getHeadImgurl());
            addValue("sex", memberBean.getSex());
            addValue("birthday",memberBean.getBirthday());
            addValue("height", memberBean.getHeight());
            addValue("weight", memberBean.getWeight());
        }
    }

}
