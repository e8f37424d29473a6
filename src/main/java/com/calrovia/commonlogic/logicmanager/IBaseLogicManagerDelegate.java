package com.calrovia.commonlogic.logicmanager;

/**
 * 定义LogicManager的基类，用于在LogicManager的Impl中声明使用一个Delegate。
 */
public interface IBaseLogicManagerDelegate {
}
