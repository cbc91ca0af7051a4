package com.ixlarel.covermaker.main;

import android.os.Bundle;

/**
 * The background picker that "Create" opens from the home menu. It is SelectImageTwoActivity
 * started without extras: no colour, gradient or ratio yet, and CropActivity's Done then opens
 * PosterActivity (flow "1") instead of returning here.
 */
public class SelectImageActivity extends SelectImageTwoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the picker starts with empty colour, gradient and ratio
		// extras and flow "1".
		getIntent().putExtra("colorsetpicker", "").putExtra("typeGradient", "").putExtra("ratio", "");
		selectedBy = "1";
		super.onCreate(savedInstanceState);
	}
}
