package gz.calrovia.weidong.logic.user.database.module;

/**
 * The profile values as shown to the user for confirmation after registering: sex, birthday,
 * height and weight, each as its displayed text.
 */
public class UserConfirmInfo {
    private String confirmSex;
    private String confirmBirthday;
    private String confirmHeight;
    private String confirmWeight;

    public void setConfirmSex(String confirmSex) {
        this.confirmSex = confirmSex;
    }

    public void setConfirmBirthday(String confirmBirthday) {
        this.confirmBirthday = confirmBirthday;
    }

    public void setConfirmHeight(String confirmHeight) {
        this.confirmHeight = confirmHeight;
    }

    public void setConfirmWeight(String confirmWeight) {
        this.confirmWeight = confirmWeight;
    }

    public String getConfirmSex() {
        return confirmSex;
    }

    public String getConfirmBirthday() {
        return confirmBirthday;
    }

    public String getConfirmHeight() {
        return confirmHeight;
    }

    public String getConfirmWeight() {
        return confirmWeight;
    }
}
