/*
 * Stores the command and runs the subclass parse, turning any exception into isError instead of
 * throwing.
 */
package gz.calrovia.ble.old;

public abstract class CmdParserBase {
	public String cmd = "";
	
	public String cmdWord = "";
	public boolean isError = false;
	protected void init(String cmd) {
		this.cmd = cmd;
		
		try {
			parse(cmd);
		} catch (Exception e) {
			
			isError = true;
		}
	}

	protected abstract void parse(String cmd);
}
