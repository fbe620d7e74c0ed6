/*
 * Review screen whose creation does only what BaseServiceActivity does, with no layout of its own.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.os.Bundle;

public class ServiceEvaluteActivity extends BaseServiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
