/*
 * Stateless helpers that analyse a history stack of ConnectionEvent records, whose top is the last
 * one added. Most first map the events to a parallel stack of ConnectionState values via
 * getActionStack. They then count occurrences, measure the run of equal states at the top, or
 * slice off the events that follow the latest record of a given state. checkConnectionUnstable
 * chains that slicing across several states before summing connection durations, and
 * getExceptionCategoryCode separately maps exception codes to categories.
 */
package com.calrovia.ble.business.detect.common;

import com.calrovia.ble.bean.constant.TimePeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 异常检查工具类
 */
public class ExceptionDetectUtils {
    /**
     * 检查BluetoothGattAction对象是否合法
     */
    public static boolean checkBluetoothGattAction(ConnectionEvent bluetoothGattAction) {

        // Valid means the event exists and has both a state and a MAC address; other fields are
        // not checked.
        if (bluetoothGattAction == null)
            return false;

        return bluetoothGattAction.getActionType() != null
                && bluetoothGattAction.getMacAddress() != null;

    }

    /**
     * 获取连接时间间隔
     */
    public static TimePeriod getConnectTimePeriod(long connectTime) {

        TimePeriod result = TimePeriod.UNKNOWN;

        // A zero timestamp means not recorded and yields UNKNOWN.
        if (connectTime == 0) {
            return result;
        }

        long timeInterval = System.currentTimeMillis() - connectTime;

        // Elapsed milliseconds are truncated to whole seconds. For example, a request 90,500 ms
        // ago gives 90 and lands in PERIOD_120, while a timestamp in the future gives a negative
        // value that matches no branch and stays UNKNOWN.
        int seconds = (int) (timeInterval / 1000);

        if (seconds >= 0 && seconds <= 5) {
            result = TimePeriod.PERIOD_5;
        } else if (seconds > 5 && seconds <= 60) {
            result = TimePeriod.PERIOD_60;
        } else if (seconds > 60 && seconds <= 120) {
            result = TimePeriod.PERIOD_120;
        } else if (seconds > 120 && seconds <= 300) {
            result = TimePeriod.PERIOD_300;
        } else if (seconds > 300 && seconds < 600) {
            result = TimePeriod.PERIOD_600;
        } else if (seconds >= 600) {
            result = TimePeriod.PERIOD_MAX;
        }

        return result;

    }

    /**
     * 获取最后一次出现连接事件类型的连接事件记录列表
     *
     * @param target 指定的连接事件类型
     * @param stack  全部的事件记录列表
     * @return 获取目标连接事件类型的上一次记录对应的列表
     */
    public static Stack<ConnectionEvent> getTargetStackWithIndex(
            ConnectionState target, Stack<ConnectionEvent> stack) {

        Stack<ConnectionState> actionStack = getActionStack(stack);

        if (actionStack == null || actionStack.size() == 0 || target == null)

            return null;

        // Stack.search counts 1-based from the top: 1 means the target is the newest entry, and -1
        // means it is absent.
        int index = actionStack.search(target);

        int totalSize = stack.size();

        // 目标为最后一条记录,其后无记录
        if (index == 1) {

            return null;

            // 不存在目标类型,返回全部记录
        } else if (index == -1) {

            // The caller's own stack is returned, not a copy.
            return stack;
        }

        Stack<ConnectionEvent> resultStack = new Stack<ConnectionEvent>();

        // Copies the newest index entries, starting with the latest target. For example, states
        // [A, S, B, C] with target S give index 3 and copy [S, B, C], and the removal below leaves
        // [B, C].
        for (int i = 0; i < index; i++) {

            resultStack.add(i, stack.get(totalSize - index + i));
        }

        // Drops the target itself, which sits at position 0, so only the events after it remain.
        resultStack.remove(resultStack.firstElement());

        return resultStack;

    }

    /**
     * 判断目标ActionType是否连续出现{@code count}次
     *
     * @param target
     * @param stack
     * @param count
     * @return
     */
    public static boolean isConsecutiveAppeared(ConnectionState target,
                                                Stack<ConnectionEvent> stack, int count) {

        Stack<ConnectionState> actionStack = getActionStack(stack);

        if (actionStack == null || actionStack.size() == 0)
            return false;

        // True only if the count newest entries all equal target. A total of one occurrence is
        // always false, even for count 1, and a count above the total is false, which also keeps
        // the pops below within the stack.
        int times = getAppearedTimesFromActionStack(target, actionStack);

        // 只出现过一次,返回false
        if (times == 1)
            return false;

        // 出现频次小于比较值,返回false
        if (times < count)
            return false;

        // Works on a copy because the loop pops entries.
        Stack<ConnectionState> temp = new Stack<ConnectionState>();

        temp.addAll(0, actionStack);

        Object lastObj = temp.peek();

        if ((ConnectionState) lastObj != target)
            return false;

        int currentCount = 0;

        // With count 0 or less the loop is skipped, and the result is true whenever target is on
        // top and seen at least twice.
        for (int i = 0; i < count; i++) {

            ConnectionState obj = temp.pop();

            if (obj == target)
                currentCount++;

        }

        return currentCount == count;
    }

