/*
 * Empty FrameActivity subclass that adds no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import com.dormevio.zhiyue.android.view.activity.FrameActivity;

public class BaseServiceActivity extends FrameActivity {
}
