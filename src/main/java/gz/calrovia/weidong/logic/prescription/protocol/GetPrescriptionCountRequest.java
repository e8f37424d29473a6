/*
 * Builds a request for the user's prescription count, optionally narrowed to a single model id.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/*
* 获取该用户处方个数
* 有的情况下需要根据Id获取对应id号的动态方数
* 没有的时候直接获取该用户总的方数
* */
public class GetPrescriptionCountRequest extends BaseAppRequest
{
    private static final String MODEl_ID = "modeId";
    /**
     * Kept so the matching response can read back which model the count refers to.
     */
    private Long mModeId;

    public GetPrescriptionCountRequest(Long modeId)
    {
        this.setmMethod(1);
        mModeId = modeId;
        // Leaving the id out is what asks for the overall count.
        if (modeId != null)
        {
            addLongValue(MODEl_ID, modeId);
        }
    }

    public Long getModeId()
    {
        return mModeId;
    }
}
