/*
 * Produces request ids by pre-incrementing a counter that starts at 1 and reducing it modulo
 * 100000. The first id is 2, and a count of 100000 gives 0, so ids repeat after that.
 */
package com.calrovia.commonlogic.protocolmanager;

public class RequestIdGenerator {
    
    static final int MOD = 100000;
    
    protected int mIdCount;
    
    public RequestIdGenerator()
    {
        this.mIdCount = 1;
    }
    
    public int generateRequestId()
    {
        int requestId = (++mIdCount) % MOD;
        return requestId;
    }
}