    /**
     * 从ActionStack中获取特定ActionType的次数
     *
     * @param target
     * @param actionStack
     * @return
     */
    public static int getAppearedTimesFromActionStack(ConnectionState target,
                                                      Stack<ConnectionState> actionStack) {

        // indexOf and lastIndexOf short-cut the absent and single cases; otherwise every entry is
        // compared by identity and counted.
        int index = actionStack.indexOf(target);

        int lastIndex = actionStack.lastIndexOf(target);

        if (index == -1 || lastIndex == -1)
            return 0;

        // 只出现过一次,返回1
        if (index == lastIndex)
            return 1;

        int count = 0;

        for (ConnectionState obj : actionStack) {

            if (target == obj)
                count++;

        }

        return count;

    }

    /**
     * 获取特定连接事件类型在记录中的出现次数
     */
    public static int getAppearedTimes(ConnectionState target, Stack<ConnectionEvent> stack) {

        // 先将BluetoothGattAction集合转换为ActionType集合
        Stack<ConnectionState> actionStack = getActionStack(stack);

        // The converted stack is null for null or empty input, so this guard returns 0 before that
        // stack is used.
        if (stack == null || stack.size() == 0) {
            return 0;
        }

        return getAppearedTimesFromActionStack(target, actionStack);

    }

    /**
     * 从BluetoothGattAction列表获取ActionType列表
     *
     * @param stack
     * @return
     */
    public static Stack<ConnectionState> getActionStack(Stack<ConnectionEvent> stack) {

        // Null or empty input yields null, not an empty stack, so callers must test for null.
        if (stack == null || stack.size() == 0)
            return null;

        // 转换为ActionType集合
        Stack<ConnectionState> actionStack = new Stack<ConnectionState>();

        // States keep the order of the events, with index 0 as the bottom; each event must be
        // non-null.
        for (int i = 0; i < stack.size(); i++) {

            actionStack.add(i, stack.get(i).getActionType());
        }

        return actionStack;

    }

    /**
     * 将ActionType列表转换为字符串列表
     *
     * @param stack
     * @return
     */
    public static Stack<String> getActionStringValueStack(Stack<ConnectionEvent> stack) {

        if (stack == null || stack.size() == 0) {
            return null;
        }

        Stack<String> actionValues = new Stack<String>();

        for (int i = 0; i < stack.size(); i++) {

            // Each event needs a non-null state, since its code is turned into a hex string.
            actionValues.add(i, stack.get(i).getActionType().getActionStringValue());
        }

        return actionValues;

    }

    /**
     * 检查最后一条连接事件记录是否连续出现至少2次
     */
    public static ConnectionEvent checkConsecutiveAppeared(Stack<ConnectionEvent> stack) {

        Stack<ConnectionState> temp = getActionStack(stack);

        if (temp == null || temp.size() == 0) {
            return null;
        }

        // 获取最后一个记录
        ConnectionEvent last = stack.peek();

        // A state seen only once anywhere cannot form a run, so null is returned and the repeat
        // count is left unchanged.
        int times = getAppearedTimesFromActionStack(last.getActionType(), temp);

        if (times == 1) {
            return null;
        }

        Stack<ConnectionState> stringStack = new Stack<ConnectionState>();
        stringStack.addAll(0, temp);

        int size = stringStack.size();

        Object lastObj = stringStack.peek();

        if ((ConnectionState) lastObj != last.getActionType())
            return null;

        int count = 0;

        // Pops from the newest entry down and stops at the first different state, so count is the
        // length of the run at the top. For example, [A, B, B, B] gives 3, while [B, A, B] passes
        // the check above with two Bs yet gives 1.
        for (int i = 0; i < size; i++) {

            ConnectionState obj = stringStack.pop();

            if (obj == last.getActionType()) {
                count++;
            } else {

                if (obj != last.getActionType()) {
                    break;
                }
            }

        }

        // The newest event is modified in place before the threshold test.
        last.setAppearedTimes(count);

        return count < 2 ? null : last;
    }

