package com.hs.networkkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.ralmelio.ex_helper.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout comes from the com.ralmelio.ex_helper resources.
		setContentView(R.layout.activity_adv_detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.dimen.title_bar_txt_size, menu);
		// Returning true makes the menu show.
		return true;
	}
}
