/*
 * Stateless helpers that turn raw chart values into drawable ones: cleaning float arrays, matching
 * an x position to a plotted point, converting between dp and pixels, building date and weekday
 * labels from renderer strings, and scaling bitmaps.
 */
package gz.calrovia.weightchart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import gz.calrovia.weightchart.renderer.GlobalRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

	/**
	 * 计算num连续除以2直到小于2的次数
	 * 
	 * @param num
	 * @return num二进制表示中最高位1所在的位置（从0开始）
	 */
	public static int toBinary(int num){
		int returnNum = 0;
		int n = 0;
		// Gives the position of the highest set bit for num >= 1, e.g. 10 halves to 5, 2, 1,
		// giving 3; zero and negatives give 0. An int halves at most 30 times, so the cap is not
		// reached.
		while(n < 100000 && (num/2) >= 1){
			returnNum++;
			num = num/2;
			n++;
		}
		return returnNum;
	}
	
	/**
	 * 得到数组中不含有0的数组
	 * @param oldArray
	 * @return
	 */
	public static float[] getArrayNoZero(float[] oldArray){
		//判断oldArray是否含有0
		int n=0;
		for(float f:oldArray){
			if(f==0){
				n++;
			}
		}
		// The first pass counts zeros so the result is sized exactly; -0.0f equals 0 and is
		// dropped too. Kept values stay in order.
		float[] newArray=new float[oldArray.length-n];
		int i=0;
		for(float f:oldArray){
			if(f!=0){				
				newArray[i++]=f;
			}
		}
		return newArray;
	}
	
	/**
	 * 去掉oldArray中为0的项，若data在对应位置有值则取data的值
	 * @param oldArray
	 * @return
	 */
	public static float[] getArrayNoZero(float[] oldArray,float[] data){
		//判断oldArray是否含有0
		
		int n=0;
		for(float f:oldArray){
			if(f==0){
				n++;
			}
		}
		
		float[] newArray = new float[oldArray.length-n];
		
		int i = 0;//新数组的下标
		int j = 0;//原数组的下标
		
		// j advances for every element but i only for kept ones, so data is read by original
		// position: oldArray {0, 5, 7} with data {1, 2} gives {2, 7}.
		for(float f:oldArray){
			if(f!=0){
				newArray[i] = f;
				
				if(data!=null && data.length>j){
					newArray[i] = data[j];
					
				}
				
				i++;
				
			}
			
			j++;
			
		}
		return newArray;
	}
	
	/**
	 * 在列表的偶数下标中找出最接近x的点，返回其点序号（下标/2）
	 * @param points
	 * @param x
	 * @return
	 */
	
	public static int getNearestPoint(List<Float> points, float x) {
		// nearest starts at 0, so a point wins only if strictly closer to x than 0 is; otherwise,
		// or on an empty list, 0 is returned. Points [10, y, 30, y] with x = 25 pick 10, then 30,
		// and return 1.
		float nearest = 0;
		int index = 0;

		for (int i = 0; i < points.size(); i = i + 2) {

			if (Math.abs(x - nearest) > Math.abs(points.get(i) - x)) {
				nearest = points.get(i);
				index = i;
			}

		}

		return index / 2;
	}

	/**
	 * 绘制矩形边框
	 * 
	 * @return
	 */

	public static Paint paintObject(Context context) {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(dip2px(context, 1));
		return paint;
	}

	/**
	 * 将dp值转换为px值
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest integer, e.g. 1 dp at
		// density 2.75 gives 3.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将px值转换为dp值
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将时间戳转化为年月日
	 * 
	 * @param x
	 * @return
	 */
	public static String formatToDay(GlobalRenderer renderer, float x) {
		// 注意format的格式要与日期String的格式相匹配
		String x_string = (new SimpleDateFormat("yyyy" + renderer.getYear()
				+ "MM" + renderer.getMonth() + "dd" + renderer.getDay()))
				.format(x);
		// The renderer's year, month and day strings sit after the yyyy, MM and dd fields of the
		// pattern, and the float is formatted as epoch milliseconds.
		return x_string;
	}

	/**
	 * 获得长整型时间的星期几
	 * 
	 * @return
	 */
	public static String getDayInWeek(GlobalRenderer renderer, long timeLong) {
		String weekStringNow = "";

		Date dateNow = new Date(timeLong);
		String[] weekArray = renderer.getWeekArray();

		Calendar calNow = Calendar.getInstance();
		calNow.clear();
		calNow.setTime(dateNow);

		/**
		 * 注意Calendar.DAY_OF_WEEK中，周日是数字1，然后才是周一，到周六
		 */
		int dayInWeekNow = calNow.get(Calendar.DAY_OF_WEEK) - 1;
		// DAY_OF_WEEK runs 1 to 7 from Sunday, so the index is 0 to 6 and the week array needs
		// seven entries starting with Sunday.
		if (dayInWeekNow < 0)
			dayInWeekNow = 0;
		weekStringNow = weekArray[dayInWeekNow];

		return weekStringNow;
	}

	public static String subZeroAndDot(float f) {
		String s = f + "";
		if (s.indexOf(".") > 0) {
			// Trailing zeros go first, then a bare dot: 3.0 becomes 3. and then 3, while 12.5 is
			// unchanged.
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	public static int getDecimalPoint(double _double) {
		// Counts characters after the dot in Double.toString, e.g. 2.125 gives 5 - 1 - 1 = 3 and
		// 2.0 gives 1.
		return new StringBuilder(String.valueOf(_double)).toString().length()
				- new StringBuilder(String.valueOf(_double)).toString()
						.indexOf(".") - 1;

	}

	// 按指定宽高缩放Bitmap
	public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {// 传进来是Bitmap。
		Bitmap newbmp = null;
		if (bm != null)
		{
			// 得到Bitmap的宽和高
			int w = bm.getWidth();
			int h = bm.getHeight();
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / w;
			float scaleHeight = ((float) newHeight) / h;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			// Separate x and y factors let the aspect ratio change, and filtering smooths the
			// scaled pixels; a null bitmap yields null.
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			newbmp = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		}
		return newbmp;
	}
}
