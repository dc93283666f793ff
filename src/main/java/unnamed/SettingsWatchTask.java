/*
 * Polls on a timer until the user has enabled this app's keyboard while system Settings is on top,
 * then reopens MainActivity and stops. Each run estimates the top package from running tasks or
 * processes, and checks the enabled input methods only when that package is Settings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newkkiss.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

public class SettingsWatchTask extends TimerTask{

	  ActivityManager activityManager ;
	 Context context;
	  
	  @SuppressLint("Instantiatable")
	public SettingsWatchTask(Context applicationContext,boolean x) {
	   context = applicationContext;
	   activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	  }
	  
	  @Override
	  public void run() {
	   // Kept when both lookups below throw, so a failed lookup still leads to the keyboard check.
	   String topPackageName = "com.android.settings"; 
	   
	    try 
	    {  
	   	 	List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
	        if(!taskInfo.isEmpty())
	        {
	             ComponentName topActivity = taskInfo.get(0).topActivity;

	        	 topActivity.getPackageName().equals(context.getPackageName());
	        }
	        
	        // Above KitKat Watch the first running process name is taken as the top package. Older
	        // versions read the top task's activity package.
	        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH)
	        {
	        	topPackageName = activityManager.getRunningAppProcesses().get(0).processName;
	        }
	        else
	        {
	        	topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
	        }
	     }catch(Exception e){
	        	   try {
	     			topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
	        	   } catch (Exception e1) {}
		   }
	   // Once the keyboard is enabled in the system settings, bring the app back and stop watching
	   if(topPackageName.equals("com.android.settings")){
	    // Matches this app's package name anywhere in the string form of the enabled input-method
	    // list.
	    if(isKeyboardEnabled(context)){
	     Intent n = new Intent(context,MainActivity.class);
	     // NEW_TASK is needed when starting from a non-activity context, and CLEAR_TASK replaces
	     // whatever the task held.
	     n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	     context.startActivity(n);
	     // Stops this task from running again on its timer.
	     cancel();
	    }
	   }
	  }
	  
	  private boolean isKeyboardEnabled(Context context) {
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    String list = imm.getEnabledInputMethodList().toString();
	    return list.contains(context.getPackageName());
	   }
	}
