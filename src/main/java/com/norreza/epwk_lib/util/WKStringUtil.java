/*
 * Static helpers for an Android app. They build QR code and logo bitmaps and check email, phone
 * and numeric codes. They also mask phone, ID, bank, email, chat and name strings, format prices,
 * dates, extensions and lengths, and rewrite HTML with hidden hex spans or digit runs. The methods
 * share no state, and each call works only on its arguments. createCode and addLogo can be chained
 * by passing the QR bitmap as src.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WKStringUtil {

      /** * 在图片中央叠加 logo，logo 按 2 的倍数缩小到不超过原图宽高的 1/5 */
     public  static Bitmap addLogo(Bitmap src, Bitmap logo ) throws Exception {
         // The result is a new bitmap the size of src, and src and logo are only read.
         int width = src.getWidth();
         int height= src.getHeight();
         int logoWidth = logo.getWidth();
         int logoHeight = logo.getHeight();
         Bitmap mask = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas (mask);
         canvas.drawBitmap(src,0,0,null);
         canvas.save();
         float scale = 1;
         // The scale doubles until the logo fits in one fifth of each side, compared against
         // integer divisions. For a 1000x1000 src and a 500-pixel logo, 500 > 200 and 250 > 200,
         // so the loop stops at 4 and the logo is drawn at a quarter size.
         while ( (logoWidth / scale > width / 5 || logoHeight / scale > height / 5) ) {
           scale*= 2; 
         } 
         scale = 1 / scale; 
            // Scaling around the bitmap centre shrinks the logo toward that point, so drawing it
            // at the unscaled centred offset keeps it centred. save and restore limit the scale to
            // the logo.
            canvas.scale(scale,scale,width / 2, height / 2); 

         canvas.drawBitmap(logo,(width - logoWidth)/2,(height - logoHeight)/2,null);
         canvas.restore();
         return mask ;
     }

     /**
      * 生成二维码图片：text 编为 width x height 的黑白二维码；deleteWhite 为 true 时不留白边
      */
     public static Bitmap createCode(Context context, String text, int width, int height, boolean deleteWhite) throws WriterException {
         Map<EncodeHintType, Object> hints = new HashMap<>();
         hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
         // MARGIN is the quiet-zone width passed to ZXing: 0 when deleteWhite is set, 2 otherwise.
         hints.put(EncodeHintType.MARGIN, deleteWhite ? 0 : 2);
         BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
         // Pixels are laid out row by row at index y * width + x, opaque black for each set module
         // and opaque white otherwise, matching the stride passed to setPixels.
         int[] pixels = new int[width * height];
         for (int y = 0; y < height; y++) {
             for (int x = 0; x < width; x++) {
                 pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
             }
         }
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
         return bitmap;
     }

     /**
      * 邮箱验证
      * @param email
      * @return
      */
     
     public static boolean checkEmail(String email) {
    	if (TextUtil.isEmpty(email))  
		    return false;  
    	String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
    	Pattern p = Pattern.compile(regex);  
    	Matcher m = p.matcher(email);  
    	return m.matches();
     }

     /**
      * 电话验证
      * @param phoneNum
      * @return
      */
     
     public static boolean checkPhone(String phoneNum){
     	boolean isMobileNum = false;
     	try{
     		// Any conversion failure leaves the result false. The number must lie strictly between
     		// 13000000000 and 20000000000, so 13800000000 passes, while 12999999999 or any
     		// 10-digit number fails.
     		long num = TypeConversionUtil.stringToLong(phoneNum);
     		isMobileNum = num>13000000000l && num<20000000000l;
     	}catch (Exception e) {
			
		}
     	return isMobileNum;
     }
     
     /** * 安全码验证，防止密码全部为相同数字或连续数字，如 444、123、321 
	 * * @return true=密码有效；false=密码无效 
	 * */
	public static boolean checkSafeCode(String password) {
		// Each character is converted on its own into p, so the code is handled as a digit
		// sequence.
		int[] p = new int[password.length()];
		try {
			for (int i = 0, length = password.length(); i < length; i++) {
				p[i] = TypeConversionUtil.stringToInteger(password.charAt(i));
			}
		} catch (Exception e) {
			// If any character fails to convert, the code is reported valid without the sequence
			// checks.
			return true;
		}
		
		int q1 = 0;
		int q2 = 0;
		int q3 = 0;
		// q1 counts neighbouring equal digits, q2 steps down by one and q3 steps up by one. For
		// "321", q2 reaches 2, which equals length - 1, so the code is rejected.
		for (int i = 0; i < password.length() - 1; i++) {
			switch (p[i] - p[i + 1]) {
			case 0:
				q1++;
				break;
			case 1:
				q2++;
				break;
			case -1:
				q3++;
				break;
			default:
				break;
			}
		}

		// A one-digit code is rejected because every counter is 0 and length - 1 is 0. An empty
		// code passes because no counter can equal -1.
		if (q1 == password.length() - 1) {
			return false;
		} else if (q2 == password.length() - 1) {
			return false;
		} else if (q3 == password.length() - 1) {
			return false;
		}

		return true;
	}
	  
	    /**
	     * Only null counts here, so an empty string returns false, unlike isEmpty.
	     */
	    public static boolean isNull(String str){
	    	return str == null;
	    }

	    public static boolean isEmpty(String str){
	    	return str == null || str.length() == 0;
	    }

	  /**
	   * 金钱格式转换
	   * @param price
	   * @return
	   */
	 public static String decodePriceP2(String price){
		 // Traced cases: null gives "0.00", "12" gives "12.00" and "12.5" gives "12.50". "12.345"
		 // gives "12.34" because extra decimals are cut, not rounded.
		 if(price == null)
			 return "0.00";
		 else if(!price.contains("."))
			 return price + ".00";
		 else if(price.length() == 1)
			 price = price + ".0";
		 
		 String[] priceArrys = price.split("\\.");
		 	if(priceArrys.length <= 0)
		 		return price + ".00";
		 // "12." splits to one element, because split drops trailing empty strings.
		 	if(priceArrys.length == 1)
		 		return priceArrys[0] + ".00";
		 String str1 = String.valueOf(priceArrys[1]);
		 // Two or more fraction digits are cut to exactly two. A single digit is padded with one
		 // zero in the else branch.
		 if(str1.length() > 1){
			 str1 = str1.substring(0, 2);
			 return priceArrys[0] + "." + str1;
		 }else{
			return price + "0";
		 }
	 }
	 public static boolean isPic(String fileName){
			// getLastType lowercases the extension, so "photo.JPG" counts as a picture. A name
			// without a dot gives "" and returns false.
			String type = getLastType(fileName);
			if(!type.equals("")){
				if(type.equals("jpg") || type.equals("gif") || type.equals("png") ||
						type.equals("jpeg") || type.equals("bmp") ||
						type.equals("wbmp") || type.equals("ico") || type.equals("jpe") )
					return true;
	    		else
	    			if(type.equals("webp") || type.equals("cdr") || type.equals("bin"))
	    					return true;
			}
			return false;
		}
	    
	    public static boolean is3GP(String fileName){
	    	String type = getLastType(fileName);
	    	// This uses the same lowercased extension, so "song.MP3" returns true.
	    	if(type.equals("3gp") || type.equals("mp3"))
	    		return true;
	    	else
	    		return false;
	    }
	    
	    public static String getLastType(String fileName){
			if(fileName==null || fileName.equals("")){
				return "";
			}
			// The last dot decides, so "a.tar.gz" gives "gz" and "name." gives an empty string.
			int pos = fileName.lastIndexOf(".");
			if(pos!=-1){
				return fileName.substring(pos+1).toLowerCase();
			}
			return "";
		}
	    
	    @SuppressLint("SimpleDateFormat")
	    public static String timeFormat(long value){
	    	// value is milliseconds since the epoch, formatted in the default time zone, with a
	    	// new formatter built on each call.
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    	return dateFormat.format(new Date(value));
	    }
	    
	    @SuppressLint("SimpleDateFormat")
	    public static String timeFormatPoint(long value){
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	    	return dateFormat.format(new Date(value));
	    }
	    
	    /**
		 * 一个方法是否能够继续加载下一页？
		 * m_curPage只是一个用来记录页面数量的一个标记
		 * @param m_curPage
		 * @param m_newsCount
		 * @return
		 */
		public static boolean canLoadMore(int m_curPage, int m_newsCount){
			// This is true while the page counter is below the total; canLoadMoreEx returns the
			// exact opposite for the same arguments.
			return m_curPage < m_newsCount;
		}
		
		public static boolean canLoadMoreEx(int curpage, int newsCount) {
			 return curpage >= newsCount;
	    }
		
		/**
		 * 电话号码加密
		 * @param num
		 * @return
		 */
		
		public static String encryptPhoneNum(String num){
			// Only an exact 11-character string is masked, keeping the first 3 and last 4, so
			// "13812345678" becomes "138****5678". Other lengths return unchanged, and null
			// throws.
			if(num.length()!=11){
				return num;
			}
			StringBuilder builder1 = new StringBuilder();
			builder1.append(num.substring(0, 3));
			num = builder1.append("****").append(num.substring(7, 11)).toString();
			return num;
		}
		
		/**
		 * 身份证加密
		 * @param card
		 * @return
		 */
		
		public static String encryptIdCARD(String card){
			if(card.isEmpty()){
				return card;
			}
			StringBuilder builder3;
			// Input longer than 7 characters keeps the first 4 and last 3 and stars the rest, so
			// an 18-character ID gets 11 stars. Input of 7 or fewer characters returns unchanged.
			if(card.length()>7){
				builder3 = new StringBuilder();
				String res = builder3.append(card.substring(0, 4)).toString();
				int num = card.length()-3-4;
				for (int i = 0; i < num; i++) {
					res = res + "*";
				}
				card = res+card.substring(card.length()-3, card.length());
			}else{
				builder3 = new StringBuilder();
				card = builder3.append(card).toString();
			}
			return card;
		}
		
		/**
		 * 银行卡信息加密
		 * @param num
		 * @return
		 */
		
		public static String encryptBankNum(String num){
			if(num.isEmpty()){
				return num;
			}
			StringBuilder builder = null;
			// Input above 11 characters keeps the first 4 and last 3, so a 16-digit number becomes
			// 4 digits, 9 stars and 3 digits. Shorter input returns unchanged.
			if(num.length()>11){
				builder = new StringBuilder();
				String res = builder.append(num.substring(0, 4)).toString();
				int number = num.length()-3-4;
				for (int i = 0; i < number; i++) {
					res = res+"*";
				}
				num = res+num.substring(num.length()-3, num.length());
			}else{
				StringBuilder builder2 = new StringBuilder();
				num = builder2.append(num).toString();
			}
			return num;
		}
		
		/**
		 * 邮箱信息加密
		 * @param email
		 * @return
		 */
		
		public static String encryptEmail (String email){
			if(TextUtil.isEmpty(email)){
				return "";
			}
			String[] spl = email.split("@");
			StringBuilder builder;
			if(spl!=null&&spl.length>0){
				builder = new StringBuilder();
				if(spl[0].length() > 1){
					builder.append(spl[0].substring(0,1));
					builder.append("****");
					builder.append(spl[0].substring(spl[0].length()-1,spl[0].length()));
					builder.append("@");
					// Without an "@", spl has one element and reading spl[1] throws. The exception
					// is caught, so the result ends at "@".
					try {
					builder.append(spl[1]);
					} catch (Exception e) {
					e.printStackTrace();
					}
				} else {
					builder.append(spl[0].toString());
					builder.append("****");
					builder.append("@");
					try {
						builder.append(spl[1]);
					} catch (Exception e) {
						e.printStackTrace();
						}
					}
				email = builder.toString();
				}
				return email;
			}
		
		public static String encryptEmail4Point (String email){
			if(TextUtil.isEmpty(email)){
				return "";
			}
			String[] spl = email.split("@");
			StringBuilder builder;
			if(spl!=null&&spl.length>0){
				builder = new StringBuilder();
				if(spl[0].length() > 4){
					builder.append(spl[0].substring(0,3));
					builder.append("...");
					builder.append("@");
					try {
					builder.append(spl[1]);
					} catch (Exception e) {
					e.printStackTrace();
					}
				} else{
					builder.append("...");
					builder.append("@");
					try {
						builder.append(spl[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				email = builder.toString();
			}
			return email;
		}
		
		/**
		 * QQ|微信加密
		 * @param wxNum
		 * @return
		 */
		
		 public static String encryptWXNum(String wxNum){
			String tmp = "";
			StringBuilder builder = new StringBuilder();
			// Input under 3 characters keeps its first one, so "ab" becomes "a****". Otherwise the
			// last 3 are dropped, so "abcdef" becomes "abc****". An empty string throws on
			// substring.
			if(wxNum.length()<3){
				tmp = builder.append(wxNum.substring(0, 1)).append("****").toString();
			}else{
				tmp = builder.append(wxNum.substring(0, wxNum.length()-3)).append("****").toString();
			}
			return tmp;
		}
		 
		 public static String encryptUserName (String name){
			 if(name != null && name.length() > 0){
				 StringBuilder builder = new StringBuilder();
				 // Only the first character is hidden, so "bob" becomes "*ob". Null or empty input
				 // returns "".
				 builder.append("*");
				 builder.append(name.substring(1, name.length()));
				 name = builder.toString();
			 }else{
				 name = "";
			 }
			 return name;
		 }
		 
		 public static String encryptReanName (String name){
			 if(name != null && name.length() > 0){
				 StringBuilder builder = new StringBuilder();
				 // Names longer than 2 keep the first and last character with one star per inner
				 // character, so "Alice" becomes "A***e". One or two characters become the first
				 // plus one star, so "Al" and "A" both give "A*".
				 if ( name.length() > 2) {
					 builder.append(name.substring(0, 1));
					 for (int i = 0; i < name.length() - 2; i++) {
						 builder.append("*");
					 }
					 builder.append(name.substring(name.length()-1, name.length()));
				 } else {
					 builder.append(name.substring(0, 1));
					 builder.append("*");
				 }
				 name = builder.toString();
			 }else{
				 name = "";
			 }
			 return name;
		 }
		 
		 public static String getAnswers (String name1, String name2, String msg, int color){
			 StringBuilder builder = new StringBuilder();
			 // This builds "<font color=C>name1</font>msg<font color=C>name2</font>:" with color
			 // written in decimal by string concatenation.
			 builder.append("<font color=" + color +">");
			 builder.append(name1);
			 builder.append("</font>");
			 builder.append(msg);
			 builder.append("<font color=" + color +">");
			 builder.append(name2);
			 builder.append("</font>:");
			 return builder.toString();
		 }
		 
		 public static String formatToBankNum(String num) {
			 // Every run of 4 characters gets a trailing space, so "1234567890" becomes "1234 5678
			 // 90", and a length divisible by 4 ends with a space.
			 return num.replaceAll("(.{4})", "$1 ");
		 }
		 
		/** 
		  * 计算字符串长度，一个汉字字符长度定义为2 
		 */  
		public static int length(String value) {
		int valueLength = 0;  
        // Each single character counts 2 when it falls in this range and 1 otherwise, so two ASCII
        // letters plus one in-range character give 4. A null value throws.
        String chinese = "[\u0391-\uFFE5]";  
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */  
        for (int i = 0; i < value.length(); i++) {
        /* 获取一个字符 */  
        String temp = value.substring(i, i + 1);  
        /* 判断是否为中文字符 */  
        if (temp.matches(chinese)) {  
             /* 中文字符长度为2 */  
             valueLength += 2;  
        } else {
             /* 其他字符长度为1 */  
             valueLength += 1;  
        }  
	    }
        return valueLength;  
		}
		public static float px2dp (Context context,int pxValue) { 
			return pxValue / context.getResources().getDisplayMetrics().density;
		}
		
		public static int dp2px (Context context,float dpValue) { 
			final float scale =  context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. At
			// density 1.5, 3dp gives 4.5 + 0.5 = 5.
			return (int) (dpValue * scale + 0.5f);
		} 
		
		public static String replaceAllWebText(String text){
			// After the hidden span is normalised to the plain opening tag, the split leaves the
			// text before the first span in array[0]. Each later piece starts with hex text that
			// formatUrlHex decodes.
			text = text.replaceAll("\n", "<br>");
			text = text.replaceAll("<span style=\"display:none;\" class=\"url_hex_coding\">","<span class=\"url_hex_coding\">");
			String[] array = text.split("<span class=\"url_hex_coding\">");
			int length = array.length;
			StringBuffer buffer = new StringBuffer();
			for(int i = 0;i < length;i++){
				if(i > 0){
					buffer.append(formatUrlHex(array[i]));
				}else{
					buffer.append(array[i]);
				}
			}
			return buffer.toString();
		}
		
		private static String formatUrlHex(String url){
			// Every two hex digits become one character, and the 7 on the last line skips
			// "</span>", whose length is 7. A piece without "</span>" or with an odd digit count
			// throws, and no caller here catches it.
			int urlEnd = url.indexOf("</span>");
			String substring = url.substring(0, urlEnd);
			CharSequence chars = substring.subSequence(0, substring.length());
			int number = chars.length();
			StringBuffer buffer = new StringBuffer();
			for(int i = 0;i < number;i = i+2){
				int tmp = i + 2;
				buffer.append((char)TypeConversionUtil.stringToInteger(chars.subSequence(i, tmp).toString(),16));
			}
			return buffer.toString()+url.subSequence(urlEnd+7, url.length());
		}
		
		public static String taskTime(String text){
			int length = text.length();
			StringBuffer buffer = new StringBuffer();
			int start = 0;
			int start1 = -1;
			int end1 = -1;
			int start2 = -1;
			int end2 = -1;
			// start trails i by one, so each pass tests a single character. start1 and end1 bound
			// the first run of characters that convert, and start2 and end2 bound the second run.
			for(int i = 0;i < length;i++){
				try{
					int c = i + 1;
					TypeConversionUtil.stringToInteger(text.substring(start, c));
					if(start1 == -1 ){
						start1 = i;
					}else{
						if(start2 == -1 && end1 != -1){
							start2 = i;
						}
					}
				}catch(Exception e){
					if(start1 != -1 && end1 == -1){
						end1 = i;
					}else{
						if(start2 != -1 && end2 == -1){
							end2 = i; 
						}
					}
				}
				start = i +1;
			}
			// When only digits convert, "left 3 days 5 h" becomes "left <font
			// color='#f74d4d'>3</font> days <font color='#f74d4d'>5</font> h". If the first run
			// reaches the end of the text, end1 stays -1 and the text returns unchanged.
			if(start1 != -1 && end1 != -1){
				if(start1 != -1 && end1 != -1){
					buffer.append(text.subSequence(0, start1));
					buffer.append("<font color='#f74d4d'>");
					buffer.append(text.substring(start1, end1));
					buffer.append("</font>");
				}
				
				if(start2 != -1 && end1 != -2){
					// When the second run reaches the end, end2 stays -1, so the rest is appended
					// without a second highlight.
					if(start2 != -1 && end2 != -1 && end1 != -1){
						buffer.append(text.substring(end1, start2));
						buffer.append("<font color='#f74d4d'>");
						buffer.append(text.substring(start2, end2));
						buffer.append("</font>");
						buffer.append(text.substring(end2, length));
					}else{
						buffer.append(text.substring(end1, length));
					}
					return buffer.toString();
				}
				buffer.append(text.substring(end1, length));
				text = buffer.toString();
			}
			return text;
		}
}
