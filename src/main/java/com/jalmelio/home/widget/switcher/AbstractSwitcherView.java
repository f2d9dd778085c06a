/*
 * A tile that toggles one system setting when clicked. The first click looks up its last ImageView
 * child, and each click then calls the subclass's setImageResource() to move to the next state and
 * icon. Attaching to the window calls init(), so the subclass reads the current system state
 * again. Detaching releases any BroadCastHelper. The Toast is static, so every switcher shares one
 * toast, which is re-texted on each showText.
 */
package com.jalmelio.home.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public abstract class AbstractSwitcherView extends LinearLayout implements android.view.View.OnClickListener
{
	public  Context context;
	/**
	 * Static, so it is created once with the context of whichever switcher shows text first, and
	 * reused by all switchers after that.
	 */
	private  static  Toast  toast;
	public  int imageId;
	public  BroadCastHelper  rhelper;
	ImageView imageView;
	public AbstractSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Only this constructor installs the click listener, so a view built with the one-argument
		// constructor does not toggle on click.
		setOnClickListener(this);
	}
	public AbstractSwitcherView(Context context){
		super(context, null);
		this.context=context;
	}
	
	
    public abstract void init();
	public abstract void setImageResource();
	public void onFinishInflate(){
		
	}

	/**
	 * A view put back on screen takes up again, through init(), what onDetachedFromWindow let go.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (rhelper != null) {
			rhelper.unregister();
			rhelper = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v!=null){
			// The child lookup runs only until an ImageView has been found, so later clicks skip
			// the scan.
			if(imageView==null){
				initView(v);
			}
			setImageResource();
		}
	
	}
	
	
	/***
	 * 获取最后一个imageview
	 * @param v
	 */
	public void  initView(View  v){
		if((v!=null)&&(imageView==null)){
			LinearLayout  layout=(LinearLayout)v;
			int  childNum=layout.getChildCount();
			// Each ImageView found overwrites the last one, so the last one wins; for children
			// [ImageView, TextView, ImageView] the third child is used.
			for(int i=0;i<childNum;i++){
				View  view=layout.getChildAt(i);
				if(view instanceof ImageView){
					imageView=(ImageView)view;
				}
			}
		}
	}
	
	
	/**
	 * 获得当前选中的图片ID
	 * @return
	 */
	public int getImageViewId() {
		return imageId;
	}
	/***
	 * 设置当前的图片ID
	 * @param v
	 */
	public void setImageViewId(int v) {
		this.imageId = v;
	}
	
	
	public void  showText(String  src){
		if(toast==null){
			toast=Toast.makeText(context, src, Toast.LENGTH_SHORT);
		}
		toast.setText(src);
		toast.setDuration(50);
		toast.show();
	}
	
	
	public  void  clearToast(){
		if(toast!=null){
			toast.cancel();
		}
	}

}
