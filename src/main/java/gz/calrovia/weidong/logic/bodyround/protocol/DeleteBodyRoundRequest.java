/*
 * Delete request that sends the record id as "id" and also keeps it, so the response can report
 * which record was targeted.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

public class DeleteBodyRoundRequest extends BaseBodyRoundRequest {

    private long mDeleteId;

    public DeleteBodyRoundRequest(long deleteId) {

        addLongValue("id", deleteId);
        this.mDeleteId = deleteId;
    }

    public long getDeleteId() {
        return mDeleteId;
    }
}
