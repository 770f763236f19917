/*
 * A Dialog that keeps its Activity so it can size its own window. Either setView sets the content
 * and then centers the window at 80% of the screen width with a height that wraps its content.
 */
package com.solladex.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solladex.app.R;

public class CustomDialog extends Dialog
{
	private Activity mActivity;
	private Window window = null;

	public CustomDialog(Activity activity)
	{
		super(activity, R.style.myDialog);
		this.mActivity = activity;
	}

	public CustomDialog(Activity activity, int theme)
	{
		super(activity, theme);
		this.mActivity = activity;
	}

	public CustomDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(activity, cancelable, cancelListener);
		this.mActivity = activity;
	}

	public void setView(View view)
	{
		this.setContentView(view);
		setProperty();
	}

	public void setView(int resId)
	{
		this.setContentView(resId);
		setProperty();
	}

	public void setProperty()
	{
		// Width is truncated by the int cast: on a 1080-pixel display, 1080 × 0.8 gives 864.
		setProperty(0, 0, (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setProperty(int x, int y, int width, int height)
	{
		window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With gravity CENTER, x and y are offsets from the center of the screen, so 0, 0 keeps
		// the window centered.
		lp.x = x;
		lp.y = y;
		lp.width = width;
		lp.height = height;
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;

		window.setAttributes(lp);
	}
}
