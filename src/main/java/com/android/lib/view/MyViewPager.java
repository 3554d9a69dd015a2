/*
 * A ViewPager that catches exceptions thrown by the superclass's touch handling and reports the
 * event as not handled instead of letting the exception propagate.
 */
package com.android.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private Context context;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyViewPager(Context context) {
		super(context);
		// Only this constructor stores the context; the attribute-set constructor leaves the field
		// null.
		this.context=context;
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean result=false;
    	// Any exception is dropped without logging, and false is returned, so the touch counts as
    	// not consumed.
    	try {
    		result=super.onTouchEvent(event);
		} catch (Exception e) {

		}
    	return result;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	boolean result=false;
    	// On an exception the trace is printed and false is returned, so the pager does not take
    	// the gesture from its children.
    	try {
    		result = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
}
