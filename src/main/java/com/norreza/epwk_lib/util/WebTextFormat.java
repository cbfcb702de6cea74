/*
 * Renders HTML into a TextView and routes link clicks. setWebText rewrites hidden hex spans,
 * parses the HTML with a network image getter, installs MlinkMovementMethod for image taps and
 * then swaps each URLSpan for MyURLSpan. MyURLSpan matches the URL against fixed patterns and
 * either hands a parsed task ID to the task listener or calls an activity listener, falling back
 * to the default link action. The listeners live on the single instance from getInstance and are
 * read at click time, so the last ones set apply to every TextView formatted through it.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class WebTextFormat {
	private static WebTextFormat format;
	private MlinkMovementMethod.ImageClickListenr listenr;
	private OnToActivityListener toActivityListener;
	private OnExtraToActivityListener toExtraActivityListener;
	private OnTaskUrlClickListener urlListener;
	
	private SpannableStringBuilder formatSB(TextView textView){
		// The copy carries the spans of the displayed text, and each URLSpan is replaced in the
		// copy over the same start and end.
		SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
		CharSequence text = textView.getText();
		if (text instanceof Spannable){
		     int end = text.length();
		     Spannable sp = (Spannable) textView.getText();
		     URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		     for (URLSpan span : urls) {
		    	 ssb.removeSpan(span);
		    	 MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
		    	 ssb.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), 
		    					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		     }
		}
		return ssb;
	}
	
	protected class MyURLSpan extends URLSpan {  
	      /**
	       * This holds the ID parsed on the latest click and is overwritten on each matching
	       * click.
	       */
	      private String taskID;
	     public MyURLSpan(String url) {  
	        super(url);  
	     }  
	
	     @Override  
	     public void onClick(View widget) {  
	        //当点击超链接时，会执行该方法，可以在这里添加事件处理  
	         String content = getURL();
	         // Order matters: "/task/" and the generic "task" branch would also match the more
	         // specific URLs checked before them (the site's own links carry "task" in the host).
	         if(content.contains("index.php?do=task&task_id=")){ //任务详情
	        	taskID = getTaskId(content);
	        	if(urlListener != null){
	        		urlListener.onUrlClick(taskID);
	        	}
	         }else if(content.contains("/task/")){
	        	taskID = getTaskId1(content);
	        	if(urlListener != null)
	        	urlListener.onUrlClick(taskID);
	         }else if(content.contains("index.php?do=task&view=info&task_id=")){
	        	taskID = getTaskId2(content);
	        	if(urlListener != null)
	        	urlListener.onUrlClick(taskID);
	         }else if(content.contains("realname_bank")){//实名认证&银行卡
		        	 if(toActivityListener != null)
		        		 toActivityListener.toActivity();
		         }else if(content.contains("update_user_name")){
		        	 if(toActivityListener != null)
		        		 toActivityListener.toActivity();
		         }else if(content.contains("extra_agree")){
		        	 if(toExtraActivityListener != null)
		        		 toExtraActivityListener.toActivity();
		         }else if(content.contains("task")){
		        	taskID = getTaskId3(content);
		        	if(urlListener != null)
		        	urlListener.onUrlClick(taskID);
		         }else{
	        	 // A URL matching no pattern gets the default URLSpan action, and any exception
	        	 // from it is printed, not thrown.
	        	 try{
	        		 super.onClick(widget);
	        	 }catch (Exception e) {
	        		 e.printStackTrace();
	     		}
	         }
	     }  
	}
	
	/**
     * 获取任务ID
     * @param content
     * @return
     */
    private String getTaskId(String content) {
    	String taskId = "";
		try {
			// Replacing the prefix with "#" lets the ID be cut between the last "#" and the first
			// "&", so "h/index.php?do=task&task_id=123&x=1" yields "123". Without a later "&", the
			// rest of the string is taken.
			content = content.replace("index.php?do=task&task_id=", "#");
			int start = content.lastIndexOf("#");
			int end = content.indexOf("&");
			if (end != -1 && end > start + 1) {
				taskId = content.subSequence(start + 1, end).toString();
			} else {
				taskId = content.subSequence(start + 1, content.length()).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskId;
	}
    
    private String getTaskId1(String content) {
    	String taskId = "";
		try {
			// "/task/123/" yields "123". With no slash after the ID, end is -1, the cut throws and
			// "" is returned.
			String part = content.split("/task/")[1];
			int end = part.indexOf("/");
				taskId = part.subSequence(0, end).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskId;
	}
    
    private String getTaskId2(String content) {
    	String taskId = "";
		try {
			content = content.replace("index.php?do=task&view=info&task_id=", "#");
			int start = content.lastIndexOf("#");
			int end = content.indexOf("&");
			if (end != -1 && end > start + 1) {
				taskId = content.subSequence(start + 1, end).toString();
			} else {
				taskId = content.subSequence(start + 1, content.length()).toString();
			}
			// When an apostrophe is present, everything from the last one onward is dropped from
			// the ID.
			if(taskId.contains("\'"))
			taskId = taskId.substring(0, taskId.lastIndexOf("\'"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskId;
	}
    
    private String getTaskId3(String content) {
    	String taskId = "";
		try {
			// This takes the text between the first and second "task", then the part after its
			// first "/" up to its last, so "h/mytask/456/" yields "456". With at most one slash,
			// everything after it, or the whole piece, is kept.
			taskId = content.split("task")[1];
			int start = taskId.indexOf("/");
			int end = taskId.lastIndexOf("/");
			
			if(end > start){
				taskId = taskId.substring(start+1, end);
			}else{
				taskId = taskId.substring(start+1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskId;
	}
	
	private String formatUrlHex(String number){  
		L.i("test", number);
		int num = number.indexOf("</span>");
		String temp = number.subSequence(0, num).toString();
		L.i("test", temp);
		CharSequence string = temp.subSequence(0, temp.length());
		int tmp = string.length();
		StringBuffer buffer = new StringBuffer();
		// A pair containing "*" stays a single star, unlike in the WKStringUtil version. A pair is
		// decoded only when it ends before the last character, so in an even-length run the final
		// pair is not emitted.
		for(int i = 0;i < tmp;i = i+2){
			int t = i + 2;
			if(t < tmp){
				if(string.subSequence(i, t).toString().contains("*")){
					buffer.append("*");
				}else{
					buffer.append((char)TypeConversionUtil.stringToInteger(string.subSequence(i, t).toString(),16));
				}
			}
		}
		// 7 is the length of "</span>", which is skipped.
		String content = buffer.toString()+number.subSequence(num+7, number.length());  
		return content;  
    }
	
	/**
	 * The instance is created on the first call and reused, so every caller shares its listener
	 * fields.
	 */
	public static WebTextFormat getInstance(){
		if(format == null){
			format = new WebTextFormat();
		}
		return format;
	}
	
    private String replaceAllWebText(String text){
    	try {
    		// Any failure while decoding a span returns the input unchanged, raw newlines
    		// included.
    		String content = text.replaceAll("\n", "<br/>");
    		content = content.replaceAll("<span style=\"display:none;\" class=\"url_hex_coding\">","<span class=\"url_hex_coding\">");
    		String[] array = content.split("<span class=\"url_hex_coding\">");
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
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
    }
	
    /**
     * 设置图片的点击监听器
     */
    public void setImageClickListenr(MlinkMovementMethod.ImageClickListenr clickListenr) {
		this.listenr = clickListenr;
	}
    
    public interface OnToActivityListener {
    	public void toActivity();
    }
    
    public interface OnExtraToActivityListener {
    	public void toActivity();
    }
    
    public interface OnTaskUrlClickListener {
    	public void onUrlClick(String taskID);
    }
    
    public void setOnTaskUrlClickListener(OnTaskUrlClickListener urlListener) {
		this.urlListener = urlListener;
	}
    
    public void setOnToActivityListener(OnToActivityListener toActivityListener) {
		this.toActivityListener = toActivityListener;
	}
    
    public void setWebText(Activity activity,String content, TextView textView){
    	setWebText(activity,content,textView,null);
    }
    
	/**
	 * This shares the name of the setter above but is chosen by argument type; it sets the
	 * listener for "extra_agree" links.
	 */
	public void setOnToActivityListener(OnExtraToActivityListener toActivityListener) {
		this.toExtraActivityListener = toActivityListener;
	}
    
    public void setWebText(Activity activity,String content, TextView textView,MlinkMovementMethod.ImageClickListenr listenr){
    	// The three-argument overload passes null here, which clears a listener given earlier to
    	// setImageClickListenr.
    	this.listenr = listenr;
    	textView.setAutoLinkMask(0);//设置去掉链接地址
    	content = replaceAllWebText(content);
    	try{
    		// The tag keeps the rewritten HTML as it was before parsing.
    		textView.setTag(content);
    		textView.setText(Html.fromHtml(content, new NetworkImageGetter(activity,textView), null));
    	}catch (Exception e) {
    		e.printStackTrace();
    		// If parsing with the image getter fails, the text is parsed again without images.
    		textView.setText(Html.fromHtml(content));
		}
    	
    	MlinkMovementMethod mm = MlinkMovementMethod.getInstance();  
    	textView.setMovementMethod(mm);  
    	// The callback reads listenr when an image is tapped, so it follows later changes to that
    	// field.
    	mm.setImageClickListener(new MlinkMovementMethod.ImageClickListenr(){
			@Override
			public void onClick(View view, String imageURL, int position, ArrayList<String> urlList) {
				if(WebTextFormat.this.listenr != null)
				WebTextFormat.this.listenr.onClick(view, imageURL, position, urlList);
			}  
    	});
    	// This must run after setText, because the URLSpans it replaces come from the parsed HTML
    	// now held by the view.
    	textView.setText(formatSB(textView));
    }
}
