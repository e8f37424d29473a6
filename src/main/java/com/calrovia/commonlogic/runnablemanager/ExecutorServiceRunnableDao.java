package com.calrovia.commonlogic.runnablemanager;

/** 
 * 抽象业务逻辑基类.
 */
public abstract class ExecutorServiceRunnableDao extends ExecutorServiceRunnableBase 
{
}
