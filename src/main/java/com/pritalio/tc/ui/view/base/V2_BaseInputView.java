/*
 * Builds a vertical column of single-line text inputs whose count, hints, IME actions and password
 * flags come from abstract methods that a subclass supplies. The constructor works out a scale
 * factor from the screen size, and init then creates each input, sizing, spacing and styling it by
 * that factor and keeping it in a list. getContentValues and setContentValues read and write the
 * inputs' text by position in that list.
 */
package com.pritalio.tc.ui.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

import java.util.ArrayList;

/***
 *限制 inputSize: [*][75PX] 
 */
public abstract class V2_BaseInputView extends BaseLinearLayout {

	public static final int INPUT_NUM_2 = 2;
	public static final int INPUT_NUM_3 = 3;
	public static final int INPUT_NUM_4 = 4;
	private ArrayList<EditText> viewOfArray;
	/**
	 * Scale from a 1080 px design to the portrait width or the landscape height; a 720 px portrait
	 * width gives 720 / 1080 ≈ 0.667.
	 */
	private double resizeRatio;

	public V2_BaseInputView(Context context) {
		super(context);
		mScreen = EfunScreenUtil.getInstance((Activity) mContext);
		isPortrait = mScreen.isPortrait((Activity) mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();

		if (isPortrait) {
			resizeRatio = mWidth / 1080.0;
		} else {
			resizeRatio = mHeight / 1080.0;
		}
		// init calls the abstract methods while the object is still being constructed, before any
		// subclass field is assigned, so implementations must return values that do not depend on
		// subclass instance fields.
		init();
	}

	public V2_BaseInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resizeRatio = (isPortrait ? mWidth : mHeight) / 1080.0;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// With zero inputs nothing is created and viewOfArray stays null.
		if (inputNums() != 0) {
			createInputs();
		}
	}

	/**
	 * set inputType Password
	 */
	public abstract boolean[] passwordTypes();

	/**
	 * input num
	 */
	public abstract int inputNums();

	/**
	 * ime options of each input
	 */
	public abstract int[] setInputImeOptions();

	public abstract String[] setInputHints();

	public String inputBackground() {
		return "bg_edittext";
	}

	@SuppressLint("NewApi")
	private void createInputs() {
		viewOfArray = new ArrayList<EditText>(INPUT_NUM_4);

		// One params object is shared by every input, so all inputs get the same size and top
		// margin; at ratio 0.667 that is 460 × 50 px with a 20 px margin.
		LinearLayout.LayoutParams inputLayParams = new LinearLayout.LayoutParams(
				inputSize()[0], inputSize()[1]);
		inputLayParams.gravity = Gravity.CENTER_HORIZONTAL;

		int margin = (int) (30 * resizeRatio);
		inputLayParams.setMargins(0, margin, 0, 0);

		for (int i = 0; i < inputNums(); i++) {
			EditText itemInputView = new EditText(mContext);
			itemInputView.setBackgroundResource(BitmapUtil.createDrawable(
					mContext, inputBackground()));
			// The hint is a string resource looked up by name; setInputHints, setInputImeOptions
			// and passwordTypes must each have at least inputNums() entries, read at the same
			// index i.
			itemInputView.setHint(EfunResourceUtil.findStringIdByName(mContext,
					setInputHints()[i]));
			itemInputView.setSingleLine(true);

			itemInputView.setImeOptions(setInputImeOptions()[i]);
			itemInputView.setTextColor(Color.parseColor("#212121"));
			// The 36 design-px text size becomes 24 px at ratio 0.667.
			itemInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (resizeRatio * 36));
			itemInputView.setHintTextColor(Color.parseColor("#AAAAAA"));
			itemInputView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			itemInputView.setPadding((int) (resizeRatio * 50), 0, 0, 0);
			// Caps each input at 60 characters.
			itemInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });

			// Only inputs flagged true are masked; the others keep the EditText default input
			// type.
			if (passwordTypes()[i]) {
				itemInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			this.addView(itemInputView, inputLayParams);
			viewOfArray.add(itemInputView);
		}

	}

	/**
	 * The array has inputNums() slots, filled in creation order, so index i matches the i-th hint.
	 */
	public String[] getContentValues() {
		String[] contentArray = new String[inputNums()];
		for (int i = 0; i < viewOfArray.size(); i++) {
			EditText itemInputView = viewOfArray.get(i);
			contentArray[i] = itemInputView.getText().toString();
		}
		return contentArray;
	}

	/**
	 * valuesArray must not be longer than the number of inputs, or viewOfArray.get throws
	 * IndexOutOfBoundsException; a shorter array leaves the remaining inputs unchanged.
	 */
	public void setContentValues(String[] valuesArray) {
		for (int i = 0; i < valuesArray.length; i++) {
			EditText itemInputView = viewOfArray.get(i);
			itemInputView.setText(valuesArray[i]);
		}
	}

	/**
	 * The design size is 690 × 75 px, returned width first to match the LayoutParams argument
	 * order.
	 */
	public int[] inputSize() {
		int height = (int) (75 * resizeRatio);
		int width = (int) (690 * resizeRatio);
		int[] array = new int[] { width, height };
		return array;
	}
}
