/*
 * Builds a banner request that carries the position as an integer parameter.
 */
package com.calrovia.component.groupmanager.protocol;

import com.calrovia.commonlogic.config.AppConfig;

public class GetGroupBannerRequest extends BaseGroupRequest {

    private String POSITION = "position";

    public GetGroupBannerRequest(int position) {
        setmMethod(1);
        addIntValue(POSITION, position);
    }

    @Override
    public String getUrl() {
        // In the developer environment a fixed development endpoint replaces the inherited URL;
        // otherwise the base class supplies it.
        if (AppConfig.isDeveloperEnvironment) {
            return "http://203.0.113.1:8080/MyMavenTest/banner_service/getBanners";
        }
        return super.getUrl();
    }
}
