/*
 * Base class for business-layer requests. Its constructor sets the method code to 1 and adds the
 * shared CommonParams fields. It also holds a process-wide language override, which CommonParams
 * reads for the "language" field.
 */
package com.calrovia.businesslogic.base.protocol;

/**
 * Description:业务层基础接口
 */
 public class BaseBusinessLogicRequest extends BaseLSRequest {

    /**
     * Shared by all requests. A null value makes CommonParams fall back to the default locale's
     * language.
     */
    private static String sAppLanguages;

    public static void setAppLanguages(String appLanguages) {
        sAppLanguages = appLanguages;
    }

    public static String getAppLanguages() {
        return sAppLanguages;
    }

    /**
     * Common parameters are captured at construction, so setAppLanguages must run before a request
     * is built for the change to show in that request.
     */
    public BaseBusinessLogicRequest() {
        setmMethod(1);
        addCommonParameter();
    }

    @Override
    protected String requestName() {
        // Uses the runtime subclass's simple name, so a subclass named FooRequest reports
        // "FooRequest".
        return getClass().getSimpleName();
    }

    protected void addCommonParameter() {
        CommonParams.addCommonParams(BaseBusinessLogicRequest.this);
    }

    protected void addCommonParam(String key, String value) {
        addUrlParams(value,key);
    }
}
