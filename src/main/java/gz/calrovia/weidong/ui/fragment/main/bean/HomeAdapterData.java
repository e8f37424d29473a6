/*
 * Base for every item in the home list: subclasses supply a fixed view type code through getType
 * and a position through index, and compareTo orders items by that index ascending. The constants
 * give the index value for each section, and the 0x64 group sorts after the 0x1 to 0x6 group.
 * toJson turns an item into a JSON string with Gson.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.calrovia.logger.Logger;

/**
 * Description : 首页Adapter数据
 */
public abstract class HomeAdapterData implements AdapterDataIndex,AdapterDataType,Comparable<AdapterDataIndex> {

    /** 未赋值 */
    public final static int INDEX_UNDEFINED             = 0x0;
    /** 顶部数据 */
    public final static int INDEX_STATUS                = 0x1;
    /** 1. Hai数据 2. Hai动画 */
    public final static int INDEX_HAI                   = 0x2;
    /** 知识库 */
    public final static int INDEX_TIPS                  = 0x3;
    /** 健康状态数据 */
    public final static int INDEX_HEALTH_DATA           = 0x4;
    /** 步数数据 */
    public final static int INDEX_STEP                  = 0x5;
    /** 数据块数据 */
    public final static int INDEX_DATA_BLOCK            = 0x6;
    /** 数据块排序 */
    public final static int INDEX_DATA_BLOCK_SORT       = 0x64;
    /** 表单习惯（神经反射区） */
    public final static int INDEX_FORM_HABIT            = 0x65;
    /** 好物推荐*/
    public final static int INDEX_GOOD_RECOMMEND        = 0x66;
    /** 健康攻略头部（可不处理排序） */
    public final static int INDEX_HEALTH_STRATEGY_HEADER= 0x67;
    /** 健康攻略 */
    public final static int INDEX_HEALTH_STRATEGY       = 0x68;


    @Override
    public int compareTo(@NonNull AdapterDataIndex another) {
        if (this.index() == another.index()) {
            return 0;
        }
        return this.index() > another.index() ? 1 : -1;
    }

    /** 序列化数据 */
    public String toJson(Object obj){
        String jsonString = null;
        try{
            Gson gson=new Gson();//转换成json 数据
            jsonString = gson.toJson(obj);

        }catch(Exception e){
            Logger.error("首页数据解析错误");
        }
        return jsonString;
    }

    /**
     * Gson takes the class from the object passed in, so all fields of the runtime subclass are
     * written.
     */
    public String toJson(){
        return toJson(this);
    }
}
