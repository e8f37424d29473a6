package gz.calrovia.weidong.logic.dataauth.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

/**
 * One data authorisation of the user, an entry of the GetAuthInfoResponse "data" list. Callers
 * only count the entries (the Mine tab shows its data-auth item when there is one).
 */
public class DataAuthInfo extends BaseBean {
}
