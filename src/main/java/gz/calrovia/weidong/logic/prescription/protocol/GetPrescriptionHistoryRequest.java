/*
 * Builds a paged request for the prescription history, with an optional upper id bound and a sort
 * direction that the request keeps for later reading.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetPrescriptionHistoryRequest extends BaseAppRequest
{
    private static final String MAX_PRESCRIPTION_ID = "maxPrescriptionId";
    /**
     * Sort values sent as "sort"; the constructor accepts any int, not only these two.
     */
    public static final int SORT_UP = 0;
    public static final int SORT_DOWN = 1;
    private int mSort;

    public GetPrescriptionHistoryRequest(int page, int count, Long maxId, int sort)
    {
        this.setmMethod(1);

        addIntValue("page", page);
        addIntValue("count", count);
        // Without a maxId the "maxPrescriptionId" key is left out entirely.
        if (maxId != null)
        {
            addLongValue(MAX_PRESCRIPTION_ID, maxId);
        }
        mSort = sort;
        addIntValue("sort", mSort);
    }

    /**
     * Returns the sort value stored at construction.
     */
    public int getSort()
    {
        return mSort;
    }
}
