/*
 * Binds the header views of an activity's already inflated layout by fixed ids, sets which of them
 * are visible for a HeadStyle, and wires the left and right buttons to a default back handler that
 * callers can replace. The activity is held only weakly, so the bar does not keep it alive.
 */
package com.torderio.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderio.amuseimage.R;

import java.lang.ref.WeakReference;

/**
 * 标题栏统一的样式
 */
public class HeadBar
{
	public enum HeadStyle
	{
		DEFAULT,
		RIGHT_BTN_HAS_ICON,//右侧按钮只有一个icon
		SHOW_RECYCLE//显示回收站
	}
	
	/*------------------------------ fields ------------------------------ */
    public TextView titleText = null;

    public TextView leftText = null;
    public TextView rightText = null;
    public ImageView leftIcon = null;
    public ImageView rightIcon = null;

    public LinearLayout leftButton = null;
    public LinearLayout rightButton = null;

    /**
     * Read by HeadBackListener to finish the activity.
     */
    WeakReference<Activity> activityRef = null;

    View.OnClickListener backListener = new HeadBackListener(this);

    public HeadBar(Activity activity, HeadStyle style)
    {
        activityRef = new WeakReference<Activity>(activity);
        bindViews(activity, style);
    }

    /**
     * findViewById needs the activity's content view set before construction; a missing id leaves
     * a null field, and the style switch or listener setup then throws NullPointerException.
     */
    private void bindViews(Activity activity,HeadStyle style)
    {
    	titleText = (TextView)activity.findViewById(R.id.tv_head_title_text);

        leftText = (TextView)activity.findViewById(R.id.tv_head_left_text);

        rightText = (TextView)activity.findViewById(R.id.tv_head_right_text);

        leftIcon = (ImageView)activity.findViewById(R.id.iv_head_left);

        rightIcon = (ImageView)activity.findViewById(R.id.iv_head_right);

        leftButton = (LinearLayout)activity.findViewById(R.id.ll_btn_head_left);

        rightButton = (LinearLayout)activity.findViewById(R.id.ll_btn_head_right);
        
        switch(style)
        {
        // Only this style makes the right icon visible; SHOW_RECYCLE also hides the title.
        case RIGHT_BTN_HAS_ICON:
        	rightIcon.setVisibility(View.VISIBLE);
        	break;
        case SHOW_RECYCLE:
        	titleText.setVisibility(View.GONE);
        	rightIcon.setVisibility(View.GONE);
        	break;
        case DEFAULT:
        default:
        	rightIcon.setVisibility(View.GONE);
        	break;
        }
        
        leftButton.setOnClickListener(backListener);
        // The right button gets the same handler, which ignores every id but the left button's, so
        // right clicks do nothing until setRightClickListener replaces it.
        rightButton.setOnClickListener(backListener);
    }
    
    public void setLeftClickListener(View.OnClickListener listener)
    {
    	leftButton.setOnClickListener(listener);
    }
    
    public void setRightClickListener(View.OnClickListener listener)
    {
    	rightButton.setOnClickListener(listener);
    }
    
    public void setRightIconResource(int resId)
    {
    	rightIcon.setImageResource(resId);
    }
}
