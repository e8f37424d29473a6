/*
 * Packs sex, age, maximum heart rate and program type as four int values, with the heart rate sent
 * under the key maxHeartrate.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class JoinProgramRequest extends BaseAppRequest {
    public JoinProgramRequest(int sex, int age, int maxHeartRate, int programType) {
        super();
        setmMethod(1);

        addValue("sex", sex);
        addValue("age", age);
        addValue("maxHeartrate", maxHeartRate);
        addValue("programType", programType);
    }
}
