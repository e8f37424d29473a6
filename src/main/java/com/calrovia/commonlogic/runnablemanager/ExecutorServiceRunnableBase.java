/*
 * Base for queued tasks: its name is the concrete class's simple name, and toString combines that
 * name with Object's default text.
 */
package com.calrovia.commonlogic.runnablemanager;

public abstract class ExecutorServiceRunnableBase implements Runnable
{
	public String getName()
	{
		String result = this.getClass().getSimpleName();

		return result;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sbBuilder = new StringBuilder();

		sbBuilder.append("name=").append(this.getName());
		sbBuilder.append(", super=").append(super.toString());

		return sbBuilder.toString();
	}
}
