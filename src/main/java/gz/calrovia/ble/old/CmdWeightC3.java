/*
 * Decodes a C3 weight packet from a hex string into public fields. Weight (bytes 1–4), Hz5 (9–12)
 * and Hz50 (13–16) each use one exponent byte and a 3-byte mantissa, scaled by a power of ten and
 * rounded to two decimals. Bytes 5–8 hold a UTC time shifted by 8 hours, and bytes 17 and 18 hold
 * UserNo and Status. Any exception sets IsError.
 */
package gz.calrovia.ble.old;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CmdWeightC3
{
	private String msg = null;
	
	public String CMD = "";	
	public double Weight = 0;	
	public Date MeasurementDate = null;		
	public int UserNo = 0;
	public int Status = 0;
	public double Hz5;
	public double Hz50;	
	/**
	 * US symbols make the decimal separator ".", so the formatted text can be read back with
	 * Double.parseDouble.
	 */
	DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));   
	
	public String UTC = "";
	public boolean IsError = false;
	
	public CmdWeightC3(String msg){
		try {			
			this.msg = msg;									
			//数据包CMD	
			this.CMD = OldDataTools.getByteHexCode(this.msg, 0, 0).toLowerCase();
			int k = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 1, 1),16); 
			// Subtracting 256 turns the exponent byte into a negative power. Byte FE gives -2, so
			// a mantissa of 6550 gives a weight of 65.5.
			k = k-256;
			float m = (float)OldDataTools.HexWeightStringToBinary(OldDataTools.getByteHexCode(this.msg, 2, 4).toLowerCase());;
			this.Weight =  m*Math.pow(10, k);  
			// Formats to two decimals and parses back to round the value.
			this.Weight = Double.parseDouble(df.format(this.Weight));
			
			//UTC时间 偏移八个小时
			this.UTC = OldDataTools.getByteHexCode(this.msg, 5, 8);
			Date d = OldDataTools.parseUTCCode(this.UTC, false);  
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.HOUR_OF_DAY, 8);
			c.add(Calendar.MINUTE, 0);
			this.MeasurementDate = c.getTime();
			
			k = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 9, 9),16);
			k = k-256;
			double hz5Mantissa =OldDataTools.HexWeightStringToBinary(OldDataTools.getByteHexCode(this.msg, 10, 12).toLowerCase()); 
			this.Hz5 =  hz5Mantissa*Math.pow(10, k);
			this.Hz5 = Double.parseDouble(df.format(this.Hz5));
			
			k = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 13, 13),16); 
			k = k-256;
			double hz50Mantissa = OldDataTools.HexWeightStringToBinary(OldDataTools.getByteHexCode(this.msg, 14, 16).toLowerCase());
			this.Hz50 =  hz50Mantissa*Math.pow(10, k);
			this.Hz50 = Double.parseDouble(df.format(this.Hz50));
			
		    this.UserNo =Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 17, 17),16);
		    this.Status =Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 18, 18).toLowerCase(),16);
			
		} catch (Exception e) {
			// Unlike CmdPedometerCE, this prints no stack trace, so only IsError shows the
			// failure.
			this.IsError = true;
		}
	}	
}
