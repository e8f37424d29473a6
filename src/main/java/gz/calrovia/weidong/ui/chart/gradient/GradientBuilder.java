/*
 * Builds hard-edged colour stops for chart gradients that shade a value span by zone. Each public
 * builder loads colours from the application's resources and finds which zone edges fall between
 * the start and end values. fillStops then turns the per-band colours and end offsets into paired
 * stops scaled to 0..1 and writes the flipped result into a caller-supplied GradientStops. The
 * heart builder has its own fallback that lays out fixed zones directly when its computation
 * throws. Results reach the caller only through the GradientStops argument; no static state is
 * kept.
 */
package gz.calrovia.weidong.ui.chart.gradient;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class GradientBuilder
{
	/**
	 * Parallel arrays where colors[k] is drawn at positions[k]; the builders set both with the
	 * same length, and the setters keep the given array references.
	 */
	public static class GradientStops
	{
		private int[] colors;
		private float[] positions;

		public void setColors(int[] colors)
		{
			this.colors = colors;
		}

		public int[] getColors()
		{
			return colors;
		}

		public void setPositions(float[] positions)
		{
			this.positions = positions;
		}

		public float[] getPositions()
		{
			return positions;
		}
	}
	
	/**
	 * Turns colour bands and their end offsets into hard-edged gradient stops,
	 * doubling each colour so it spans its band, then flips the result.
	 */
	private static void fillStops(ArrayList<Integer> colorStopList,LinkedList<Float> offsetList,GradientBuilder.GradientStops gradientStops)
	{
		// Each band becomes two stops of one colour, its start and its end, so the arrays are
		// twice the band count; offsetList must be non-empty, since getLast throws on an empty
		// list, and as long as colorStopList.
		int[] iColors = new int[colorStopList.size()*2];
		// Offsets are measured from the span's start, so dividing by the last one scales every
		// band end into 0..1; a last offset of zero gives non-finite positions.
		float fMaxOffset = offsetList.getLast().floatValue();
		float[] fPositions = new float[iColors.length];
		float fPrevious = 0f;
		// Each band ends 0.01 before the next band starts, leaving a narrow blend between
		// neighbouring colours rather than a long fade.
		float fStep = 0.01f;
		for (int i = 0; i < offsetList.size(); i++)
		{
			float fItem = offsetList.get(i).floatValue();
			
			iColors[i*2] = colorStopList.get(i).intValue();
			fPositions[i*2] = fPrevious;
			iColors[i*2+1] = colorStopList.get(i).intValue();
			// Example: offsets 40 and 60 with colours A and B give A at 0 and 0.6567, then B at
			// 0.6667 and 0.99.
			fPositions[i*2+1] = (fItem / fMaxOffset)-fStep;
			
			fPrevious = fPositions[i*2+1]+fStep;
		}
		// The last band would end at 0.99, so its end is forced to 1.0 to fill the gradient.
		fPositions[fPositions.length-1] = 1.0f;
		
		ArrayList<Integer> colorList = new ArrayList<Integer>();
		for (int i = 0; i < iColors.length; i++)
			colorList.add(iColors[i]);
		// Reversing the colours, and mapping each position p to 1-p before reversing, flips the
		// gradient end to end while keeping positions ascending; the example above becomes B at 0
		// and 0.3333, A at 0.3433 and 1.
		Collections.reverse(colorList);
		
		ArrayList<Float> offsetListTmp = new ArrayList<Float>();
		for (int i = 0; i < fPositions.length; i++)
			offsetListTmp.add(1-fPositions[i]);
		Collections.reverse(offsetListTmp);
		
		// Boxed values are copied into the primitive arrays that GradientStops holds.
		int[] aryColor = new int[colorList.size()];

		for (int i = 0; i < colorList.size(); i++)
			aryColor[i] = colorList.get(i);
		
		float[] aryIndex = new float[offsetListTmp.size()];
		for (int i = 0; i < offsetListTmp.size(); i++)
			aryIndex[i] = offsetListTmp.get(i);
			
		gradientStops.setColors(aryColor);
		gradientStops.setPositions(aryIndex);
	}
	
	/**
	 * Shades fStart..fEnd with three bands split at fRangeStart and fRangeEnd inside fixed limits
	 * 40 and 220; the search assumes these four edges ascend. Example: range 100..150, start 60,
	 * end 120 gives offsets 40 and 60 with the first and middle colours, which fillStops turns
	 * into the middle colour up to 0.3333 and the first colour from 0.3433.
	 */
	public static void buildRangeGradient(float fRangeStart,float fRangeEnd,float fStart,float fEnd,GradientBuilder.GradientStops gradientStops)
	{
		int iLight = CalroviaApplication.getInstance().getResources().getColor(R.color.sleep_divider_color);
		int iCenter = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
		int iDark = CalroviaApplication.getInstance().getResources().getColor(R.color.sleep_divider_color);
		int[] colors = new int[] { iLight, iCenter, iDark};
		// Band k runs from range[k] to range[k+1] and takes colors[k], so range has one more entry
		// than colors.
		float[] range = new float[] {40,fRangeStart,fRangeEnd,220};
		
		LinkedList<Float> offsetList = new LinkedList<Float>();
		float fMin;
		fMin = fStart;
		// Starts below the lower limit are raised to 40, so every offset is measured from 40 or
		// above.
		if (fMin <= range[0])
			fMin = range[0];
		// These defaults hold when no edge lies above the value: iMin is the last band and iMax is
		// the last edge index, one past the colour array.
		int iMin=range.length - 2, iMax=range.length - 1;
		// Finds the band holding fMin as the first i whose right edge range[i+1] exceeds it; at
		// the last index the edge tested is range[i] itself.
		for (int i=0; i < range.length; i++)
		{
			int iNext = i + 1;
			float fRight = range[i];
			if (iNext < range.length)
				fRight = range[iNext];
			if (fRight > fMin)
			{
				iMin = i;
				break;
			}
		}
		// Same search for fEnd, which is not clamped, so iMax is the band holding the end value.
		for (int i=0; i < range.length; i++)
		{
			int iNext = i + 1;
			float fRight = range[i];
			if (iNext < range.length)
				fRight = range[iNext];
			if (fRight > fEnd)
			{
				iMax = i;
				break;
			}
		}
		ArrayList<Integer> colorStopList = new ArrayList<Integer>();
		// Adds the end edge of each full band from the start band up to the one before iMax,
		// relative to fMin, with that band's colour.
		for (int i = iMin + 1; i <= iMax; i++)
		{
			offsetList.add(range[i]-fMin);
			colorStopList.add(colors[i-1]);
		}
		//fix the end position whether or not in the range.
		if (offsetList.isEmpty())
		{
			// Start and end share one band, so that single band runs from fMin to fEnd.
			offsetList.add(fEnd-fMin);
			// iMax equals the colour count only when fEnd is at or above 220, so it is clamped to
			// the last colour.
			colorStopList.add(colors[iMax>=colors.length?colors.length-1:iMax]);
		}
		else if (offsetList.getLast().floatValue()+fMin != fEnd)
		{
			offsetList.add(fEnd-fMin);
			colorStopList.add(colors[iMax>=colors.length?colors.length-1:iMax]);
		}
		
		fillStops(colorStopList,offsetList,gradientStops);
	}
	
	/**
	 * 心率渐变。
	 * @param iMaxHeartRateValue 最大心率值。
	 * @param fStart 心率最小值。
	 * @param fEnd 心率最大值。
	 * @param gradientStops 结果值。
	 */
	public static void buildHeartGradient(int iMaxHeartRateValue,float fStart,float fEnd,GradientBuilder.GradientStops gradientStops)
	{
		try
		{
			int iLight = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
			int iLossWDark = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_wp_color);
			int iLossFatDark = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_fat_color);
			int iStaminaColor = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
			int iSuperColor = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);
			int[] colors = new int[] { iLight, iLossWDark, iLossFatDark,iStaminaColor,iSuperColor};
			float[] range = new float[] {40,(float)iMaxHeartRateValue*0.56f,(float)iMaxHeartRateValue*0.64f,(float)iMaxHeartRateValue*0.76f,(float)iMaxHeartRateValue*0.96f,(float)iMaxHeartRateValue};
			
			LinkedList<Float> offsetList = new LinkedList<Float>();
			float fMin;
			fMin = fStart;
			if (fMin <= range[0])
				fMin = range[0];
			// When no edge lies above the value, iMin is the last zone and iMax is 5, one past the
			// colour array.
			int iMin=range.length - 2, iMax=range.length - 1;
			for (int i=0; i < range.length; i++)
			{
				int iNext = i + 1;
				float fRight = range[i];
				if (iNext < range.length)
					fRight = range[iNext];
				if (fRight > fMin)
				{
					iMin = i;
					break;
				}
			}
			for (int i=0; i < range.length; i++)
			{
				int iNext = i + 1;
				float fRight = range[i];
				if (iNext < range.length)
					fRight = range[iNext];
				if (fRight > fEnd)
				{
					iMax = i;
					break;
				}
			}
			ArrayList<Integer> colorStopList = new ArrayList<Integer>();
			for (int i = iMin + 1; i <= iMax; i++)
			{
				offsetList.add(range[i]-fMin);
				colorStopList.add(colors[i-1]);
			}
			//fix the end position whether or not in the range.
			if (offsetList.isEmpty())
			{
				offsetList.add(fEnd-fMin);
				// iMax reaches 5 only when fEnd is at or above the maximum, so the clamp picks the
				// top zone colour.
				colorStopList.add(colors[iMax>=colors.length?colors.length-1:iMax]);
			}
			else if (offsetList.getLast().floatValue()+fMin != fEnd)
			{
				offsetList.add(fEnd-fMin);
				colorStopList.add(colors[iMax>=colors.length?colors.length-1:iMax]);
			}
			
			fillStops(colorStopList,offsetList,gradientStops);
		}
		catch (Exception e)
		{
			// Any exception thrown above is printed, and the stops are rebuilt from fixed zones
			// instead.
			e.printStackTrace();
			
			// Fallback: fixed heart rate zones at 50/60/70/85 percent of the maximum.
			int iLight = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
			int iLossWDark = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_wp_color);
			int iLossFatDark = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_fat_color);
			int iStaminaColor = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
			int iSuperColor = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);
			float f50 = (float)iMaxHeartRateValue*0.5f;
			float f60 = (float)iMaxHeartRateValue*0.6f;
			float f70 = (float)iMaxHeartRateValue*0.7f;
			float f170 = (float)iMaxHeartRateValue*0.85f;
			// A value exactly on an edge or limit is moved 1 inward, so the end falls in the zone
			// below that edge and the start in the zone above it.
			if (fEnd == 40f || fEnd == f50 || fEnd == f60 || fEnd == f70 || fEnd == f170 || fEnd == 200f)
			{
				fEnd -=1;
			}
			if (fStart == 40f || fStart == f50 || fStart == f60 || fStart == f70 || fStart == f170 || fStart == 200f)
			{
				fStart +=1;
			}
			ArrayList<Integer> colorStopList = new ArrayList<Integer>();
			LinkedList<Float> offsetList = new LinkedList<Float>();
			// Branches pick the zone holding fStart, then the zone holding fEnd; each zone crossed
			// adds one colour pair and one pair of offsets, so both lists stay the same length.
			if (fStart < f50)
			{
				if (fEnd >= f170)
				{
					float fMin = Math.max(fStart, 40f);
					// Offsets are fractions of fCount, the span from fMin to the end capped at
					// 200. Example: maximum 200, start 60, end 180 give fCount 120 and edges
					// 0.3333, 0.5, 0.6667 and 0.9167.
					float fCount = Math.min(fEnd, 200f) - fMin;
					colorStopList.add(iLight);
					colorStopList.add(iLight);
					offsetList.add(0f);
					offsetList.add((f50 - fMin) / fCount);
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					// The edge is pulled back 0.02 so the outgoing colour ends there, and the true
					// edge is re-added as the incoming colour's first stop; edge 0.3333 becomes
					// 0.3133 then 0.3333.
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f170 - fMin) / fCount);
					colorStopList.add(iSuperColor);
					colorStopList.add(iSuperColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					// fCount divided by itself closes the last colour at 1.
					offsetList.add(fCount / fCount);
				}
				else if (fEnd >= f70 && fEnd < f170)
				{
					float fMin = Math.max(fStart, 40f);
					float fCount = Math.min(fEnd, f170) - fMin;
					colorStopList.add(iLight);
					colorStopList.add(iLight);
					offsetList.add(0f);
					offsetList.add((f50 - fMin) / fCount);
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else if (fEnd >= f60 && fEnd < f70)
				{
					float fMin = Math.max(fStart, 40f);
					float fCount = Math.min(fEnd, f70) - fMin;
					colorStopList.add(iLight);
					colorStopList.add(iLight);
					offsetList.add(0f);
					offsetList.add((f50 - fMin) / fCount);
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else if (fEnd >= f50 && fEnd < f60)
				{
					float fMin = Math.max(fStart, 40f);
					float fCount = Math.min(fEnd, f60) - fMin;
					colorStopList.add(iLight);
					colorStopList.add(iLight);
					offsetList.add(0f);
					offsetList.add((f50 - fMin) / fCount);
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else
				{
					// The end is still below f50, so one colour fills the whole span.
					colorStopList.add(iLight);
					colorStopList.add(iLight);
					offsetList.add(0f);
					offsetList.add(1f);
				}
			}
			else if (fStart >= f50 && fStart < f60)
			{
				if (fEnd >= f170)
				{
					float fMin = Math.max(fStart, f50);
					// Spans that start in this zone measure offsets from fStart itself.
					float fCount = Math.min(fEnd, 200f) - fMin;
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					
					offsetList.add(0f);
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f170 - fMin) / fCount);
					colorStopList.add(iSuperColor);
					colorStopList.add(iSuperColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else if (fEnd >= f70 && fEnd < f170)
				{
					float fMin = Math.max(fStart, f50);
					float fCount = Math.min(fEnd, f170) - fMin;
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					
					offsetList.add(0f);
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else if (fEnd > f60 && fEnd < f70)
				{
					float fMin = Math.max(fStart, f50);
					float fCount = Math.min(fEnd, f70) - fMin;
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					
					offsetList.add(0f);
					offsetList.add((f60 - fMin) / fCount);
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else
				{
					colorStopList.add(iLossWDark);
					colorStopList.add(iLossWDark);
					
					offsetList.add(0f);
					offsetList.add(1f);
				}

			}
			else if (fStart >= f60 && fStart < f70)
			{
				if (fEnd >= f170)
				{
					float fMin = Math.max(fStart, f60);
					float fCount = Math.min(fEnd, 200f) - fMin;
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.add(0f);
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add((f170 - fMin) / fCount);
					colorStopList.add(iSuperColor);
					colorStopList.add(iSuperColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else if (fEnd >= f70 && fEnd < f170)
				{
					float fMin = Math.max(fStart, f60);
					float fCount = Math.min(fEnd, f170) - fMin;
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.add(0f);
					offsetList.add((f70 - fMin) / fCount);
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else
				{
					colorStopList.add(iLossFatDark);
					colorStopList.add(iLossFatDark);
					offsetList.add(0f);
					offsetList.add(1f);
				}

			}
			else if (fStart >= f70 && fStart < f170)
			{
				if (fEnd >= f170)
				{
					float fMin = Math.max(fStart, f70);
					float fCount = Math.min(fEnd, 200f) - fMin;
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.add(0f);
					offsetList.add((f170 - fMin) / fCount);
					colorStopList.add(iSuperColor);
					colorStopList.add(iSuperColor);
					offsetList.set(offsetList.size()-1,offsetList.getLast().floatValue()-0.02f);
					offsetList.add(offsetList.getLast()+0.02f);
					
					offsetList.add(fCount / fCount);
				}
				else
				{
					colorStopList.add(iStaminaColor);
					colorStopList.add(iStaminaColor);
					offsetList.add(0f);
					offsetList.add(1f);
				}

			}
			else if (fStart >= f170)
			{
				// From f170 upward the whole span takes the top zone colour.
				colorStopList.add(iSuperColor);
				colorStopList.add(iSuperColor);
				offsetList.add(0f);
				offsetList.add(1f);
			}
			
			// The list is copied so reversing leaves colorStopList unchanged; colours are then
			// flipped in the same way as in fillStops.
			ArrayList<Integer> colorList = (ArrayList<Integer>)colorStopList.clone();
			Collections.reverse(colorList);
			
			ArrayList<Float> offsetListTmp = new ArrayList<Float>();
			for (int i = 0; i < offsetList.size(); i++)
				offsetListTmp.add(1-offsetList.get(i));
			// Example: offsets 0, 0.3133, 0.3333 … 0.9167, 1 become 0, 0.0833, 0.1033 … 1, with
			// the top colour first.
			Collections.reverse(offsetListTmp);
			
			int[] aryColor = new int[colorList.size()];

			for (int i = 0; i < colorList.size(); i++)
				aryColor[i] = colorList.get(i);
			
			float[] aryIndex = new float[offsetListTmp.size()];
			for (int i = 0; i < offsetListTmp.size(); i++)
				aryIndex[i] = offsetListTmp.get(i);
				
			// Colours and positions are set together, so the caller always receives arrays of
			// matching length.
			gradientStops.setColors(aryColor);
			gradientStops.setPositions(aryIndex);
		}
	}
}
