package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** How the title bar changes colour while the page scrolls: from the start colour to finalColor over scrollDistance (dp); dark: dark status bar icons. */
public class JsTransition extends JsEntity {
    private JsColor finalColor;
    private double scrollDistance;
    private boolean dark;
    private int startColor;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public JsColor getFinalColor() {
        return finalColor;
    }

    public void setFinalColor(JsColor finalColor) {
        this.finalColor = finalColor;
    }

    public double getScrollDistance() {
        return scrollDistance;
    }

    public void setScrollDistance(double scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
