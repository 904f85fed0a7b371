/*
 * Shows a five-step star rating built from five child views inflated from a layout. A click on the
 * n-th child sets star to n, tells the optional OnChangeStar callback, and marks children 1 to n
 * selected with one drawable and the rest unselected with another. onCreate inflates the layout,
 * looks up the children and registers their clicks. It then clicks the first child so the rating
 * starts at one.
 */
package com.gt.passenger.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gt.passenger.R;

public class RatingView extends BaseViewGroup{

	public RatingView(Context context) {
		super(context);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public RatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	View view1;
	View view2;
	View view3;
	View view4;
	View view5;

	/**
	 * Callback that receives the new star count, from 1 to 5, after each click and before the
	 * child backgrounds are repainted.
	 */
	public interface OnChangeStar {
		public void onChange(int star);
	}
	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_rating, this);
		initViews();
		// Runs the first child's click handling once, so star and the drawables start in the
		// one-star state rather than leaving star at 0.
		view1.performClick();
	}

	private void initViews() {
		view1 =  getViewById(R.id.view1);
		view2 =  getViewById(R.id.view2);
		view3 =  getViewById(R.id.view3);
		view4 =  getViewById(R.id.view4);
		view5 =  getViewById(R.id.view5);
		setOnClick(view1, view2, view3, view4, view5);
	}

	OnChangeStar onChangeStar;
	public void setOnChangeStar(OnChangeStar onChangeStar) {
		this.onChangeStar = onChangeStar;
	}

	/**
	 * Last rating chosen, 1 to 5 after any handled click, and 0 only until the first one.
	 */
	int star;
	public int getStar() {
		return star;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every case follows one pattern. For a click on view3, star becomes 3, the callback gets
		// 3, view1 to view3 get the selected drawable, and view4 and view5 get the other one. An
		// id that matches no case leaves star unchanged.
		switch (v.getId()) {
			case R.id.view1:
				star = 1;
				// The null check lets the rating change while no callback is registered.
				if(onChangeStar!=null) onChangeStar.onChange(star);
				setSeleted(view1, true);
				setSeleted(view2, false);
				setSeleted(view3, false);
				setSeleted(view4, false);
				setSeleted(view5, false);
				break;
			case R.id.view2:
				star = 2;
				if(onChangeStar!=null) onChangeStar.onChange(star);
				setSeleted(view1, true);
				setSeleted(view2, true);
				setSeleted(view3, false);
				setSeleted(view4, false);
				setSeleted(view5, false);
				break;
			case R.id.view3:
				star = 3;
				if(onChangeStar!=null) onChangeStar.onChange(star);
				setSeleted(view1, true);
				setSeleted(view2, true);
				setSeleted(view3, true);
				setSeleted(view4, false);
				setSeleted(view5, false);
				break;
			case R.id.view4:
				star = 4;
				if(onChangeStar!=null) onChangeStar.onChange(star);
				setSeleted(view1, true);
				setSeleted(view2, true);
				setSeleted(view3, true);
				setSeleted(view4, true);
				setSeleted(view5, false);
				break;
			case R.id.view5:
				star = 5;
				if(onChangeStar!=null) onChangeStar.onChange(star);
				setSeleted(view1, true);
				setSeleted(view2, true);
				setSeleted(view3, true);
				setSeleted(view4, true);
				setSeleted(view5, true);
				break;
		}
	}


	/**
	 * Keeps the selected state and the background in step. Each call loads a fresh drawable from
	 * resources: star1xhdpi when selected and star2xhdpi otherwise.
	 */
	private void setSeleted(View view, boolean isCheck){
		if (isCheck){
			view.setSelected(true);
			view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.star1xhdpi));
		}else {
			view.setSelected(false);
			view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.star2xhdpi));
		}
	}
}