    /**
     * 检查连接性能是否不稳定
     */
    public static boolean checkConnectionUnstable(Stack<ConnectionEvent> stack) {

        // Each step keeps only the events after the latest record of one state: after the last
        // success, then after the last restart, restart with code, close, and close with code. An
        // absent state keeps the window unchanged, and a state on top empties it, ending with
        // false.
        Stack<ConnectionEvent> stack_0 = getTargetStackWithIndex(ConnectionState.CONNECTION_SUCCESS,
                stack);

        if (stack_0 == null || stack_0.size() == 0) {
            return false;
        }

        Stack<ConnectionEvent> stack_1 = getTargetStackWithIndex(ConnectionState.RESTART_BLUETOOTH,
                stack_0);

        if (stack_1 == null || stack_1.size() == 0) {
            return false;
        }

        Stack<ConnectionEvent> stack_2 = getTargetStackWithIndex(ConnectionState.RESTART_BLUETOOTH_WITH_CODE, stack_1);

        if (stack_2 == null || stack_2.size() == 0) {
            return false;
        }

        Stack<ConnectionEvent> stack_3 = getTargetStackWithIndex(ConnectionState.CLOSE_BLUETOOTH, stack_2);

        if (stack_3 == null || stack_3.size() == 0) {
            return false;
        }

        Stack<ConnectionEvent> stack_4 = getTargetStackWithIndex(ConnectionState.CLOSE_BLUETOOTH_WITH_CODE, stack_3);

        if (stack_4 == null || stack_4.size() == 0) {
            return false;
        }

        // At least five events must remain after all the cuts.
        if (stack_4.size() < 5)
            return false;

        int size = stack_4.size();

        List<ConnectionEvent> resultStack = new ArrayList<ConnectionEvent>();

        for (int i = 0; i < size; i++) {

            ConnectionEvent event = stack_4.get(i);

            // Only error, service-discovery failure, instant disconnect and short disconnect
            // events contribute durations.
            if (isConnectionUnstableType(event.getActionType())) {

                resultStack.add(event);
            }
        }

        // 获取总时间间隔
        int timeInterval = getConnectionTimeCount(resultStack);

        // Unstable when those durations total at most 600 seconds. With five or more remaining
        // events of other states the total is 0, and the result is true.
        return timeInterval <= 600;

    }

    /**
     * 检查连续事件是否超过最大上限值
     */
    public static boolean checkMaxConsecutiveActionCount(ConnectionState type, int count, int maxValueCount) {

        // 以下连接事件统一处理
        if (ConnectionState.CONNECTION_BLOCKING == type
                || ConnectionState.CONNECTION_TIMEOUTS == type
                || ConnectionState.CONNECTION_ERROR == type
                || ConnectionState.INSTANT_DISCONNECT == type
                || ConnectionState.DISCOVER_SERVICE_FAILURE == type
                || ConnectionState.SHORT_DISCONNECT == type) {

            // The comparison is strictly greater: count 3 with maximum 3 is false, and count 4 is
            // true. Every other state is false regardless of count.
            return count > maxValueCount;
        }

        return false;

    }

    /**
     * 判断连接失败类型是否判定为连接不稳定
     */
    private static boolean isConnectionUnstableType(ConnectionState actionType) {
        if (actionType == null)
            return false;
        return actionType == ConnectionState.CONNECTION_ERROR
                || actionType == ConnectionState.DISCOVER_SERVICE_FAILURE
                || actionType == ConnectionState.INSTANT_DISCONNECT
                || actionType == ConnectionState.SHORT_DISCONNECT;
    }


    /**
     * 获取指定连接事件记录列表的连接总时长
     */
    private static int getConnectionTimeCount(List<ConnectionEvent> stack) {

        if (stack == null || stack.size() == 0) {
            return 0;
        }

        int result = 0;

        for (ConnectionEvent item : stack) {

            long start = item.getConnectRequestTime();
            long end = item.getDisconnectTime();

            // Each duration is truncated to whole seconds. For example, a request at 1,000 ms and
            // a disconnect at 4,500 ms adds 3, while a missing disconnect time of 0 gives a
            // negative value that is skipped.
            int timeInterval = (int) ((end - start) / 1000);

            if (timeInterval > 0) {

                result += timeInterval;
            }

        }

        return result;

    }

    /**
     * 判断所属分类CategoryCode
     */
    public static ExceptionCategoryCode getExceptionCategoryCode(int exceptionCode) {

        // The code is compared with each ExceptionCode's value in turn; anything unmatched falls
        // into BLUETOOTH_EXCEPTION.
        if (ExceptionCode.GATT_RESOURCE_BLOCKING.getCodeValue() == exceptionCode) {

            return ExceptionCategoryCode.BLUETOOTH_UNAVAILIABLE;
        }
        // 频繁断开连接异常
        else if (ExceptionCode.FREQUENTLY_DISCONNECTED.getCodeValue() == exceptionCode) {
            return ExceptionCategoryCode.FREQUENTLY_DISCONNECT_EXCEPTION;
        }
        // 连接失败异常
        else if (ExceptionCode.CONNECT_FAILURE_WITH_SCAN_RESULT.getCodeValue() == exceptionCode ||
                ExceptionCode.CONNECT_FAILURE_WITHOUT_SCAN_RESULT.getCodeValue() == exceptionCode ||
                ExceptionCode.CONNECT_FAILURE.getCodeValue() == exceptionCode
        ) {

            return ExceptionCategoryCode.CONNECT_EXCEPTION;
        }
        // 异常断开连接异常
        else if (ExceptionCode.ABNORMAL_DISCONNECTED.getCodeValue() == exceptionCode) {

            return ExceptionCategoryCode.ABNORMAL_DISCONNECT_EXCEPTION;

        } else {

            return ExceptionCategoryCode.BLUETOOTH_EXCEPTION;
        }

    }
}
