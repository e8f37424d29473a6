/*
 * Carries a single portraitName parameter, passed as given, and sets method 0 like the other
 * requests here.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class RecordUserClickPortraitNameRequest extends BaseAppRequest {

    public RecordUserClickPortraitNameRequest(String portraitName){
        setmMethod(0);
        addStringValue("portraitName", portraitName);
    }
}
