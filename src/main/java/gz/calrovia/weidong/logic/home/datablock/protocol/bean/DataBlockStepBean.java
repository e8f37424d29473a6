/*
 * Holds a set of step-related figures and saves or restores them through CacheUtils, using the
 * logged-in user's id as the key argument. Values arrive through the setters. toCache writes the
 * whole bean. loadCache reads a stored bean back and copies it into this instance. Callers must
 * check loadCache's return value: on a miss it returns null and leaves this instance untouched.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.ui.fragment.main.bean.AdapterDataCache;
import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;

public class DataBlockStepBean implements AdapterDataCache<DataBlockStepBean>, Serializable{
    /**
     * Fixed at 1 so that Java serialization treats instances as the same class version even after
     * fields are added or removed; changing it makes beans serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * No field has an initializer, so a new bean holds null for detailUrl and zero for every
     * number until a setter or loadCache fills it.
     */
    String detailUrl;
    int step;
    int lastStep;
    int rise;
    int value;
    int targetType;
    double targetValue;
    int combo;
    int targetState;
    int activeStep;
    int mobileStep;
    double calories;
    double distance;
    double calorieBananas;
    double calorieFat;
    double distanceGround;
    double distanceCarbon;
    int standTime;
    int lengthUnit;


    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getLastStep() {
        return lastStep;
    }

    public void setLastStep(int lastStep) {
        this.lastStep = lastStep;
    }

    public int getRise() {
        return rise;
    }

    public void setRise(int rise) {
        this.rise = rise;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public int getTargetState() {
        return targetState;
    }

    public void setTargetState(int targetState) {
        this.targetState = targetState;
    }

    public int getActiveStep() {
        return activeStep;
    }

    public void setActiveStep(int activeStep) {
        this.activeStep = activeStep;
    }

    public int getMobileStep() {
        return mobileStep;
    }

    public void setMobileStep(int mobileStep) {
        this.mobileStep = mobileStep;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorieBananas() {
        return calorieBananas;
    }

    public void setCalorieBananas(double calorieBananas) {
        this.calorieBananas = calorieBananas;
    }

    public double getCalorieFat() {
        return calorieFat;
    }

    public void setCalorieFat(double calorieFat) {
        this.calorieFat = calorieFat;
    }

    public double getDistanceGround() {
        return distanceGround;
    }

    public void setDistanceGround(double distanceGround) {
        this.distanceGround = distanceGround;
    }

    public double getDistanceCarbon() {
        return distanceCarbon;
    }

    public void setDistanceCarbon(double distanceCarbon) {
        this.distanceCarbon = distanceCarbon;
    }

    public int getStandTime() {
        return standTime;
    }

    public void setStandTime(int standTime) {
        this.standTime = standTime;
    }

    public int getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    @Override
    public boolean toCache() {
        // Stores this object with the current login user id as the key argument and passes
        // CacheUtils' boolean result straight back to the caller.
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    @Override
    public DataBlockStepBean loadCache() {
        // Looks the bean up by class and the current login user id, which is the same id argument
        // that toCache uses.
        DataBlockStepBean  bean = CacheUtils.getObject(DataBlockStepBean.class, UserManager.getInstance().getLoginUserId());
        if (bean != null) {
            // Each of the nineteen fields is copied one by one into this instance instead of
            // handing back the loaded object. A field added to the class must also get a line
            // here, or it keeps its pre-load value after a cache hit.
            detailUrl = bean.detailUrl;
            step = bean.step;
            lastStep = bean.lastStep;
            rise =bean.rise;
            value =  bean.value;
            targetType = bean.targetType;
            targetValue = bean.targetValue;
            combo = bean.combo;
            targetState = bean.targetState;
            activeStep = bean.activeStep;
            mobileStep = bean.mobileStep;
            calories = bean.calories;
            distance = bean.distance;
            calorieBananas = bean.calorieBananas;
            calorieFat = bean.calorieFat;
            distanceGround = bean.distanceGround;
            distanceCarbon = bean.distanceCarbon;
            standTime = bean.standTime;
            lengthUnit = bean.lengthUnit;
            Logger.infoJoined("读取缓存成功");
            // Returns this, not the loaded bean, so a caller already holding this instance sees
            // the restored values.
            return this;
        } else {
            Logger.infoJoined("读取缓存失败");
            // On a miss no field is changed and null signals the failure, so callers cannot treat
            // the result as always non-null.
            return null;
        }
    }



}
