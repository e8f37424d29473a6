package gz.calrovia.pedometer.ui.mine;

import gz.calrovia.pedometer.ui.view.wheel.OnWheelChangedListener;

/** The wheel's change listener (OnWheelChangedListener) under the name the profile screen imports. */
public interface WheelChangeListener extends OnWheelChangedListener {
}
