/*
 * Holds the seven resource slots of the Old2New feature, one public field per slot: banner, popup,
 * floating window, tips, red dots and icon. Every slot type carries the same four strings: a
 * picture URL, text, a resource key and a jump URL.
 */
package gz.calrovia.weidong.logic.old2new.bean;

import java.io.Serializable;

/**
 * desc 老配新资源位
 **/
public class Old2NewResource implements Serializable{
    public DeviceBanner device_banner;   //banner
    public DeviceRedDot device_red_dot;   //设备页红点
    public HomePopup home_popup;   //首页弹窗
    public HomeSuspensionWindow home_suspension_window;  //首页悬浮窗
    public HomeTips home_tips;   //首页信息图标
    public MyRedDot my_red_dot;   //我的页面红点
    public PersonalIcon personal_icon;   //个人主页中的信息入口icon

    /**
     * The slot classes are non-static inner classes, so each instance holds a reference to its
     * enclosing Old2NewResource. Serializing one also serializes that outer object, and creating
     * one needs an outer instance.
     */
    public class DeviceBanner implements Serializable{
        /**
         * The fields are plain public strings with no defaults, so any unset one stays null.
         */
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class DeviceRedDot implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class HomePopup implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class HomeSuspensionWindow implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class HomeTips implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class MyRedDot implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }

    public class PersonalIcon implements Serializable{
        public String picUrl;
        public String resourceText;
        public String resourceKey;
        public String jumpUrl;
    }
}
